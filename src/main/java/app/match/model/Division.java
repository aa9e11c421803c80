package app.match.model;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.BarrageRound;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Round;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

/**
 * One division of a club, senior or junior: its rules, its level in the club and its schedule for
 * each season.
 */
public abstract class Division {

    private final int id;
    private final String name;
    private final int maxTeams;
    private final int level;
    private final int prestige;
    private final MatchRules rules;
    private final Club club;
    private final HashMap<Integer, StageSchedule> schedules = new HashMap<>();

    public Division(int id, String name, int maxTeams, int level, int prestige, MatchRules rules, Club club) {
        this.id = id;
        this.name = name;
        this.maxTeams = maxTeams;
        this.level = level;
        this.prestige = prestige;
        this.rules = rules;
        this.club = club;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMaxTeams() {
        return maxTeams;
    }

    /**
     * Division number within the club; 1 is the top division.
     */
    public int getLevel() {
        return level;
    }

    public int getPrestige() {
        return prestige;
    }

    /**
     * Place of the division in the ranking of all divisions, the lower the better: its level.
     */
    public int getRank() {
        return level;
    }

    public MatchRules getRules() {
        return rules;
    }

    public Club getClub() {
        return club;
    }

    /**
     * Country name followed by the level, e.g. "Poland1".
     */
    public String getKey() {
        return club.getCountry().name() + level;
    }

    /**
     * League points a team gets for the given place in a match.
     */
    public abstract int pointsForPosition(int position);

    /**
     * Extra league point for winning both legs of a pairing.
     */
    public abstract int getBonus();

    //<editor-fold desc="Seasons">

    /**
     * Null until the season is created.
     */
    public StageSchedule getSchedule(int season) {
        return schedules.get(season);
    }

    public StageSchedule getSeason(int season) {
        return getSchedule(season);
    }

    public StageSchedule createSchedule(int season) {
        StageSchedule schedule = new StageSchedule(season, maxTeams);
        schedules.put(season, schedule);
        return schedule;
    }

    /**
     * Teams of the season that have fewer riders the rules let ride, of the country unless it is
     * null, than a lineup has positions.
     */
    public ArrayList<Team> getTeamsNeedingRiders(int season, Country country) {
        ArrayList<Team> needing = new ArrayList<>();
        StageSchedule schedule = schedules.get(season);
        if (schedule != null) {
            for (Team team : schedule.getTeams()) {
                if (team == null) {
                    continue;
                }
                int eligible = 0;
                for (Competitor rider : team.getRiders()) {
                    if ((country == null || rider.getCountry() == country) && rules.isEligible(rider, club, season)) {
                        eligible++;
                    }
                }
                if (eligible < rules.getPositionCount()) {
                    needing.add(team);
                }
            }
        }
        return needing;
    }

    /**
     * Competition id of the last barrage match of the season, the one that decides the barrage;
     * -1 when the season has no barrage match.
     */
    public int getTeamId(int season) {
        int competitionId = -1;
        StageSchedule schedule = schedules.get(season);
        if (schedule != null) {
            for (Round round : schedule.getAllRounds()) {
                if (round instanceof BarrageRound) {
                    for (Match match : round.getMatches()) {
                        competitionId = match.getCompetitionId();
                    }
                }
            }
        }
        return competitionId;
    }

    //</editor-fold>
}
