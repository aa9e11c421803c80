/*
 * Builds the inbox messages of a team career: each method joins translated text keys with rider
 * names, numbers or weeks into one string and hands it to send with the date and a sender label
 * ("Manager", "League" or "Medic"). The translator and send come from SponsorController, which
 * this class extends. The only state kept here is the player's team, used to decide which riders
 * concern this inbox.
 */
package app.engine.core.season.match.service.career;

import java.util.ArrayList;

import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PendingContractStatus;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegistrationList;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.SeasonPattern;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.SponsorController;

/**
 * The inbox of a team career: the messages about the player's team, its riders, contracts and
 * finances.
 */
public class Notifier extends SponsorController {

    /**
     * The player's team, fixed at construction; concerns asks it about every rider.
     */
    private final Team team;

    public Notifier(RegistrationList messages, Translator translator, Team team) {
        super(messages, translator);
        this.team = team;
    }

    @Override
    protected boolean concerns(Competitor rider) {
        // A rider concerns this inbox only while the team has him.
        return team.hasRider(rider);
    }

    public void notifyAcceptedContracts(ArrayList<Contract> contracts, GameDate date) {
        // The translated heading comes first, then one line per accepted rider's full name; an
        // empty list sends the heading alone.
        StringBuilder text = new StringBuilder(translator.translate("ContractsAccepted"));
        for (Contract contract : contracts) {
            text.append("\n").append(contract.getCompetitor().getFullName());
        }
        send(date, "Manager", text.toString());
    }

    /**
     * Lists the riders who refused, each with the reason at the same index.
     */
    public void notifyRejectedContracts(ArrayList<Contract> contracts, GameDate date, ArrayList<PendingContractStatus> reasons) {
        StringBuilder text = new StringBuilder(translator.translate("ContractsRejected"));
        // The loop runs over the contracts, so reasons must have at least as many entries; reason
        // i is looked up by its enum name as a translation key, giving lines like "Full Name -
        // translated reason".
        for (int i = 0; i < contracts.size(); i++) {
            text.append("\n").append(contracts.get(i).getCompetitor().getFullName()).append(" - ")
                    .append(translator.translate(reasons.get(i).name()));
        }
        send(date, "Manager", text.toString());
    }

    public void notifyTeamDisbanded(GameDate date) {
        send(date, "League", translator.translate("TeamDisbanded"));
    }

    public void notifyTeamAtRisk(GameDate date) {
        send(date, "League", translator.translate("TeamAtRisk"));
    }

    public void notifyRiderRemoved(GameDate date, Competitor rider) {
        send(date, "Manager", translator.translate("RiderRetiredFromTeam") + " " + rider.getFullName());
    }

    public void notifyNewSeason(GameDate date) {
        // The year appended is the year of the date the message is dated with.
        send(date, "League", translator.translate("NewSeasonStarted") + " " + date.getYear());
    }

    public void notifyInjury(GameDate date, Competitor rider, Injury injury, int daysSaved) {
        // Reads as name, translated injury type, weeks and the saved days shown negated; for 3
        // weeks with 4 days saved the tail is "3 weeks (-4 days)" with the unit words translated.
        send(date, "Medic", rider.getFullName() + ": " + translator.translate(injury.getType().name()) + ", "
                + injury.getWeeks() + " " + translator.translate("weeks") + " (-" + daysSaved + " " + translator.translate("days") + ")");
    }

    public void notifyRiderJoined(GameDate date, Competitor rider) {
        send(date, "Manager", translator.translate("RiderJoinedTeam") + " " + rider.getFullName());
    }

    /**
     * Tells that the transfer window has opened and until which week; without transfers this
     * season the message says so.
     */
    public void notifyTransferWindow(SeasonPattern window, GameDate date, boolean transfersRun, boolean offersListed) {
        // Either flag being true picks the normal message; only when both are false is the
        // no-transfers text used, and the start and end weeks are appended in brackets either way.
        String key = transfersRun || offersListed ? "TransferWindowOpen" : "TransferWindowOpenNoTransfers";
        send(date, "League", translator.translate(key) + " (" + window.getStartWeek() + " - " + window.getEndWeek() + ")");
    }
}
