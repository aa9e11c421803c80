package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Division;
import app.match.model.competition.TournamentCompetition;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

/**
 * The inbox of a career: writes the season's news for the player into the message list and tells
 * how many messages are still unread. Subclasses say which riders are the player's.
 */
public abstract class SponsorController {

    protected final RegistrationList messages;
    protected final Translator translator;

    protected SponsorController(RegistrationList messages, Translator translator) {
        this.messages = messages;
        this.translator = translator;
    }

    public RegistrationList getMessages() {
        return messages;
    }

    /**
     * Messages not read yet.
     */
    public int getPendingCount() {
        return messages.countPending();
    }

    /**
     * Adds a message from the sender whose name has the given text key.
     */
    protected void send(GameDate date, String senderKey, String text) {
        messages.register(translator.translate(senderKey), text, date);
    }

    /**
     * Tells the player which teams finished the division's season in the first three places.
     */
    public void awardTopTeams(GameDate date, Division division, Team first, Team second, Team third) {
        send(date, "League", translator.translate("SeasonTopTeams") + " " + division.getName() + ": 1. " + nameOf(first)
                + ", 2. " + nameOf(second) + ", 3. " + nameOf(third));
    }

    /**
     * Tells the place each of the player's riders took in a ridden meeting of a tournament.
     */
    public void onTournamentUpdated(GameDate date, TournamentCompetition competition) {
        for (Competitor rider : competition.getCurrentRiders()) {
            if (rider != null && concerns(rider)) {
                send(date, "Tournament", competition.getTournament().getParent().getTitle(translator) + ": "
                        + rider.getFullName() + " - " + competition.getPositionOf(rider) + ". " + translator.translate("place"));
            }
        }
    }

    /**
     * Tells the final position each of the player's riders reached in the tournament's season.
     */
    public void onTournamentFinished(GameDate date, Standings season) {
        for (Competitor rider : season.getCompetitors()) {
            if (rider != null && concerns(rider)) {
                send(date, "Tournament", season.getParent().getTitle(translator) + " " + season.getYear() + ": "
                        + rider.getFullName() + " - " + season.getFinalPosition(rider) + ". " + translator.translate("place"));
            }
        }
    }

    private static String nameOf(Team team) {
        return team != null ? team.getDisplayName() : "-";
    }

    /**
     * Whether the rider is one of the player's.
     */
    protected abstract boolean concerns(Competitor rider);
}
