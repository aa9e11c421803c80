/*
 * Serves as the shared base for match controllers. It holds six collaborators given at
 * construction, exposes them through getters and answers race callbacks as a RaceListener.
 * Subclasses supply the year, race and session preparation and the start check. validate() walks
 * every club's league teams in the schedule for a fixed season. It first prepares and validates
 * each team's lineup, then looks for riders listed in more than one team of the same stage
 * schedule. Both checks only log warnings.
 */
package app.match;

import app.log.Logger;
import app.match.model.Career;
import app.match.model.CityCatalog;
import app.match.model.Club;
import app.match.model.CompetitorBase;
import app.match.model.Division2;
import app.match.model.LoadListener;
import app.match.model.Team;
import app.match.model.GameState;
import app.match.model.LineupPreparer;

import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RaceListener;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;

public abstract class BaseMatch implements RaceListener {
    /**
     * Package-private, so TutorialMatch reads season and matchSettings directly instead of through
     * the getters.
     */
    CityCatalog season;
    GameState squadRepository;
    CompetitorBase matchSettings;
    Career schedule;
    LoadListener rules;
    Division2 division;

    public BaseMatch(CityCatalog season, GameState squadRepository, CompetitorBase matchSettings, Career schedule, LoadListener rules, Division2 division) {
        this.season = season;
        this.squadRepository = squadRepository;
        this.matchSettings = matchSettings;
        this.schedule = schedule;
        this.rules = rules;
        this.division = division;
    }

    public abstract int getYear();

    public abstract void prepareRace(Race round);

    public abstract void prepareSession() throws Exception;

    public abstract boolean canStart(RaceSetup setup);


    /* VALIDATION METHODS */

    private void checkPreparedLineups(int season) {
        // Covers each league team of every club, skipping tables with no schedule for the given
        // season at the null check below. Each team's lineup is built by LineupPreparer under that
        // table's rules. Any validate result other than OK is logged with its enum name, and the
        // loop carries on to the next team.
        for (Club club : schedule.getClubs()) {
            for (LeagueTeam table : club.getLeagueTeams()) {
                StageSchedule dtms = table.getSchedule(season);
                if (dtms == null) {
                    continue;
                }

                for (Team team : dtms.getTeams()) {
                    var modifiableTeam = LineupPreparer.prepareTeamLineup(table.getRules(), team, season);
                    MatchSquadPreparedResult result = modifiableTeam.validate(season);
                    if (result != MatchSquadPreparedResult.OK)
                        Logger.warn("Unable to prepare lineup for league team " + team.getDisplayName() + " - " + result.name());
                }
            }
        }
    }

    /**
     * Compares each team's riders with every other team inside one stage schedule, so a rider
     * shared across different tables or seasons is not reported. Membership uses contains on the
     * other team's rider list. A rider shared by teams A and B is warned twice, once while
     * scanning A and once while scanning B.
     */
    private void checkDuplicatePlayers(int season) {
        for (Club club : schedule.getClubs()) {
            for (LeagueTeam table : club.getLeagueTeams()) {
                StageSchedule dtms = table.getSchedule(season);
                if (dtms == null) {
                    continue;
                }

                for (Team team : dtms.getTeams()) {
                    for (Competitor player : team.getRiders()) {
                        for (Team otherTeam : dtms.getTeams()) {
                            // This identity check stops a team from matching its own riders;
                            // without it every rider would be reported.
                            if (otherTeam == team) {
                                continue;
                            }

                            if (otherTeam.getRiders().contains(player)) {
                                Logger.warn("Player " + player.getFullName() + " (id:" + player.getNumber() + ") is in 2 teams (" + team.getDisplayName() + ", " + otherTeam.getDisplayName() + ") in the same division");
                            }
                        }
                    }
                }
            }
        }
    }


    /* LISTENERS */

    @Override
    public Injury resolveRideEffect(RaceStanding source) {
        // Only standings flagged with a random event produce an injury. Injury.randomInjury
        // receives the scoring object reached through the track position's listener, and the
        // injury is recorded in matchSettings before it is returned to the race.
        if (source.hasRandomEvent()) {
            // The injury starts on the day of the race the standing rides in.
            Injury se = Injury.randomInjury(source.getTrackPosition().getListener().getScoring());
            matchSettings.recordInjury(source.getRider(), se);
            return se;
        }

        // With no random event, nothing is recorded and no injury is returned.
        return null;
    }

    /* PUBLIC METHODS */

    public void validate() {
        // Lineups are checked before duplicates. Both checks use this fixed season rather than
        // getYear().
        checkPreparedLineups(2022);
        checkDuplicatePlayers(2022);
    }

    /* GETTERS */

    public GameState getSquadRepository() {
        return squadRepository;
    }

    public Career getSchedule() {
        return schedule;
    }

    public CompetitorBase getMatchSettings() {
        return matchSettings;
    }

    public LoadListener getRules() {
        return rules;
    }

    public CityCatalog getSeason() {
        return season;
    }

    public Division2 getDivision() {
        return division;
    }
}
