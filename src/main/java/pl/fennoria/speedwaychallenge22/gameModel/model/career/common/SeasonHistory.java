/*
 * Builds a rider's record for one year as month-stamped labels sorted by month. generate first
 * adds a league entry for each team the rider rode for that year; getTeams rebuilds that set from
 * current rosters and the next year's transfers. It then adds one label per tournament season in
 * which the rider has a positive final position. Each label's month is the latest scoring month of
 * its matches or competitions. Because Collections.sort is stable, labels with the same month keep
 * the order they were added in: league teams, Grand Prix, challenge, country championships, world
 * junior, helmets.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.match.model.Career;
import app.match.model.Division2;
import app.match.model.LoadListener;
import app.match.model.Match;
import app.match.model.Team;
import app.match.model.Transfer;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.Translator;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.ChampionshipManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.LeagueTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.TournamentManager;

/**
 * What a rider reached in one season: the places of the league teams he rode for and his final
 * positions in the tournaments, in the order of the months they were decided in.
 */
public class SeasonHistory {

    /**
     * These sources are read on each generate call and nothing is cached, so the result reflects
     * their state at call time.
     */
    private final LeagueTournament grandPrix;
    private final ChampionshipManager championships;
    private final TournamentManager worldJunior;
    private final HelmetChampionshipTournament helmets;
    private final Career leagues;
    private final Division2 transfers;
    private final LoadListener teams;

    public SeasonHistory(LeagueTournament grandPrix, ChampionshipManager championships, TournamentManager worldJunior,
                         HelmetChampionshipTournament helmets, Career leagues, Division2 transfers, LoadListener teams) {
        this.grandPrix = grandPrix;
        this.championships = championships;
        this.worldJunior = worldJunior;
        this.helmets = helmets;
        this.leagues = leagues;
        this.transfers = transfers;
        this.teams = teams;
    }

    /**
     * Returns a new list on each call. A team gets an entry only when its place is above 0.
     */
    public ArrayList<Label2> generate(int year, Competitor rider) {
        ArrayList<Label2> entries = new ArrayList<>();
        for (Team team : getTeams(year, rider)) {
            LeagueTeam division = team.getLeague(year);
            // A team without a league for the year gets -1, so the test below drops it and
            // getPlace is never called with a null division.
            int place = division != null ? leagues.getPlace(year, division.getId(), team.getId()) : -1;
            if (place > 0) {
                // The entry's month is the last scoring month of the division's schedule, so it
                // sorts by when the league season ended.
                entries.add(new CompetitionLabel(place, getLastMonth(division.getSchedule(year)), division, team));
            }
        }
        // The order of these calls decides the order among entries of equal month, because the
        // sort below keeps ties in insertion order.
        addTournament(entries, grandPrix.getChampionship(), year, rider);
        addTournament(entries, grandPrix.getChallenge(), year, rider);
        for (CountryChampionship championship : championships.getTournaments()) {
            addTournament(entries, championship, year, rider);
        }
        addTournament(entries, worldJunior.getTournaments(), year, rider);
        for (HelmetChampionshipType type : HelmetChampionshipType.values()) {
            addTournament(entries, helmets.getChampionship(type), year, rider);
        }
        // Sorts by month only. For example, a league entry and a Grand Prix entry both in month 9
        // stay league first.
        Collections.sort(entries, new Comparator<Label2>() {
            @Override
            public int compare(Label2 first, Label2 second) {
                return Integer.compare(first.getMonth(), second.getMonth());
            }
        });
        return entries;
    }

    /**
     * The league teams the rider rode for in the year: those he rides for now, without the ones he
     * joined in the next year and with the ones he left then.
     */
    private ArrayList<Team> getTeams(int year, Competitor rider) {
        ArrayList<Team> result = new ArrayList<>();
        for (Team team : teams.getLeagueTeams()) {
            if (team.hasRider(rider)) {
                result.add(team);
            }
        }
        // Transfers of year + 1 undo moves made after the season: the target team is dropped and
        // the source team is added back. Example: the rider is now at B and moved A to B in year +
        // 1, so [B] becomes [] and then [A].
        for (Transfer transfer : transfers.getTransfers(year + 1, rider)) {
            result.remove(transfer.getToTeam());
            // The instanceof test both guards the cast and skips a null or non-Team source side.
            // The contains check stops the same team from being listed twice.
            if (transfer.getFromTeam() instanceof Team && !result.contains(transfer.getFromTeam())) {
                result.add((Team) transfer.getFromTeam());
            }
        }
        return result;
    }

    private static int getLastMonth(StageSchedule schedule) {
        // Starting at 1 gives month 1 for a null schedule or one without matches. Matches scored
        // in months 4, 7 and 9 give 9.
        int month = 1;
        if (schedule != null) {
            for (Match match : schedule.getAllMatches()) {
                month = Math.max(month, match.getScoring().getMonth());
            }
        }
        return month;
    }

    private void addTournament(ArrayList<Label2> entries, final Tournament tournament, int year, Competitor rider) {
        // A null tournament or a missing season adds nothing. So does a final position of 0 or
        // below, which means the rider was not placed.
        Standings season = tournament != null ? tournament.getSeason(year) : null;
        if (season == null || season.getFinalPosition(rider) <= 0) {
            return;
        }
        // The month starts at the season's start month and is raised to the latest competition
        // month, so a season without competitions keeps its start month.
        int month = season.getStartDate().getMonth();
        for (app.match.model.competition.TournamentCompetition competition : season.getCompetitions()) {
            month = Math.max(month, competition.getScoring().getMonth());
        }
        // The anonymous label keeps the tournament and translates its title only when describe is
        // called, with whichever translator is passed then.
        entries.add(new Label2(season.getFinalPosition(rider), month) {
            @Override
            public String describe(Translator translator) {
                return tournament.getTitle(translator);
            }
        });
    }
}
