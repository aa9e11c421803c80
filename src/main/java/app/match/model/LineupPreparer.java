package app.match.model;

import java.util.ArrayList;
import java.util.Collections;

import com.badlogic.gdx.graphics.Color;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ReserveGate;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchRulesType;

/**
 * Team match run under MatchRules: each team lines up its best riders under the rider numbers the
 * rules give it, and every ride scores for the rider's team. Team index 0 is the home team.
 */
public abstract class LineupPreparer extends Race {

    protected final MatchRules rules;
    protected final Team[] teams;

    public LineupPreparer(MatchRules rules, Track track, GameDate date, Team[] teams) {
        super(rules, track, date, true);
        this.rules = rules;
        this.teams = teams;
    }

    //<editor-fold desc="Teams">

    public MatchRules getRules() {
        return rules;
    }

    public Team[] getTeams() {
        return teams;
    }

    /**
     * True when the next heat to ride is the first nominated heat, so the teams nominate their
     * riders before it.
     */
    public boolean needsNomination() {
        Heat2 heat = getCurrentHeat();
        return heat != null && heat.getNumber() == rules.getFirstNominateHeatNo();
    }

    public int getTeamCount() {
        return teams.length;
    }

    public Team getTeam(int index) {
        return teams[index];
    }

    public Team getTeamAt(int index) {
        return getTeam(index);
    }

    /**
     * Index of the team in this match (0 is the home team), or -1 when it does not ride in it.
     */
    public int getTeamIndex(Team team) {
        for (int index = 0; index < teams.length; index++) {
            if (teams[index] == team) {
                return index;
            }
        }
        return -1;
    }

    public void setTeam(Team team, int index) {
        teams[index] = team;
    }

    public Team getHomeTeam() {
        return teams[0];
    }

    public void setHomeTeam(Team team) {
        setTeam(team, 0);
    }

    /**
     * Team of this match the rider rides for, or null.
     */
    public Team getTeamOf(Competitor rider) {
        for (Team team : teams) {
            if (team != null && rider.containsEntry(team)) {
                return team;
            }
        }
        return null;
    }

    /**
     * Points the team's riders have scored in the finished heats.
     */
    public int getTeamPoints(Team team) {
        int points = 0;
        if (heats != null) {
            for (Heat2 heat : heats) {
                if (heat.isResultsReady()) {
                    points += heat.getTeamScore(team);
                }
            }
        }
        return points;
    }

    public int getTeamScore(Team team) {
        return getTeamPoints(team);
    }

    /**
     * Points the team's riders have scored up to and including the given heat.
     */
    public int getScoreAfter(Team team, Heat2 lastHeat) {
        int points = 0;
        for (Heat2 heat : getPlayedHeats()) {
            if (heat.getHeatNumber() <= lastHeat.getHeatNumber()) {
                points += heat.getTeamScore(team);
            }
        }
        return points;
    }

    /**
     * Whether the visiting team (index 1) beat the home team.
     */
    public boolean isWon() {
        return isWonBy(1);
    }

    /**
     * Whether the visiting team (index 1) beat the home team by at least the margin.
     */
    public boolean isWonBy(int margin) {
        return getTeamPoints(teams[1]) - getTeamPoints(teams[0]) >= margin;
    }

    /**
     * The team's lineup in this match: its riders under the team's rider numbers.
     */
    public HeatSlot getSlot(Team team) {
        HeatSlot slot = new HeatSlot(rules, team.getCountry());
        for (int teamIndex = 0; teamIndex < teams.length; teamIndex++) {
            if (teams[teamIndex] == team && hasRiders()) {
                for (int position = 1; position <= slot.getSize(); position++) {
                    slot.setRider(getRiderAt(rules.getNumberAt(teamIndex, position)), position);
                }
            }
        }
        return slot;
    }

    /**
     * Puts the lineup's riders under the team's rider numbers.
     */
    public void applyLineup(Team team, HeatSlot lineup) {
        if (!hasRiders()) {
            setRiderCount(rules.getRiderCount());
        }
        for (int teamIndex = 0; teamIndex < teams.length; teamIndex++) {
            if (teams[teamIndex] == team) {
                for (int position = 1; position <= lineup.getSize(); position++) {
                    int number = rules.getNumberAt(teamIndex, position);
                    setRider(lineup.getRider(position), number, number);
                }
            }
        }
    }

    public boolean involvesTeam(Team team) {
        for (Team other : teams) {
            if (other != null && other == team) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the match is ridden under junior league rules.
     */
    public boolean isHomeMatch() {
        return rules.getType() == MatchRulesType.JuniorLeagueMatch;
    }

    /**
     * The best lineup the rules allow from the riders for a team of the country.
     */
    public static HeatSlot prepareLineup(MatchRules rules, Country country, ArrayList<Competitor> riders, int year) {
        return rules.prepareLineup(country, riders, year);
    }

    /**
     * The best lineup the rules allow from the team's riders.
     */
    public static HeatSlot prepareTeamLineup(MatchRules rules, Team team, int year) {
        return rules.prepareLineup(team.getCountry(), team.getRiders(), year);
    }

    //</editor-fold>

    //<editor-fold desc="Results">

    /**
     * Heats with results, in heat order.
     */
    public ArrayList<Heat2> getPlayedHeats() {
        ArrayList<Heat2> played = new ArrayList<>();
        if (heats != null) {
            for (Heat2 heat : heats) {
                if (heat.isResultsReady()) {
                    played.add(heat);
                }
            }
        }
        return played;
    }

    public int getRiderPoints(Competitor rider) {
        return getTotalPoints(rider);
    }

    /**
     * Heats in which the rider scored finishing directly behind a teammate.
     */
    public int getBonusPoints(Competitor rider) {
        int bonus = 0;
        for (Heat2 heat : getPlayedHeats()) {
            RaceStanding ride = heat.findRiderEntry(rider);
            if (ride == null || ride.getScore() == 0) {
                continue;
            }
            RaceStanding teammate = heat.findTeammate(ride);
            if (teammate != null && teammate.getScore() == ride.getScore() + 1) {
                bonus++;
            }
        }
        return bonus;
    }

    /**
     * Satisfaction the match gives the team's riders: 3 for a win, 0 for a draw, -3 for a loss.
     */
    public int getTeamBonus(Team team) {
        int points = getTeamPoints(team);
        int best = Integer.MIN_VALUE;
        for (Team other : teams) {
            if (other != null && other != team) {
                best = Math.max(best, getTeamPoints(other));
            }
        }
        return points > best ? 3 : points == best ? 0 : -3;
    }

    /**
     * Satisfaction the match gives one rider of the team on top: 2 for the team's best scorer, -1
     * for a rider of the team's best lineup who did not ride, 0 otherwise.
     */
    public int getRiderBonus(Competitor rider, Team team, ArrayList<Competitor> bestLineup) {
        if (!containsRider(rider)) {
            return bestLineup.contains(rider) ? -1 : 0;
        }
        for (Competitor other : riders) {
            if (other != null && other != rider && getTeamOf(other) == team && getRiderPoints(other) > getRiderPoints(rider)) {
                return 0;
            }
        }
        return 2;
    }

    /**
     * Whether no rider of the match scored more points than the given one.
     */
    public boolean isBestRider(Competitor rider) {
        int points = getRiderPoints(rider);
        if (riders != null) {
            for (Competitor other : riders) {
                if (other != null && getRiderPoints(other) > points) {
                    return false;
                }
            }
        }
        return true;
    }

    //</editor-fold>

    //<editor-fold desc="Riders">

    /**
     * The lineup the rules allow each team, its best riders first, placed under the team's rider
     * numbers; numbers a team cannot fill stay empty. The teams' other riders follow, to stand in
     * for lineup riders who cannot ride.
     */
    @Override
    public ArrayList<Competitor> getNextRiders() {
        ArrayList<Competitor> lineup = new ArrayList<>(Collections.nCopies(rules.getRiderCount(), (Competitor) null));
        for (int teamIndex = 0; teamIndex < teams.length; teamIndex++) {
            Team team = teams[teamIndex];
            if (team == null) {
                continue;
            }
            HeatSlot squad = prepareLineup(rules, team.getCountry(), team.getRiders(), getScoring().getYear());
            for (int position = 1; position <= rules.getPositionCount(); position++) {
                lineup.set(rules.getNumberAt(teamIndex, position) - 1, squad.getRider(position));
            }
        }
        for (Team team : teams) {
            if (team != null) {
                for (Competitor rider : team.getRiders()) {
                    if (!lineup.contains(rider)) {
                        lineup.add(rider);
                    }
                }
            }
        }
        return lineup;
    }

    /**
     * Each rider goes under the next free rider number of his team in this match, in list order;
     * riders of no team of the match and riders beyond the team's positions are left out.
     */
    @Override
    public void assignRiders(ArrayList<Competitor> list) {
        setRiderCount(rules.getRiderCount());
        int[] placed = new int[teams.length];
        for (Competitor rider : list) {
            int teamIndex = rider != null ? indexOfTeam(getTeamOf(rider)) : -1;
            if (teamIndex >= 0 && placed[teamIndex] < rules.getPositionCount()) {
                placed[teamIndex]++;
                int number = rules.getNumberAt(teamIndex, placed[teamIndex]);
                setRider(rider, number, number);
            }
        }
    }

    private int indexOfTeam(Team team) {
        for (int i = 0; i < teams.length; i++) {
            if (team != null && teams[i] == team) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the riders the team nominated into its reserve gates of the heats from the current one
     * on: heat by heat, and within a heat in the order of the team's gates. A null rider leaves
     * the gate empty.
     */
    public void setNominations(Team team, Competitor[] riders) {
        int teamNo = getTeamIndex(team) + 1;
        int gates = getRound().getSlotCountPerHeat() / getTeamCount();
        int index = 0;
        for (int number = getCurrentHeat().getNumber(); number <= getRound().getHeatCount(); number++) {
            Heat2 heat = getHeat(number);
            for (int slot = 1; slot <= gates; slot++, index++) {
                ReserveGate gate = getRound().getHeat(number).findReserveGate(teamNo, slot);
                if (gate == null || index >= riders.length) {
                    continue;
                }
                if (riders[index] != null) {
                    heat.addOrReplaceRider(createRide(riders[index], gate.getColor(), gate.getGateNumber()));
                } else {
                    heat.removeRider(gate.getGateNumber());
                }
            }
        }
    }

    @Override
    public String getRiderLabel(Competitor rider) {
        return describeRider(rider);
    }

    @Override
    protected RaceStanding createRide(Competitor rider, Color color, int index) {
        RaceStanding ride = super.createRide(rider, color, index);
        ride.setEntry(getTeamOf(rider));
        return ride;
    }

    //</editor-fold>

    //<editor-fold desc="Heats">

    @Override
    public boolean isValidHeat(int num) {
        return hasHeats() && num >= 1 && num <= heats.length;
    }

    @Override
    protected void onHeatStarted(Heat2 heat) {
    }

    @Override
    public void onRideStarted(Heat2 currentHeat, RaceStanding standing) {
    }

    @Override
    public void onRideEnded(Heat2 currentHeat, RaceStanding ride) {
    }

    //</editor-fold>
}
