package app.match.model;

import java.util.ArrayList;
import java.util.Collections;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RaceFormat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RoundCollection;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchRulesType;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;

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
        // A match's lineups are made from the teams' squads by the game (Race.isAutomatic).
        super(rounds, heatsPerRound, true, reserveRiderNumbers.size() > 0);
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

    /**
     * Positions of a team's lineup (from one) that hold its reserve riders.
     */
    public ArrayList<Integer> getReservePositions() {
        return reserveRiderNumbers;
    }

    /**
     * Juniors a lineup may field: all its riders in a junior match, else its reserves when they
     * must be juniors.
     */
    public int getMaxJuniors() {
        if (onlyJuniors) {
            return playersCountInTeam;
        }
        return juniorReserve ? reserveRiderNumbers.size() : 0;
    }

    /**
     * Whether the rider may ride for a team of the league in the year: not retired, a junior when
     * only juniors ride, and of the league's country when only natives ride.
     */
    public boolean isEligible(Competitor rider, Club league, int year) {
        return isEligible(rider, league.getCountry(), year);
    }

    private boolean isEligible(Competitor rider, Country country, int year) {
        return !rider.hasCompletedLaps() && (!onlyJuniors || rider.isJunior(year)) && (!onlyNatives || rider.getCountry() == country);
    }

    /**
     * The team's riders who may ride in its lineup in the year.
     */
    public ArrayList<Competitor> getEligibleRiders(pl.fennoria.speedwaychallenge22.core.model.common.Team team, int year) {
        ArrayList<Competitor> eligible = new ArrayList<>();
        for (Competitor rider : team.getRiders()) {
            if (isEligible(rider, team.getCountry(), year)) {
                eligible.add(rider);
            }
        }
        return eligible;
    }

    /**
     * Whether the position (from one) is a reserve position, which the reserve rules limit.
     */
    public boolean isNationalSlot(int position) {
        return reserveRiderNumbers.contains(position);
    }

    /**
     * Whether a reserve must come from the team's country.
     */
    public boolean needsCountryMatch() {
        return nativeReserve;
    }

    /**
     * Whether a reserve must be a junior.
     */
    public boolean needsAgeLimit21() {
        return juniorReserve;
    }

    /**
     * Whether the position is kept for the under-24 rider the rules ask for: the last position
     * outside the reserves, where prepareLineup puts him.
     */
    public boolean isAgeLimited(int position) {
        if (!u24Player) {
            return false;
        }
        for (int last = playersCountInTeam; last >= 1; last--) {
            if (!reserveRiderNumbers.contains(last)) {
                return last == position;
            }
        }
        return false;
    }

    //<editor-fold desc="Lineups">

    /**
     * The first rule the lineup breaks in the year, or OK.
     */
    public MatchSquadPreparedResult validate(HeatSlot lineup, int year) {
        ArrayList<Competitor> squad = lineup.getRiders();
        if (squad.size() < minPlayersCountInTeam) {
            return MatchSquadPreparedResult.NotEnoughPlayers;
        }
        for (int position : reserveRiderNumbers) {
            Competitor reserve = lineup.getRider(position);
            if (reserve == null) {
                return MatchSquadPreparedResult.NoPlayerOnReserve;
            }
            if (juniorReserve && !reserve.isJunior(year)) {
                return MatchSquadPreparedResult.ReserveRiderIsNotJunior;
            }
            if (nativeReserve && reserve.getCountry() != lineup.getCountry()) {
                return MatchSquadPreparedResult.ReserveRiderIsNotNative;
            }
        }
        int natives = 0;
        boolean u24Found = false;
        for (Competitor rider : squad) {
            if (onlyJuniors && !rider.isJunior(year)) {
                return MatchSquadPreparedResult.YoungRiderIsNotYoung;
            }
            if (rider.getCountry() == lineup.getCountry()) {
                natives++;
            }
            u24Found |= rider.isWithin23(year);
        }
        if (natives < minNativePlayersCount || onlyNatives && natives < squad.size()) {
            return MatchSquadPreparedResult.NotEnoughNativePlayers;
        }
        if (u24Player && !u24Found) {
            return MatchSquadPreparedResult.NoU24PlayerFound;
        }
        return MatchSquadPreparedResult.OK;
    }

    /**
     * The best lineup of a team of the country from the given riders: the reserve positions take
     * the best riders allowed there, the other positions the best of the rest, natives first while
     * the native minimum needs them and an under-24 rider in the last place when none rides yet.
     */
    public HeatSlot prepareLineup(Country country, ArrayList<Competitor> riders, int year) {
        HeatSlot lineup = new HeatSlot(this, country);
        ArrayList<Competitor> pool = new ArrayList<>();
        for (Competitor rider : riders) {
            if (rider != null && !pool.contains(rider) && isEligible(rider, country, year)) {
                pool.add(rider);
            }
        }
        Collections.sort(pool, Competitor.byReverseProgress);

        for (int position : reserveRiderNumbers) {
            Competitor reserve = pickBest(pool, juniorReserve, nativeReserve ? country : null, false, year);
            if (reserve != null) {
                lineup.setRider(reserve, position);
                pool.remove(reserve);
            }
        }

        int free = 0;
        for (int position = 1; position <= playersCountInTeam; position++) {
            if (lineup.getRider(position) == null && !reserveRiderNumbers.contains(position)) {
                free++;
            }
        }
        for (int position = 1; position <= playersCountInTeam; position++) {
            if (lineup.getRider(position) != null || reserveRiderNumbers.contains(position)) {
                continue;
            }
            int natives = 0;
            boolean u24Found = false;
            for (Competitor rider : lineup.getRiders()) {
                natives += rider.getCountry() == country ? 1 : 0;
                u24Found |= rider.isWithin23(year);
            }
            boolean needNative = minNativePlayersCount - natives >= free;
            boolean needU24 = u24Player && !u24Found && free == 1;
            Competitor rider = pickBest(pool, false, needNative ? country : null, needU24, year);
            if (rider == null) {
                rider = pickBest(pool, false, null, false, year);
            }
            if (rider != null) {
                lineup.setRider(rider, position);
                pool.remove(rider);
            }
            free--;
        }
        return lineup;
    }

    private static Competitor pickBest(ArrayList<Competitor> pool, boolean junior, Country country, boolean u24, int year) {
        for (Competitor rider : pool) {
            if ((!junior || rider.isJunior(year)) && (country == null || rider.getCountry() == country)
                    && (!u24 || rider.isWithin23(year))) {
                return rider;
            }
        }
        return null;
    }

    //</editor-fold>
}
