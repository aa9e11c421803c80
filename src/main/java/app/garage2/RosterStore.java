/*
 * Builds the translated inbox messages about the player's rider and posts each through the
 * inherited send, with a date and a sender key such as "Manager", "League" or "Medic". Every text
 * starts from a translator key, with numbers, team names or event descriptions appended. The
 * concerns override narrows the inherited controller to the one rider object held here. Each
 * method sends one message per call, except that saveEvents sends nothing for an empty list and
 * saveHeatResult sends nothing for a zero change.
 */
package app.garage2;

import java.util.ArrayList;

import app.garage2.rider.RiderRef;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Label2;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegistrationList;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.SponsorController;

/**
 * The inbox of a rider career: the messages about the player's rider, his licence, contracts,
 * garage and results.
 */
public class RosterStore extends SponsorController {

    /**
     * The rider whose messages this inbox carries; concerns compares against this exact object.
     */
    private final RiderRef rider;

    public RosterStore(RegistrationList messages, Translator translator, RiderRef rider) {
        super(messages, translator);
        this.rider = rider;
    }

    @Override
    protected boolean concerns(Competitor competitor) {
        // Reference comparison: a different RiderRef object with the same data does not count.
        return competitor == rider;
    }

    /**
     * One message with the places the rider reached in the past season; none when he reached
     * nothing.
     */
    public void saveEvents(GameDate date, ArrayList<Label2> events) {
        if (events.isEmpty()) {
            return;
        }
        // The translated header comes first; each event then adds its own line of place, dot and
        // description, e.g. place 3 gives a line "3. " followed by the event's text.
        StringBuilder text = new StringBuilder(translator.translate("LastSeasonResults"));
        for (Label2 event : events) {
            text.append("\n").append(event.getPlace()).append(". ").append(event.describe(translator));
        }
        send(date, "Manager", text.toString());
    }

    public void saveSeasonStart(GameDate date) {
        send(date, "Sponsor", translator.translate("NewSeasonSponsorPaid"));
    }

    public void saveRackFull(GameDate date) {
        send(date, "Mechanic", translator.translate("TransportIsFull"));
    }

    /**
     * Tells how the rider's prestige changed in the heat; nothing when it did not change.
     */
    public void saveHeatResult(Heat2 heat, RiderRef rider, float prestigeChange) {
        // Exact float comparison, so any non-zero change, however small, produces a message.
        if (prestigeChange != 0) {
            // The message is dated by the heat listener's getScoring rather than by a passed date;
            // %+.2f always shows the sign and two decimals, e.g. -0.5f becomes "-0.50".
            send(heat.getListener().getScoring(), "Manager", translator.translate("PrestigeChanged") + " "
                    + String.format("%+.2f", prestigeChange) + " (" + heat.getListener().getTitle(translator) + ")");
        }
    }

    public void saveSuccess(GameDate date) {
        send(date, "League", translator.translate("StartRefusedFine"));
    }

    public void saveInjury(GameDate date, Injury injury) {
        // The injury type's enum name serves as the translation key, followed by the week count
        // and the translated unit.
        send(date, "Medic", translator.translate(injury.getType().name()) + ": " + injury.getWeeks() + " "
                + translator.translate("weeks"));
    }

    /**
     * Lists the contracts the rider has signed.
     */
    public void savePending(GameDate date, ArrayList<Contract> contracts) {
        // Unlike saveEvents, an empty list still sends a message holding only the header.
        StringBuilder text = new StringBuilder(translator.translate("ContractsSigned"));
        for (Contract contract : contracts) {
            // One line per contract: team display name, then start and end years in parentheses
            // joined by " - ".
            text.append("\n").append(contract.getTeam().getDisplayName()).append(" (").append(contract.getStartYear())
                    .append(" - ").append(contract.getEndYear()).append(")");
        }
        send(date, "Manager", text.toString());
    }

    public void saveTeamLeft(GameDate date, Team team) {
        send(date, "Manager", translator.translate("RiderLeftTeam") + " " + team.getDisplayName());
    }

    public void saveRetirement(GameDate date) {
        send(date, "Manager", translator.translate("RiderRetired"));
    }

    public void saveExamEntry(GameDate date, Difficulty difficulty) {
        // The difficulty's enum name is itself translated before it is put in parentheses.
        send(date, "League", translator.translate("LicenseExamEntry") + " (" + translator.translate(difficulty.name()) + ")");
    }

    public void saveLicenseContract(GameDate date, Contract contract) {
        send(date, "League", translator.translate("LicenseExamPassed") + " " + contract.getTeam().getDisplayName());
    }

    public void saveExamFailed(GameDate date) {
        send(date, "League", translator.translate("LicenseExamFailed"));
    }
}
