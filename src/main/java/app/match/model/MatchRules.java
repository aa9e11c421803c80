package app.match.model;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.race.RaceFormat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RoundCollection;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchRulesType;

/**
 * Format of a team match: its heat rounds, how many teams and riders take part and the squad and
 * substitution limits. Rider numbers of a team follow each other from the team's first number.
 */
public class MatchRules extends RaceFormat {

    private final MatchRulesType type;
    private final int teamsCount;
    private final int firstNominateHeatNo;
    private final int teamDeficitToTacticalRide;
    private final int firstHeatNoToTacticalRide;
    private final int lastHeatNoToTacticalRide;
    private final int playersCountInTeam;
    private final boolean reserveCanMakeTacticalSubstitution;
    private final int minNativePlayersCount;
    private final int maxReserveRides;
    private final ArrayList<Integer> reserveRiderNumbers;
    private final boolean onlyJuniors;
    private final boolean onlyNatives;
    private final boolean bestOnReserves;
    private final boolean juniorReserve;
    private final boolean nativeReserve;
    private final int firstHomeRiderNo;
    private final int firstAwayRiderNo;
    private final int minPlayersCountInTeam;
    private final boolean youngPlayer;
    private final boolean u24Player;

    public MatchRules(RoundCollection rounds, int heatsPerRound, MatchRulesType type, int teamsCount,
                      int firstNominateHeatNo, int teamDeficitToTacticalRide, int firstHeatNoToTacticalRide,
                      int lastHeatNoToTacticalRide, int playersCountInTeam, boolean reserveCanMakeTacticalSubstitution,
                      int minNativePlayersCount, int maxReserveRides, ArrayList<Integer> reserveRiderNumbers,
                      boolean onlyJuniors, boolean onlyNatives, boolean bestOnReserves, boolean juniorReserve,
                      boolean nativeReserve, int firstHomeRiderNo, int firstAwayRiderNo, int minPlayersCountInTeam,
                      boolean youngPlayer, boolean u24Player) {
        super(rounds, heatsPerRound, false, reserveRiderNumbers.size() > 0);
        this.type = type;
        this.teamsCount = teamsCount;
        this.firstNominateHeatNo = firstNominateHeatNo;
        this.teamDeficitToTacticalRide = teamDeficitToTacticalRide;
        this.firstHeatNoToTacticalRide = firstHeatNoToTacticalRide;
        this.lastHeatNoToTacticalRide = lastHeatNoToTacticalRide;
        this.playersCountInTeam = playersCountInTeam;
        this.reserveCanMakeTacticalSubstitution = reserveCanMakeTacticalSubstitution;
        this.minNativePlayersCount = minNativePlayersCount;
        this.maxReserveRides = maxReserveRides;
        this.reserveRiderNumbers = reserveRiderNumbers;
        this.onlyJuniors = onlyJuniors;
        this.onlyNatives = onlyNatives;
        this.bestOnReserves = bestOnReserves;
        this.juniorReserve = juniorReserve;
        this.nativeReserve = nativeReserve;
        this.firstHomeRiderNo = firstHomeRiderNo;
        this.firstAwayRiderNo = firstAwayRiderNo;
        this.minPlayersCountInTeam = minPlayersCountInTeam;
        this.youngPlayer = youngPlayer;
        this.u24Player = u24Player;
    }

    public MatchRulesType getType() {
        return type;
    }

    /**
     * Number of the first heat whose riders the teams nominate.
     */
    public int getFirstNominateHeatNo() {
        return firstNominateHeatNo;
    }

    public int getTeamCount() {
        return teamsCount;
    }

    /**
     * Riders each team lines up.
     */
    public int getPositionCount() {
        return playersCountInTeam;
    }

    /**
     * Rider number of the team's rider in the given position (from one). The home team (index 0)
     * and the away team (index 1) start from their first numbers; further teams follow in blocks.
     */
    public int getNumberAt(int teamIndex, int position) {
        int first;
        if (teamIndex == 0) {
            first = firstHomeRiderNo;
        } else if (teamIndex == 1) {
            first = firstAwayRiderNo;
        } else {
            first = teamIndex * playersCountInTeam + 1;
        }
        return first + position - 1;
    }

    /**
     * Highest rider number used by the teams of a match.
     */
    public int getRiderCount() {
        int count = 0;
        for (int teamIndex = 0; teamIndex < teamsCount; teamIndex++) {
            count = Math.max(count, getNumberAt(teamIndex, playersCountInTeam));
        }
        return count;
    }

    /**
     * Only riders of the league's country may ride.
     */
    public boolean isDomesticOnly() {
        return onlyNatives;
    }
}
