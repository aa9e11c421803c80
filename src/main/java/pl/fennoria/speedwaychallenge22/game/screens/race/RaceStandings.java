/*
 * Answers the race hud's questions about a race: who has stopped running and in what order, how to
 * format names, times and result lines, and several flags. refreshRanking rebuilds the ranked list
 * from the session riders. formatResultLine reads a rider's place from that list, so its result
 * depends on the last rebuild. Team data is available only when the race model is a
 * LineupPreparer. The overtake and training flags are fixed at construction.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race;

import app.match.model.LineupPreparer;
import app.archive.NumberFormatter;
import app.rider.AiRider2;
import app.rider.RaceModel;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.others.Translator;

import java.util.ArrayList;

public class RaceStandings {

    protected RaceModel race;

    /**
     * A null value makes isRankingEnabled false.
     */
    private final AiRider2 timer;
    /**
     * getRanking returns this same list, so callers see each later rebuild.
     */
    private ArrayList<SteeredRider> rankedRiders;
    private final boolean overtakeAllowed;
    private final boolean trainingMode;
    private RaceSession raceData;
    private Race raceModel;

    public RaceStandings(RaceModel race, boolean overtakeAllowed, boolean trainingMode, AiRider2 timer) {
        this.race = race;
        this.overtakeAllowed = overtakeAllowed;
        this.trainingMode = trainingMode;
        this.timer = timer;
        raceData = race.getSession();
        raceModel = race.getSession().getConfig().getRace();
        rankedRiders = new ArrayList<>();
    }

    /**
     * Race-wide total points of the rider; formatResultLine adds the points for the current place
     * to it.
     */
    private int getPositionOf(RaceStanding rider)
    {
        return raceModel.getTotalPoints(rider.getRider());
    }

    /**
     * Places 1 to 3 map to Finish1 to Finish3; any other place, including 0 for a rider missing
     * from the ranking, gives Finish4.
     */
    private static RiderState toFinishState(int place)
    {
        if (place == 1)
            return RiderState.Finish1;
        if (place == 2)
            return RiderState.Finish2;
        if (place == 3)
            return RiderState.Finish3;
        return RiderState.Finish4;
    }

    /**
     * Inserts by lap, highest first. Each stopped rider goes before the first ranked rider with a
     * lower lap, or else at the end, so equal laps keep session order. Laps A2, B3, C2 give [A2],
     * then [B3, A2], then C2 appended: [B3, A2, C2].
     */
    public void refreshRanking() {
        rankedRiders.clear();
        ArrayList<SteeredRider> raceParticipants = raceData.getRiders();
        // Riders that are no longer running, kept ordered by lap, highest first
        for (int i = 0; i < raceParticipants.size(); i++) {
            SteeredRider currentRider = raceParticipants.get(i);
            if (!currentRider.getRiderData().isRunning()) {
                if (rankedRiders.size() > 0) {
                    for (int j = 0; j < rankedRiders.size(); j++) {
                        if (currentRider.getLap() > rankedRiders.get(j).getLap()) {
                            rankedRiders.add(j, currentRider);
                            break;
                        }
                    }
                }
                // Covers an empty list and a rider with no lower-lap rider to insert before.
                if (!rankedRiders.contains(currentRider))
                    rankedRiders.add(currentRider);
            }
        }
    }

    public int getRiderCount()
    {
        return raceData.getLeaderLap();
    }

    /**
     * Worked example: 4 laps with the leader on lap 3 give 2.
     */
    public int getFreePlace() {
        return race.getLapCount() - getRiderCount() + 1;
    }

    public float getRaceProgress() {
        return raceData.getRaceTime();
    }

    public String formatRankedName(RaceStanding rider)
    {
        // The number comes from the race config, not from rankedRiders.
        return raceData.getConfig().getRace().getRiderPosition(rider.getRider())
                + ". " + rider.getRider().getShortName();
    }

    public String formatFinishTime(SteeredRider rider)
    {
        return NumberFormatter.formatDecimal(rider.getProgress(), 5, 2)
                + "s - " + rider.getRiderData().getRider().getShortName();
    }

    public String formatResultLine(Translator translator, SteeredRider rider) {
        RaceStanding model = rider.getRiderData();
        String shortName = model.getRider().getShortName();
        // indexOf gives -1 for a rider absent from the ranking, so the place becomes 0.
        int position = rankedRiders.indexOf(rider) + 1;
        int gains = RaceStanding.finishPoints(toFinishState(position));
        String riderText = shortName + " - " + (getPositionOf(model) + gains) + " ";
        String result;
        // With no finished rides, 2 earlier points and, say, 3 points for the place, the line
        // reads "ABC - 5 (3)".
        if (raceModel.countFinishedRides(model.getRider()) == 0)
            result = riderText + "(" + gains + ")";
        else
        {
            String historyString = raceModel.describeAllRides(translator, model.getRider()).trim();
            // Drops the history's last character so the new points can close it as ",gains)".
            historyString = historyString.substring(0, historyString.length() - 1);
            riderText += historyString;
            riderText += "," + gains + ")";
            result = riderText;
        }
        return result;
    }

    public RaceStanding getRiderAt(int position) {
        // Callers pass 0-based positions, which are shifted by one for the session lookup.
        return raceData.getStanding(position + 1);
    }

    public ArrayList<SteeredRider> getRanking() {
        return rankedRiders;
    }

    public Team getMarker(int index) {
        // Without a LineupPreparer these three lookups return null, an empty string and 0.
        return (raceModel instanceof LineupPreparer) ? ((LineupPreparer) raceModel).getTeamAt(index) : null;
    }

    public String formatMarker(Team team) {
        return (raceModel instanceof LineupPreparer) ? Integer.toString(((LineupPreparer) raceModel).getTeamIndex(team))
                : "";
    }

    public int getLapCount() {
        return (raceModel instanceof LineupPreparer) ? ((LineupPreparer) raceModel).getTeamCount() : 0;
    }

    /**
     * Drift angle of the player's rider over 90, the angle past which he falls, with negatives
     * clamped to 0. 45 degrees gives 0.5. Values above 90 are not clamped and give more than 1.
     */
    public float getSpeedFactor() {
        float time = timer.getRider().getDriftAngle();
        return ((time < 0f) ? 0f : (time / 90f));
    }

    public boolean isRaceOver() {
        return race.isOver();
    }

    public boolean hasFinished(SteeredRider rider) {
        // True when the session setup reports the rider's standing as pending.
        return raceData.getSetup().isPendingFor(rider.getRiderData());
    }

    public boolean isRankingEnabled() {
        return  (timer != null) && (raceData.getConfig().getDifficulty() != Difficulty.Easy);
    }

    public boolean isTrainingMode() {
        return trainingMode;
    }

    public boolean canOvertake(SteeredRider rider) {
        // Compares by identity with the session leader.
        return overtakeAllowed && (raceData.getLeader() == rider);
    }
}
