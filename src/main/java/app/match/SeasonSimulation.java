/*
 * Runs a career season one day at a time. advanceCompetitions takes the day's pending races from
 * the DateCalendar and settles, prepares or auto-completes each one. Once the day is over, it runs
 * the calendar-driven tasks: tournament seeding, transfer windows, retirements and random roster
 * moves. It then ages rider skills and advances the date. Race-end callbacks save results through
 * the CompetitionManager and turn finished league rounds, playoff pairs and tournaments into
 * follow-up matches, final positions and sponsor awards. Season setup loads every store for the
 * year and then builds or reloads that year's races; most writes sit between seasonCalendar
 * beginTransaction and commit.
 */
package app.match;

import app.game.factory.GameFactory;
import app.match.model.Career;
import app.match.model.CityCatalog;
import app.match.model.Club;
import app.match.model.CompetitorBase;
import app.match.model.Division;
import app.match.model.Division2;
import app.match.model.LoadListener;
import app.match.model.ProgressThresholds;
import app.match.model.competition.ChampionshipCompetition;
import app.match.model.GameState;
import app.match.model.competition.HelmetCompetition;
import app.match.model.LineupPreparer;
import app.match.model.Match;
import app.match.model.competition.RelegationCompetition;
import app.match.model.competition.TournamentCompetition;
import app.match.model.competition.TournamentFinalCompetition;
import app.match.model.competition.TournamentQualificationCompetition;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.core.enums.WeekDay;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Substitution;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.core.others.Chance;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PendingContractStatus;
import pl.fennoria.speedwaychallenge22.gameModel.enums.PlayoffRoundType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.NextYearTeamPositionResolver;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerData;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Contract;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.DateCalendar;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.TeamBuilder;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.SponsorController;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.SeasonPattern;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CompetitionManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RiderComparator;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.ContractRegistry;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerState;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerLoaders;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.StageSchedule;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.BarrageRound;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RoundScheduler;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.PlayoffRound;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.RegularRound;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.Round;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.stats.TeamStatsSink;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.LeagueTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.TournamentManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.ChampionshipManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.PlayoffPairResolver;

/**
 * Abstract: subclasses decide which races wait for the player, which riders and teams the player
 * controls, sponsorship and contract handling, and how a race setup is built.
 */
public abstract class SeasonSimulation extends BaseMatch {
    /**
     * Senior count at or above which isRiderEligible reports a team as holding enough seniors;
     * public, static and mutable, so a change affects every instance.
     */
    public static int minPairScore = 10;
    /**
     * Junior count at or above which isRiderEligible reports a team as holding enough juniors.
     */
    public static int minSecondScore = 9;
    /**
     * Supplies the current game date, difficulties and season step, and opens and commits the
     * transactions that wrap each simulation step.
     */
    private final CareerState seasonCalendar;
    /**
     * Persists and reads lineups, heats, substitutions, results and table stats. The playoff and
     * next-year resolvers also read from it, so results must be saved here before they are
     * evaluated.
     */
    CompetitionManager positionResolver;
    private final RoundScheduler tableStore;
    private final LeagueTournament tournamentStore;
    private final ChampionshipManager championshipStore;
    private final TournamentManager relegationStore;
    private final HelmetChampionshipTournament helmetStore;
    ContractRegistry contractStore;
    private final SponsorController sponsorStore;
    /**
     * Built in the constructor, not injected. It indexes races by year and day of year, and every
     * race this class creates or loads is added to it.
     */
    private final DateCalendar dateCalendar;
    private final CareerLoaders seasonDataStore;
    private final RiderComparator riderComparator;
    final TeamBuilder teamBuilder;

    /**
     * Keeps the injected stores and builds its own TeamBuilder, DateCalendar and RiderComparator.
     * The calendar therefore starts empty until prepareSession, runSeasonStep or
     * loadSeasonIfMissing fills it.
     */
    public SeasonSimulation(CityCatalog cities, GameState gameState, CompetitorBase competitorBase, Career career,
                            LoadListener loadListener, Division2 division2, CareerState seasonCalendar, ContractRegistry contractStore,
                            SponsorController sponsorStore, RoundScheduler tableStore, LeagueTournament tournamentStore,
                            ChampionshipManager championshipStore, TournamentManager relegationStore, HelmetChampionshipTournament helmetStore,
                            CompetitionManager positionResolver, CareerLoaders seasonDataStore) {
        super(cities, gameState, competitorBase, career, loadListener, division2);
        this.tableStore = tableStore;
        this.tournamentStore = tournamentStore;
        this.championshipStore = championshipStore;
        this.relegationStore = relegationStore;
        this.helmetStore = helmetStore;
        this.contractStore = contractStore;
        this.sponsorStore = sponsorStore;
        this.seasonCalendar = seasonCalendar;
        this.positionResolver = positionResolver;
        this.seasonDataStore = seasonDataStore;

        this.teamBuilder = new TeamBuilder(career);
        this.dateCalendar = new DateCalendar();
        this.riderComparator = new RiderComparator();
    }

    /**
     * Checks days 1 to 365 of the season and logs a warning whenever a team takes part in two
     * different matches on the same day; it only logs and changes nothing. A team in matches A and
     * B is reported twice, once from each match's side.
     */
    private void checkSameDayTeams(int season) {
        for (int i = 1; i <= 365; i++) {
            ArrayList<Race> dayCompetitions = dateCalendar.getRaces(season, i);
            // Days without races come back as null and are skipped.
            if (dayCompetitions == null)
                continue;
            for (Race competitor : dayCompetitions) {
                if (competitor instanceof Match) {
                    Match match = (Match) competitor;
                    for (Team team : match.getTeams()) {
                        for (Race competitor2 : dayCompetitions) {
                            if (competitor2 instanceof Match) {
                                Match match2 = (Match) competitor2;
                                // Identity comparison, so a match is never compared with itself.
                                if (match != match2) {
                                    boolean bf = false;
                                    for (Team team2 : match2.getTeams())
                                        if (team == team2) {
                                            bf = true;
                                            break;
                                        }

                                    if (bf) {
                                        Logger.warn("Team " + team.getName() + " is 2 times in the same day - " + i);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the final. When the stage has barrages, it pairs this division's teams with those
     * of the league whose level number is one less and adds the barrage matches to the calendar.
     * The sponsor bonus check then runs either way.
     */
    private void processRoundResult(Division division, StageSchedule scheduleTeam) {
        if (scheduleTeam.hasBarrages()) {
            int season = scheduleTeam.getYear();
            ArrayList<app.match.model.Team> teams = this.schedule.getTeams(season, division);
            LeagueTeam division2 = division.getClub().getLeague(division.getLevel() - 1);
            ArrayList<app.match.model.Team> teams2 = this.schedule.getTeams(season, division2);
            ArrayList<Race> competitions = new ArrayList<>(this.tableStore.createBarrageMatches(season, division, teams, teams2));
            dateCalendar.addRaces(competitions);
        }
        this.handleDivisionBonus(division, scheduleTeam);
    }

    /**
     * Called once both matches of a playoff pair are played. The resolver reads the saved results
     * to name the winner and loser. A semifinal creates the follow-up matches. The bronze and
     * final rounds write final places 3/4 and 1/2 and then run the end-of-stage handling; other
     * round types do nothing here.
     */
    private void processPlayoffMatch(StageSchedule scheduleTeam, Match competition, PlayoffRound club) throws Exception {
        PlayoffRoundType tableType = club.getPlayoffType();
        PlayoffPairResolver resolver = new PlayoffPairResolver(this.positionResolver);
        resolver.resolve(scheduleTeam, tableType, club.getNumber());
        app.match.model.Team teamA = resolver.getWinner();
        app.match.model.Team teamB = resolver.getLoser();
        int season = scheduleTeam.getYear();
        Division division = club.getCompetition();
        switch (tableType) {
            case Semifinal:
                ArrayList<Race> competitions = new ArrayList<>(this.tableStore.createMatchesAfterSemifinal(club, competition, teamA, teamB));
                this.dateCalendar.addRaces(competitions);
                break;
            case Bronze:
                this.schedule.setFinalPosition(season, division, teamA, 3);
                this.schedule.setFinalPosition(season, division, teamB, 4);
                // The bonus step pays out only once the stage reports its playoffs finished, so
                // both the bronze and the final path call it.
                this.processRoundFinish(division, scheduleTeam);
                break;
            case Final:
                // finał
                this.schedule.setFinalPosition(season, division, teamA, 1);
                this.schedule.setFinalPosition(season, division, teamB, 2);
                // Unlike the bronze path, the final also triggers barrage creation.
                this.processRoundResult(division, scheduleTeam);
                break;
        }
    }

    /**
     * Caps the potential of computer-controlled riders by their rank in descending progress order.
     * Index i gets threshold getThreshold(i) as a percentage, scaled to a fraction. For example, a
     * threshold of 85 gives 0.85, so a rider with potential 0.9 is limited to 0.85 and one with
     * 0.8 is left alone.
     */
    private void adjustRiderRatings() throws SQLiteGdxException {

        ProgressThresholds pes = new ProgressThresholds();
        ArrayList<Competitor> items = this.matchSettings.getAllRiders();
        // Filters the list in place before ranking, so only the remaining riders take threshold
        // slots.
        CompetitorBase.filterRiders(items, 0, true, true, null, false, true);
        Collections.sort(items, Competitor.byReverseProgress);
        for (int i = 0; i < items.size(); i++) {
            float rating = pes.getThreshold(i) * 0.01F;
            Competitor competitor = items.get(i);

            // Player-controlled riders are skipped after their index is taken, so they still use
            // up a threshold slot.
            if (isPlayerControlled(competitor))
                continue;

            if (competitor.getPotential() > rating) {
                this.matchSettings.limitPotential(competitor, rating);
            }
        }
    }

    /**
     * Settles every race in the list. Finished races only refresh their state. Other races get a
     * lineup, either read back from the database when forceResolveResult is set and a saved one
     * exists, or built from the riders they want next. totalRiders is shared across the whole
     * pass, so a rider found unavailable for one race is also taken out of every later race's
     * list.
     */
    private void processCompetitionResults(ArrayList<Race> competitions,
                                           boolean forceResolveResult) throws SQLiteGdxException {
        ArrayList<Competitor> totalRiders = new ArrayList<>();
        for (Race competitor : competitions) {
            if (competitor.isFinished()) {
                competitor.updateState();
                continue;
            }

            boolean skipResolve = false;
            if (forceResolveResult)
                skipResolve = positionResolver.readLineups(competitor, matchSettings);

            if (!skipResolve) {


                ArrayList<Competitor> allCompetitors = collectTeamRiders(competitor, totalRiders);
                removeDuplicateRiders(allCompetitors);
                applyCompetitionRiders(competitor, allCompetitors);
                // Saving the new lineup lets a later forced pass read it back instead of
                // rebuilding it.
                positionResolver.saveLineups(competitor);
            }
            competitor.updateState();
        }
    }

    /**
     * Pays the sponsor award to the top three teams of a sponsored league, but only for LeagueTeam
     * divisions whose stage reports its playoffs finished. Places come from the TeamBuilder, which
     * needs the final positions already set.
     */
    private void handleDivisionBonus(Division division, StageSchedule scheduleTeam) {

        if (division instanceof LeagueTeam) {
            if (this.isSponsoredDivision(division) && scheduleTeam.playoffsFinished()) {
                int season = scheduleTeam.getYear();
                Team team1 = this.teamBuilder.getTeamAtPosition(season, division, 1, this.rules);
                Team team2 = this.teamBuilder.getTeamAtPosition(season, division, 2, this.rules);
                Team team3 = this.teamBuilder.getTeamAtPosition(season, division, 3, this.rules);
                this.sponsorStore.awardTopTeams(this.getSeasonSettings(), division, team1, team2, team3);
            }
        }
    }

    /**
     * Fills each club's junior competitions with random free riders. When the competition's rules
     * are domestic-only, the pool is limited to the club's country; otherwise null is passed as
     * the country. Each pass hands one random rider to every team still in need, and the loop
     * stops when the pool is empty or no team needs riders.
     */
    private void assignRidersToTeams() {
        Random random = new Random();
        for (Club club : this.schedule.getClubs()) {
            for (JuniorCompetition jc : club.getJuniorCompetitions()) {
                // The cast assumes every junior competition is also a Division; any other type
                // throws ClassCastException.
                Division division = (Division) jc;
                Country country = null;
                if (division.getRules().isDomesticOnly()) {
                    country = club.getCountry();
                }
                ArrayList<Competitor> availableRidersWithoutTeam = this.matchSettings.getFreeRiders(country, this.getSeasonYear());
                // Each pass with at least one needy team removes at least one rider from the pool,
                // so the loop always ends.
                while (availableRidersWithoutTeam.size() > 0) {
                    ArrayList<app.match.model.Team> teams = division.getTeamsNeedingRiders(this.getSeasonYear(), country);
                    if (teams.size() == 0)
                        break;
                    for (app.match.model.Team team : teams) {
                        // Removing the rider from the pool by random index means no rider is
                        // handed out twice.
                        Competitor competitor = availableRidersWithoutTeam.remove(random.nextInt(availableRidersWithoutTeam.size()));
                        this.assignRiderToTeam(team, competitor);
                        if (availableRidersWithoutTeam.size() == 0)
                            break;
                    }
                }
            }

        }
    }

    /**
     * Runs when the last regular round is finished. It builds and stores the round's table stats
     * and ranks the teams. The flag carries stage.hasPlayoffs(): with playoffs the ranking seeds
     * the senior playoff matches, and without them a sponsored league pays its top three straight
     * from the ranking.
     */
    private void handleRoundEvents(int season, Division division,
                                   boolean finishedOnly) throws SQLiteGdxException {
        TeamStatsSink teamTable = this.createTournamentRound(season, division, true);

        ArrayList<app.match.model.Team> championTeams = this.teamBuilder.getRanking(season, teamTable);
        if (finishedOnly) {
            ArrayList<Race> lotteries = new ArrayList<>(this.tableStore.createSeniorPlayoffMatches(season, division, championTeams));
            this.dateCalendar.addRaces(lotteries);
        } else if (division instanceof LeagueTeam) {
            if (this.isSponsoredDivision(division)) {
                // Needs at least three ranked teams; with fewer, get(2) throws
                // IndexOutOfBoundsException.
                this.sponsorStore.awardTopTeams(this.getSeasonSettings(), division, championTeams.get(0), championTeams.get(1),
                        championTeams.get(2));
            }
        }
    }

    /**
     * Applies only to the club looked up for Country.Poland. For every rider listed in two of its
     * teams, it calls moveRiderToRandomTeam with both teams, so the rider is detached from one of
     * them chosen at random.
     */
    private void checkCrossTeamRiders() {
        Club club = this.schedule.getClub(Country.Poland);
        for (Team tA : club.getTeams()) {
            for (Competitor competitor : tA.getRiders()) {
                for (Team tB : club.getTeams()) {
                    if (tB == tA)
                        continue;
                    if (tB.getRiders().contains(competitor)) {
                        this.moveRiderToRandomTeam(competitor, tA, tB);
                    }
                }
            }
        }
    }

    /**
     * For every league team of the current season, it calls moveRiderToTeam for each contracted
     * rider who is not player-controlled. That records a transfer with the team as source and no
     * destination. It runs in the first transfer window, after scheduleRiderTransfers and
     * swapRiderPairs.
     */
    private void updateRiderStats() {
        int seasonId = this.getSeasonYear();

        for (Club club : this.schedule.getClubs()) {
            for (LeagueTeam division : club.getLeagues()) {
                StageSchedule ss = division.getSeason(seasonId);
                for (app.match.model.Team team : ss.getTeams()) {
                    for (Competitor r : team.getContractedRiders(seasonId)) {
                        if (this.isPlayerControlled(r))
                            continue;
                        this.moveRiderToTeam(r, team);
                    }
                }
            }
        }
    }

    /**
     * Removes repeated references, keeping the first occurrence; for example, [a, b, a, c, a]
     * becomes [a, b, c].
     */
    private void removeDuplicateRiders(ArrayList<Competitor> allCompetitors) {
        for (int i = 0; i < allCompetitors.size(); i++) {
            Competitor competitor = allCompetitors.get(i);
            for (int j = i + 1; j < allCompetitors.size(); j++) {
                if (competitor != allCompetitors.get(j))
                    continue;
                allCompetitors.remove(j);
                // Stepping back rechecks the element that shifted into slot j after the removal.
                j--;
            }
        }
    }

    /**
     * Despite its name, it picks riders to retire. It first collects candidates from all riders by
     * age, skill and inactivity, then removes every candidate not qualified for the season's
     * league tournament. Collecting first avoids changing the rider list while iterating over it.
     */
    private void pickLineupRiders() {

        Random random = new Random();
        ArrayList<Competitor> setStockpile = new ArrayList<>();
        for (Competitor competitor : this.matchSettings.getAllRiders()) {
            int status = competitor.getAge(this.getSeasonYear());
            // Riders older than 55 always become candidates.
            if (status > 55) {
                setStockpile.add(competitor);
                continue;
            }
            // For ages 41 to 55, the rider becomes a candidate when skill×100 minus a roll of 0–29
            // falls below the age. For example, at age 45 and skill 0.6 this happens when the roll
            // is 16–29, which is 14 of 30 outcomes.
            if (status > 40 && competitor.getSkill() * 100.0f - random.nextInt(30) < status) {
                setStockpile.add(competitor);
                continue;
            }

            if (competitor.isInactiveAt(this.getSeasonSettings())) {
                // Works on a clone so adding 360 days does not move the season date. A rider
                // inactive now and still inactive then has an 80% chance to become a candidate.
                GameDate laterDate = this.copySettings();
                laterDate.addDays(360);
                if (competitor.isInactiveAt(laterDate) && (random.nextFloat() < 0.80f)) {
                    setStockpile.add(competitor);
                    continue;
                }
            }

            // Weak riders (skill under 0.36) older than 24 have a 50% chance.
            if (competitor.getSkill() < 0.36f && status > 24 && random.nextBoolean()) {
                setStockpile.add(competitor);
            }
        }
        for (int i = 0; i < setStockpile.size(); i++) {
            Competitor competitor = setStockpile.get(i);

            if (this.tournamentStore.isQualified(competitor, this.getSeasonYear())) {
                continue;
            }

            this.removeRiderFromSeason(competitor);
        }
    }

    /**
     * Runs on the Sunday of the second transfer window. For each club, it walks that country's
     * riders from highest progress down. Each league team, in shuffled order, wants 0, 1 or 2
     * signings at random. A rider is signed only if his skill fits the league and he would make
     * the prepared lineup.
     */
    private void distributeRiderContracts() {

        Random random = new Random();
        int seasonId = this.getSeasonYear();

        for (Club club : this.schedule.getClubs()) {

            ArrayList<Competitor> competitors = this.matchSettings
                    .getRidersByCountry(club.getCountry());
            Collections.sort(competitors, Competitor.byReverseProgress);

            for (LeagueTeam division : club.getLeagues()) {

                // Cloning keeps the shuffle from reordering the stage's own team array.
                app.match.model.Team[] teams = division.getSeason(seasonId).getTeams().clone();
                LoadListener.shuffle(teams);
                for (app.match.model.Team team : teams) {
                    int n = random.nextInt(3);
                    if (n == 0)
                        continue;
                    for (int riderIndex = 0; riderIndex < competitors.size(); riderIndex++) {
                        Competitor competitor = competitors.get(riderIndex);
                        if (!this.isRiderSuitable(competitor, division, team))
                            continue;

                        ArrayList<Competitor> competitors2 = team.getRiders();
                        competitors2.add(competitor);

                        // The rider is added to the rider list and the lineup is prepared; he is
                        // skipped unless the prepared lineup includes him.
                        if (!LineupPreparer.prepareLineup(division.getRules(),
                                team.getCountry(), competitors2, seasonId).contains(competitor)) {
                            continue;
                        }

                        // A rider with three or more teams is detached from his best-ranked team,
                        // but only if this division's rank number is higher than that team's.
                        // Otherwise that team is kept, and a rider with no league team this season
                        // is skipped.
                        if (this.isTopRider(competitor)) {
                            app.match.model.Team topClassTeam = this.findBestTeamForRider(competitor);
                            if (topClassTeam == null)
                                continue;
                            Division lmpp = topClassTeam.getLeague(seasonId);
                            if (division.getRank() <= lmpp.getRank()) {
                                topClassTeam = null;
                            }
                            if (topClassTeam != null) {
                                this.moveRiderToTeam(competitor, topClassTeam);
                            }
                        }

                        boolean b = this.assignRiderSlot(competitor, division, team);
                        if (!b)
                            continue;
                        // Taking the signed rider out of the pool keeps him from signing for
                        // another team in the same club; the index steps back to stay aligned.
                        competitors.remove(riderIndex);
                        riderIndex--;
                        // Stops once the team's random quota reaches zero.
                        if (--n == 0)
                            break;
                    }
                }
            }
        }
    }

    /**
     * Signs up to {@code count} suitable riders of the league's country to the team, releasing
     * a weaker rider first when the team's squad is already full. Returns whether all were signed.
     */
    private boolean fillTeamWithRiders(LeagueTeam division, app.match.model.Team team, int count) {
        ArrayList<Competitor> competitors = this.matchSettings.getRidersByCountry(division.getClub().getCountry());
        Collections.sort(competitors, Competitor.byReverseProgress);
        int seasonId = this.getSeasonYear();
        int signed = 0;
        // Walks riders in descending progress until count signings are made. A count of 0 returns
        // true at once.
        for (int i = 0; i < competitors.size() && signed < count; i++) {
            Competitor competitor = competitors.get(i);
            if (!this.isRiderSuitable(competitor, division, team))
                continue;

            boolean topRider = this.isTopRider(competitor);
            // True when the team already holds the threshold number of riders in this rider's
            // junior or senior group; such a signing must first release someone weaker.
            boolean squadFull = this.isRiderEligible(competitor, team);
            // Only top riders and full squads go through the lineup check; all other suitable
            // riders are signed directly.
            if (topRider || squadFull) {
                ArrayList<Competitor> competitors2 = team.getRiders();
                competitors2.add(competitor);
                if (!LineupPreparer.prepareLineup(division.getRules(), team.getCountry(), competitors2, seasonId)
                        .contains(competitor))
                    continue;

                app.match.model.Team previousTeam = null;
                if (topRider) {
                    app.match.model.Team bestTeam = this.findBestTeamForRider(competitor);
                    if (bestTeam == null)
                        continue;
                    Division bestDivision = bestTeam.getLeague(seasonId);
                    if (bestDivision == null)
                        continue;
                    // Smaller rank numbers are better, as findBestTeamForRider picks the smallest.
                    // The rider leaves his best team only when this division ranks numerically
                    // higher.
                    if (division.getRank() > bestDivision.getRank())
                        previousTeam = bestTeam;
                }

                if (squadFull) {
                    boolean sameCountry = competitor.getCountry() == team.getCountry();
                    boolean junior = competitor.isJunior(seasonId);
                    boolean released = true;
                    // First tries a release candidate matching the newcomer's country and age
                    // group. It falls back to any candidate, and the release happens only if that
                    // rider's skill is strictly lower; otherwise the newcomer is skipped.
                    Competitor toRelease = team.pickRiderToRelease(sameCountry, junior, !junior, seasonId);
                    if (toRelease != null && toRelease.getSkill() < competitor.getSkill()) {
                        this.moveRiderToTeam(toRelease, team);
                    } else {
                        Competitor anyToRelease = team.pickRiderToRelease(false, false, false, seasonId);
                        if (anyToRelease != null && anyToRelease.getSkill() < competitor.getSkill()) {
                            this.moveRiderToTeam(anyToRelease, team);
                        } else {
                            released = false;
                        }
                    }
                    if (!released)
                        continue;
                }

                // The release from the best team happens only after the squad has made room.
                if (previousTeam != null)
                    this.moveRiderToTeam(competitor, previousTeam);
            }

            if (this.assignRiderSlot(competitor, division, team))
                signed++;
        }
        return signed == count;
    }

    /**
     * Turns a finished race into season effects. For league matches, it handles the last regular
     * round once it is finished, and playoff and barrage pairs once two matches are played. For
     * tournament competitions, it notifies sponsors on every update, and on completion closes the
     * competition and saves final positions according to the competition subtype.
     */
    private void applyCompetitionResult(Race race) throws Exception {
        if (race instanceof Match) {
            Match match = (Match) race;
            Division division = match.getDivision();
            int year = match.getScoring().getYear();
            Round round = match.getMatchRound();
            StageSchedule stage = division.getSeason(year);
            if (round instanceof RegularRound) {
                RegularRound regularRound = (RegularRound) round;
                if (stage.isLastRound(regularRound) && regularRound.isFinished()) {
                    this.handleRoundEvents(year, division, stage.hasPlayoffs());
                }
            } else if (round instanceof PlayoffRound) {
                PlayoffRound playoffRound = (PlayoffRound) round;
                if (playoffRound.getPlayedMatches() == 2) {
                    this.processPlayoffMatch(stage, match, playoffRound);
                }
            } else if (round instanceof BarrageRound) {
                BarrageRound barrageRound = (BarrageRound) round;
                if (barrageRound.getPlayedMatches() == 2) {
                    this.handleQuarterEvent(barrageRound);
                }
            }
        } else if (race instanceof TournamentCompetition) {
            TournamentCompetition competition = (TournamentCompetition) race;
            this.sponsorStore.onTournamentUpdated(this.getSeasonSettings(), competition);
            if (competition.isCompleted()) {
                competition.close();
                this.sponsorStore.onTournamentFinished(this.getSeasonSettings(), competition.getTournament());
                int year = competition.getScoring().getYear();
                if (competition instanceof TournamentFinalCompetition) {
                    this.tournamentStore.saveGrandPrixFinalPositions(year);
                } else if (competition instanceof TournamentQualificationCompetition) {
                    this.tournamentStore.saveChallengeFinalPositions(year);
                } else if (competition instanceof ChampionshipCompetition) {
                    // The tournament's parent must be a CountryChampionship here, and a
                    // HelmetChampionship in the helmet branch below, or the cast throws.
                    this.championshipStore.saveResults(year, (CountryChampionship) competition.getTournament().getParent());
                } else if (competition instanceof RelegationCompetition) {
                    this.relegationStore.saveResults(year);
                } else if (competition instanceof HelmetCompetition) {
                    this.helmetStore.saveFinalPositions(year, (HelmetChampionship) competition.getTournament().getParent());
                }
            }
        }
    }

    /**
     * Returns the team's league for the current year unless that season is complete. For example,
     * once the 2023 schedule is complete, the resolver places the team for 2024 and that division
     * is returned.
     */
    private LeagueTeam resolveNextYearDivision(app.match.model.Team team) {
        int year = this.getSeasonYear();
        LeagueTeam league = team.getLeague(year);
        // once the current season's schedule is completed, the team's next-year league applies
        if (league.getSeason(year).isComplete()) {
            NextYearTeamPositionResolver resolver = new NextYearTeamPositionResolver(this.positionResolver, this.schedule);
            year++;
            resolver.resolve(team, year);
            league = resolver.getDivision();
        }
        return league;
    }

    /**
     * Only license exams are handled; each non-null player slot is passed to the subclass hook.
     */
    private void updateTeamMembers(Race race) {
        if (race instanceof LicenseExamCareer) {
            LicenseExamCareer exam = (LicenseExamCareer) race;
            for (Competitor competitor : exam.getPlayers()) {
                if (competitor != null) {
                    this.onLicenceExamRider(exam, competitor);
                }
            }
        }
    }

    /**
     * All of today's races, finished or not. It can be null on a day without races, which callers
     * check.
     */
    private ArrayList<Race> loadCurrentCompetitions() {
        return this.dateCalendar.getRaces(this.getSeasonYear(), this.getSeasonSettings().getDayOfYear());
    }

    /**
     * Counts only the rider's own group, juniors or seniors. For example, a junior and a team with
     * 9 juniors gives true, using minSecondScore.
     */
    private boolean isRiderEligible(Competitor competitor, app.match.model.Team team) {
        int seasonId = this.getSeasonYear();
        if (competitor.isJunior(seasonId)) {
            return team.countJuniors(seasonId) >= minSecondScore;
        }
        return team.countSeniors(seasonId) >= minPairScore;
    }

    /**
     * Runs on ordinary transfer-season days. Each league has a 20% chance to act, and then an even
     * chance to release or to sign, so roughly 10% each per league per day. A release needs the
     * lineup without the rider to validate as OK and the transfer not to be blocked; a signing
     * adds one rider to the stage's signing team.
     */
    private void updateSponsorRandomly() {
        int seasonId = this.getSeasonYear();
        for (Club club : this.schedule.getClubs()) {
            for (LeagueTeam division : club.getLeagues()) {
                if (Chance.roll(0.2F)) {
                    StageSchedule stage = division.getSeason(this.getSeasonYear());
                    if (Chance.roll(0.5F)) {
                        Team team = stage.getReleasingTeam();
                        // A team with at least as many juniors as seniors releases a junior;
                        // otherwise it releases a senior.
                        boolean junior = team.countJuniors(seasonId) >= team.countSeniors(seasonId);
                        Competitor competitor = team.pickRiderToRelease(false, junior, !junior, seasonId);
                        if (competitor != null) {
                            ArrayList<Competitor> riders = team.getRiders();
                            riders.remove(competitor);
                            if (LineupPreparer.prepareLineup(division.getRules(), team.getCountry(), riders, this.getSeasonYear())
                                    .validate(this.getSeasonYear()) == MatchSquadPreparedResult.OK
                                    && !ButtonFactory.isTransferBlocked(competitor, team, seasonId)) {
                                this.moveRiderToTeam(competitor, team);
                            }
                        }
                        continue;
                    }
                    this.fillTeamWithRiders(division, stage.getSigningTeam(), 1);
                }
            }
        }
    }

    /**
     * For each league, makes as many attempts as there are teams. Each attempt picks a random
     * rider from a random team and a random target team, possibly the same one, which
     * canSwapRiders rejects. Accepted moves are recorded from the first team to the second.
     */
    private void swapRiderPairs() {
        Random random = new Random();
        for (Club club : this.schedule.getClubs()) {
            for (LeagueTeam division : club.getLeagues()) {
                app.match.model.Team[] teams = division.getSeason(this.getSeasonYear()).getTeams();
                int length = teams.length;
                for (int i = 0; i < length; i++) {
                    app.match.model.Team primaryTeam = teams[random.nextInt(teams.length)];
                    ArrayList<Competitor> competitors = primaryTeam.getRiders();
                    if (primaryTeam.getRiders().size() > 0) {
                        Competitor competitor = competitors.get(random.nextInt(competitors.size()));
                        app.match.model.Team secondaryTeam = teams[random.nextInt(teams.length)];
                        if (this.canSwapRiders(primaryTeam, secondaryTeam, competitor)) {
                            this.division.recordTransfer(this.getSeasonSettings(), competitor, primaryTeam, secondaryTeam);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the Monday of the first transfer window. The first pass, over all of a club's teams,
     * handles teams whose league level number rose since last season: it releases 2–5 picked
     * riders whose skill exceeds the new league's maximum. The second pass signs 2–5 riders for
     * teams whose level number fell. Releases for the whole club happen before any signings.
     */
    private void scheduleRiderTransfers() throws Exception {
        int seasonId = this.getSeasonYear();
        int previousSeason = seasonId - 1;
        Random random = new Random();
        for (Club club : this.schedule.getClubs()) {
            for (app.match.model.Team team : club.getTeams()) {
                LeagueTeam league = team.getLeague(seasonId);
                Division previousDivision = team.getLeague(previousSeason);
                if (previousDivision == null) {
                    // Loads the previous season when the team has no league for it, so the second
                    // pass can read that league without another check.
                    this.schedule.ensureSeason(previousSeason);
                    previousDivision = team.getLeague(previousSeason);
                }
                if (league.getLevel() > previousDivision.getLevel()) {
                    // nextInt(4) + 2 gives between 2 and 5 picks.
                    int count = random.nextInt(4) + 2;
                    for (int i = 0; i < count; i++) {
                        Competitor competitor = team.pickTransferRider();
                        if (this.isRiderActive(competitor) && competitor.getSkill() > league.getMaxSkill()) {
                            this.division.recordTransfer(this.getSeasonSettings(), competitor, team, null);
                        }
                    }
                }
            }
            for (app.match.model.Team team : club.getTeams()) {
                LeagueTeam league = team.getLeague(seasonId);
                Division previousDivision = team.getLeague(previousSeason);
                if (league.getLevel() < previousDivision.getLevel()) {
                    this.fillTeamWithRiders(league, team, random.nextInt(4) + 2);
                }
            }
        }
    }

    /**
     * Applies a small daily progress change to every rider. A base value comes from the first age
     * and potential band that matches: for example, age 19 with potential 0.9 fails the first two
     * bands and gets −1. Inactive riders add getRiderPenalty, −4 by default. Two rolls of base +
     * 0–4 then give maxDelta and minDelta.
     */
    private void adjustRiderSkills() {
        Random random = new Random();
        GameDate date = this.getSeasonSettings();
        for (Competitor competitor : this.matchSettings.getAllRiders()) {
            float potential = competitor.getPotential();
            int age = competitor.getAge(date.getYear());
            int minDelta = 0;
            int base;
            if (age < 21 && potential < 0.8F) {
                base = 1;
            } else if (age < 24 && potential < 0.85F) {
                base = 0;
            } else if (age < 27 && potential < 0.97F) {
                base = -1;
            } else if (age < 34) {
                base = -2;
            } else if (age < 41) {
                base = -3;
            } else if (age < 47) {
                base = -4;
            } else {
                base = -5;
            }
            boolean inactive = competitor.isInactiveAt(date);
            if (inactive) {
                base += this.getRiderPenalty(competitor);
            }
            int maxDelta = random.nextInt(5) + base;
            int rolledMinDelta = base + random.nextInt(5);
            // Inactive riders never gain: the max is capped at 0 and the min is kept only when ≤
            // 0. For example, age 22 with potential 0.8 and inactive gives base 0 − 4 = −4, so
            // both deltas fall in −4..0.
            if (inactive) {
                if (maxDelta > 0) {
                    maxDelta = 0;
                }
                if (rolledMinDelta <= 0) {
                    minDelta = rolledMinDelta;
                }
            } else {
                minDelta = rolledMinDelta;
            }
            // When both deltas are zero, no change is recorded for the rider.
            if (maxDelta == 0 && minDelta == 0) {
                continue;
            }
            this.adjustRiderScore(competitor, minDelta * 5.7142857e-05F, maxDelta * 5.7142857e-05F);
        }
    }

    /**
     * Warns when a team appears in two matches of the same league round for the given season;
     * divisions without a stage for that season are skipped.
     */
    private void checkLeagueRoundDuplicates(int season) {
        for (Club club : this.schedule.getClubs()) {
            for (Division division : club.getDivisions()) {
                StageSchedule stage = division.getSeason(season);
                if (stage == null)
                    continue;
                for (Round round : stage.getAllRounds()) {
                    for (Match match : round.getMatches()) {
                        for (Team team : match.getTeams()) {
                            for (Match match2 : round.getMatches()) {
                                if (match != match2) {
                                    boolean found = false;
                                    for (Team team2 : match2.getTeams())
                                        if (team == team2) {
                                            found = true;
                                            break;
                                        }

                                    if (found) {
                                        Logger.warn("Team " + team.getName() + " is 2 times in one league round");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * End-of-stage handling used after the bronze match. Unlike processRoundResult, it never
     * creates barrages.
     */
    private void processRoundFinish(Division division, StageSchedule scheduleTeam) {
        this.handleDivisionBonus(division, scheduleTeam);
    }

    /**
     * Returns a clone, so callers can shift the date without moving the season calendar.
     */
    public GameDate copySettings() {
        return this.getSeasonSettings().clone();
    }

    /**
     * For license exams, riders whose number is 0 are inserted into the rider store before the
     * race gets its riders.
     */
    void applyCompetitionRiders(Race race, ArrayList<Competitor> competitors) {
        if (race instanceof LicenseExamCareer) {
            for (Competitor competitor : competitors) {
                if (competitor.getNumber() == 0) {
                    this.matchSettings.insertRider(competitor);
                }
            }
        }
        race.assignRiders(competitors);
    }

    protected void assignRiderToTeam(app.match.model.Team team, Competitor competitor) {
        this.division.registerTeam(this.getSeasonSettings(), competitor, team);
    }

    /**
     * Loads the stores and saved races of a season the calendar does not hold yet. Failures are
     * logged and swallowed, so the season stays unloaded and a later call tries again.
     */
    public void loadSeasonIfMissing(int season) {
        if (!this.dateCalendar.isSeasonLoaded(season)) {
            try {
                this.saveSeasonToDatabase(season);
                this.loadSeasonData(season);
            } catch (Exception e) {
                Logger.error("Error while reading season " + season + " data from DB", e);
            }

        }
    }

    /**
     * On the last day of the year the day is never over. Otherwise it is over once the sponsor
     * controller reports no pending items.
     */
    boolean isDayOver() {
        if (this.getSeasonSettings().isLastDayOfYear()) {
            return false;
        }
        // Any pending sponsor item keeps the day open.
        int competitorsForToday = this.sponsorStore.getPendingCount();
        return competitorsForToday <= 0;
    }

    /**
     * Takes the race's requested riders, adds those unavailable on today's date to the shared
     * totalRiders, and removes everything in totalRiders from the request. Riders found
     * unavailable earlier in the same pass are dropped too.
     */
    protected ArrayList<Competitor> collectTeamRiders(Race competitor,
                                                      ArrayList<Competitor> totalRiders) {
        ArrayList<Competitor> riders = competitor.getNextRiders();
        Collection<Competitor> riders2 = CompetitorBase.getUnavailableRiders(riders, this.getSeasonSettings());
        totalRiders.addAll(riders2);
        riders.removeAll(totalRiders);
        return riders;
    }

    public boolean isLastSeasonStep() {
        // Steps counted from 0 upward; step 7 and beyond count as the last.
        return this.seasonCalendar.getStep() >= 7;
    }

    public TeamBuilder getTeamBuilder() {
        return this.teamBuilder;
    }

    /**
     * Null riders are ignored. Despite the name, it records a transfer with the given team as
     * source and no destination; removeRiderFromSeason relies on this call to drop a team from the
     * rider's list.
     */
    void moveRiderToTeam(Competitor competitor, Team team) {
        if (competitor == null)
            return;
        GameDate gameDate = this.getSeasonSettings();
        this.division.recordTransfer(gameDate, competitor, team, null);
    }

    public CompetitionManager getPositionResolver() {
        return this.positionResolver;
    }

    /**
     * Picks one of the two teams with equal chance and detaches the rider from it.
     */
    protected void moveRiderToRandomTeam(Competitor competitor, Team primaryTeam, Team secondaryTeam) {
        Random random = new Random();
        Team newTeam = random.nextBoolean() ? secondaryTeam : primaryTeam;
        this.moveRiderToTeam(competitor, newTeam);
    }

    /**
     * The second argument is the day of the year, as in the other calendar lookups.
     */
    public ArrayList<Race> getSeasonSchedule(int year, int dateLong) {
        return this.dateCalendar.getRaces(year, dateLong);
    }

    public ContractRegistry getContractStore() {
        return this.contractStore;
    }

    public Tournament getTournament(Country country, boolean twoDiv) {
        return this.championshipStore.getTournament(country, twoDiv);
    }

    public ChampionshipManager getChampionshipStore() {
        return this.championshipStore;
    }

    /**
     * Hook run at the end of a season step; the default does nothing.
     */
    public void afterSeasonStep() {
    }

    /**
     * Detaches the rider from every team, then retires him for the current year. Each transfer
     * must remove team index 0 from the rider's list for the loop to end.
     */
    protected void removeRiderFromSeason(Competitor competitor) {
        while (competitor.getTeamCount() > 0) {
            Team team = competitor.getTeam(0);
            this.division.recordTransfer(this.getSeasonSettings(), competitor, team, null);
        }
        int seasonYear = this.getSeasonYear();
        this.matchSettings.retireRider(competitor, seasonYear);
    }

    protected GameDate getSeasonSettings() {
        return this.seasonCalendar.getDate();
    }

    public Difficulty getDifficulty() {
        return this.seasonCalendar.getDifficulty();
    }

    public LeagueTournament getTeamStore() {
        return this.tournamentStore;
    }

    public HelmetChampionship getHelmetChampionship(HelmetChampionshipType type) {
        return this.helmetStore.getChampionship(type);
    }

    /**
     * Saves all rider data inside one transaction.
     */
    public void saveAllSeasonData() throws SQLiteGdxException {
        this.seasonCalendar.beginTransaction();
        this.matchSettings.save();
        this.seasonCalendar.commit();
    }

    public HelmetChampionshipTournament getHelmetStore() {
        return this.helmetStore;
    }

    /**
     * Registers the rider with the team on today's date and always reports success, so callers'
     * failure branches only matter if a subclass overrides it.
     */
    boolean assignRiderSlot(Competitor competitor, LeagueTeam division, app.match.model.Team team) {
        GameDate gameDate = this.getSeasonSettings();
        this.division.registerTeam(gameDate, competitor, team);
        return true;
    }

    public SponsorController getSponsorController() {
        return this.sponsorStore;
    }

    /**
     * Reloads a race from the database: when saved lineups exist, it refreshes the race state and
     * reads its heats, returning true. Errors are logged and give false.
     */
    public boolean updateCompetitionResults(Race competitor) {
        try {
            if (this.positionResolver.readLineups(competitor, this.matchSettings)) {
                competitor.updateState();
                this.positionResolver.readHeats(competitor);
                return true;
            }
        } catch (Exception e) {
            Logger.error("Unable to update competition results from DB for competition id: " + competitor.getId(), e);
        }
        return false;
    }

    /**
     * True means the race needs the player; advanceCompetitions then stops the day instead of
     * auto-completing it.
     */
    abstract boolean isRiderSuitableForRace(Race race);

    protected Difficulty getDifficultyLevel() {
        return this.seasonCalendar.getAiDifficulty();
    }

    @Override
    public void onResult(Race race, Substitution replacements) {
        // Substitutions are stored under the race id.
        this.positionResolver.saveSubstitution(race.getId(), replacements);
    }

    /**
     * Returns the first of the rider's teams that belongs to the given club, or null when none
     * does or the rider has no teams.
     */
    public app.match.model.Team findRiderTeamInDivision(Competitor competitorBericht, Club club) {
        for (int i = 0; i < competitorBericht.getTeamCount(); i++) {
            Team team = competitorBericht.getTeam(i);
            if (!(team instanceof app.match.model.Team))
                continue;
            app.match.model.Team team2 = (app.match.model.Team) team;
            if (team2.getClub() == club)
                return team2;
        }
        return null;
    }

    /**
     * Re-reads from the database every unfinished race of today; a day without races returns at
     * once.
     */
    public void refreshActiveCompetitions() {

        ArrayList<Race> active = this.loadCurrentCompetitions();
        if (active == null)
            return;
        for (Race race : active) {
            if (race.isFinished())
                continue;
            this.updateCompetitionResults(race);
        }
    }

    @Override
    public void onHeatEnd(Heat2 heat) {
        this.positionResolver.saveHeatResults(heat);
    }

    /**
     * Only today's races that are still pending, in contrast to loadCurrentCompetitions.
     */
    ArrayList<Race> loadCompetitions() {
        return this.dateCalendar.getPendingRaces(this.getSeasonYear(), this.getSeasonSettings().getDayOfYear());
    }

    /**
     * The order matters: results are saved before they are applied, because the playoff resolver
     * and the table stats read them back through the CompetitionManager. Exceptions are logged,
     * not rethrown.
     */
    @Override
    public void onRaceEnd(Race match) {
        try {
            this.updateTeamMembers(match);
            this.positionResolver.saveResults(match);
            this.applyCompetitionResult(match);
        } catch (Exception e) {
            Logger.error("Error while updating competition result in DB", e);
        }
    }

    abstract void onLicenceExamRider(LicenseExamCareer licence, Competitor competitor);

    /**
     * Runs the base checks, then the duplicate-team checks for season 2022 only.
     */
    @Override
    public void validate() {
        super.validate();

        this.checkLeagueRoundDuplicates(2022);
        this.checkSameDayTeams(2022);
    }

    /**
     * Among the rider's teams with a league this season, returns the one whose league has the
     * smallest rank. Ties keep the earlier team, and null means none. For example, teams in ranks
     * 3 and 1 yield the rank-1 team.
     */
    app.match.model.Team findBestTeamForRider(Competitor competitor) {
        int noTeamSlot;
        Division lowestPosition = null;
        app.match.model.Team bestTeam = null;
        int seasonYear = this.getSeasonYear();
        noTeamSlot = 0;
        while (noTeamSlot < competitor.getTeamCount()) {
            Team team = competitor.getTeam(noTeamSlot);
            if (team instanceof app.match.model.Team) {

                app.match.model.Team team2 = (app.match.model.Team) team;
                Division stageSchedule = team2.getLeague(seasonYear);
                if (stageSchedule != null) {
                    boolean better = lowestPosition == null || stageSchedule.getRank() < lowestPosition.getRank();
                    if (better) {
                        lowestPosition = stageSchedule;
                        bestTeam = team2;
                    }
                }
            }
            ++noTeamSlot;
        }

        return bestTeam;
    }

    private void handleQuarterEvent(BarrageRound club) {

    }

    public TournamentManager getRelegationStore() {
        return this.relegationStore;
    }

    /**
     * Tells the season calendar the test ride for this race is finished.
     */
    @Override
    public void prepareRace(Race race) {
        this.seasonCalendar.finishTestRide(race);
    }

    /**
     * Lists every year from 2022 to the current one inclusive; for example, in 2024 it returns
     * [2022, 2023, 2024].
     */
    public Integer[] getSeasonYears() {
        int currentYear = this.getSeasonYear();
        Integer[] years = new Integer[currentYear - 2022 + 1];
        int index = 0;
        for (int year = 2022; year <= currentYear; year++) {
            years[index] = year;
            index++;
        }
        return years;
    }

    public boolean isEventStored(long cid) {
        return this.getCareerData().canAfford(cid);
    }

    @Override
    public int getYear() {
        return this.getSeasonYear();
    }

    public int getSeasonYear() {
        return this.getSeasonSettings().getYear();
    }

    public abstract CareerData getCareerData();

    /**
     * Default new-season setup: fill the junior teams. It runs inside prepareSession's
     * transaction, before the season's races are created.
     */
    protected void runTournamentSetup() {
        this.assignRidersToTeams();
    }

    /**
     * Attaches this simulation to the loader and loads every store for the current year, which
     * also clears the calendar's entries for that year. A new season then builds its setup and
     * races in one transaction; a resumed one reloads its saved races.
     */
    @Override
    public void prepareSession() throws Exception {
        this.seasonDataStore.attach(this);
        int year = this.getSeasonYear();
        this.saveSeasonToDatabase(year);

        if (this.seasonCalendar.isNewSeason()) {
            this.seasonCalendar.beginTransaction();

            this.runTournamentSetup();
            this.saveSeasonData(year);

            this.seasonCalendar.commit();
        } else {
            this.loadSeasonData(year);
        }
    }

    /**
     * Called on every day-over, not just weekly; each task checks the weekday and week. Monday
     * applies country championship results in their scheduled week and fills relegation rounds in
     * theirs. The Grand Prix season is created four weeks before its scheduled week, so week 20
     * means the Monday of week 16, and helmet seasons follow the same rule.
     */
    void runWeeklyTasks() throws Exception {
        int season = this.getSeasonYear();
        WeekDay day = this.getSeasonSettings().getWeekDay();
        int week = this.getSeasonSettings().getWeek();

        // MONDAY
        if (day == WeekDay.Monday) {
            for (CountryChampionship championship : this.championshipStore.getTournaments()) {
                if (this.championshipStore.getSchedule(season, championship).getWeek() == week) {
                    this.championshipStore.applyResults(season, championship, this.matchSettings);
                }
            }
            if ((this.tournamentStore.getSchedule(season).getWeek() - 4) == week) {
                this.tournamentStore.createGrandPrixSeason(season, this.matchSettings);
            }
            if (this.relegationStore.getSchedule(season).getWeek() == week) {
                this.relegationStore.fillRounds(season, this.matchSettings);
            }
            for (HelmetChampionshipType type : HelmetChampionshipType.values()) {
                HelmetChampionship helmet = this.helmetStore.getChampionship(type);
                if ((this.helmetStore.getSchedule(season, helmet).getWeek() - 4) == week) {
                    this.helmetStore.createSeason(season, helmet, this.schedule, this.matchSettings);
                }
            }
        }
        // Challenge seasons are created on Monday of week 2, in every season except 2022.
        if (week == 2 && day == WeekDay.Monday && season != 2022) {
            this.tournamentStore.createChallengeSeason(season, this.matchSettings);
        }

        // Within the transfer season: the first window's Monday (not in 2022) moves and swaps
        // riders. The second window's Sunday (not in 2022) distributes contracts. Outside the
        // windows, the lineup week's Monday retires riders, and every other day runs random roster
        // moves.
        if (ButtonFactory.isTransferSeason(week)) {
            SeasonPattern pattern = ButtonFactory.getTransferPattern();
            if (pattern.isTransferWindow(week)) {
                if (pattern.getFirstWindow() == week) {
                    // MONDAY
                    if (day == WeekDay.Monday && season != 2022) {
                        this.scheduleRiderTransfers();
                        this.swapRiderPairs();
                        this.updateRiderStats();
                    }
                } else if (pattern.getSecondWindow() == week && day == WeekDay.Sunday) {
                    if (season != 2022) {
                        this.distributeRiderContracts();
                    }
                }
            } else {
                if (ButtonFactory.getLineupPattern().getWeek() == week) {
                    // MONDAY
                    if (day == WeekDay.Monday) {
                        // In 2022, riders listed in two of the selected club's teams are resolved
                        // before retirements.
                        if (season == 2022)
                            this.checkCrossTeamRiders();
                        this.pickLineupRiders();
                    }
                } else {
                    this.updateSponsorRandomly();
                }
            }
        }
    }

    /**
     * A race cannot start if it is a license exam, has already started or is the player's own
     * race.
     */
    @Override
    public boolean canStart(RaceSetup setup
    ) {
        if (setup.getRace() instanceof LicenseExamCareer)
            return false;

        if (setup.getRace().hasStarted()) {
            return false;
        }

        return this.seasonCalendar.getPlayerRaceId() != setup.getRace().getId();
    }

    public abstract boolean isSponsoredDivision(Division division);

    public abstract boolean isPlayerTeam(Team team);

    public abstract void handleContract(Contract contract);

    /**
     * Skill must lie in the league's inclusive range; for example, with min 0.4 and max 0.7, a
     * skill of 0.7 passes and 0.71 fails.
     */
    protected boolean isRiderSuitable(Competitor competitor, LeagueTeam division2, app.match.model.Team team) {
        if (competitor.getSkill() > division2
                .getMaxSkill()) {
            return false;
        }
        if (competitor.getSkill() < division2.getMinSkill()) {
            return false;
        }
        return true;
    }

    public abstract boolean isContractAccepted(Contract contract);

    public abstract boolean isPlayerControlled(Competitor competitor);

    public abstract Country getPlayerCountry();

    /**
     * Added to the age band base for inactive riders in adjustRiderSkills.
     */
    protected int getRiderPenalty(Competitor competitor) {
        return -4;
    }

    public void resetSeasonState() {
        this.seasonCalendar.reset();
    }

    /**
     * Checks run in order: rejects a move to the same team, a transfer the first team does not
     * accept, a next-year contract rejection, a target team already at its threshold count for the
     * rider's group, or a blocked transfer.
     */
    protected boolean canSwapRiders(app.match.model.Team primaryTeam, app.match.model.Team secondaryTeam, Competitor competitor) {
        if (primaryTeam == secondaryTeam)
            return false;

        int seasonId = this.getSeasonYear();
        PendingContractStatus status1 = primaryTeam.checkTransfer(secondaryTeam, competitor, seasonId, false);
        if (status1 != PendingContractStatus.ContractAccepted)
            return false;
        status1 = this.checkContractStatus(secondaryTeam, competitor);
        if (status1 != PendingContractStatus.ContractAccepted)
            return false;

        if (this.isRiderEligible(competitor, secondaryTeam))
            return false;

        return !ButtonFactory.isTransferBlocked(competitor, secondaryTeam, seasonId);
    }

    public boolean isSeasonOver() {
        if (this.getSeasonSettings().isLastDayOfYear()) {
            return true;
        }
        return false;
    }

    /**
     * Compares next year's levels of the target team and of the rider's current team in the
     * target's club. For example, levels 3 and 1 give a difference of 2 and are rejected. A rider
     * in his team's active lineup is also rejected for a difference of 1 or more, and a rider with
     * no team in that club is accepted.
     */
    protected PendingContractStatus checkContractStatus(app.match.model.Team priorityTeam, Competitor competitor) {
        LeagueTeam nextLeague = this.resolveNextYearDivision(priorityTeam);
        app.match.model.Team rotationRiderTeam = this.findRiderTeamInDivision(competitor, nextLeague.getClub());
        if (rotationRiderTeam != null) {
            Division nextRotatedTeamLeague = this.resolveNextYearDivision(rotationRiderTeam);
            // target is 2 div lower
            int leagueDiff = nextLeague.getLevel() - nextRotatedTeamLeague.getLevel();
            if (leagueDiff >= 2) {
                // rider don't want to go 2 division's lower in one move
                return PendingContractStatus.Rejected_RiderDontWantToGo2DivisionsLower;
            }
            boolean riderMovedInActiveSquad = LineupPreparer.prepareTeamLineup(
                    nextRotatedTeamLeague.getRules(),
                    rotationRiderTeam, this.getSeasonYear()).contains(competitor);
            if (riderMovedInActiveSquad) {
                int diff = nextLeague.getLevel() - nextRotatedTeamLeague.getLevel();
                if (diff >= 1) {
                    return PendingContractStatus.Rejected_RiderIsInLineupDivisionHigher;
                }
            }
        }
        return PendingContractStatus.ContractAccepted;
    }

    protected void adjustRiderScore(Competitor competitor, float min, float max) {
        competitor.adjustProgress(min, max);
    }

    /**
     * Only the number of teams counts: three or more makes a top rider.
     */
    protected boolean isTopRider(Competitor competitor) {
        if (competitor.getTeamCount() >= 3)
            return true;
        return false;
    }

    /**
     * Builds a new season's races and adds them to the calendar, whereas loadSeasonData reloads
     * saved ones.
     */
    protected void saveSeasonData(int year) throws SQLiteGdxException {
        ArrayList<Race> competitions = this.seasonDataStore.createSeason(year);
        this.dateCalendar.addRaces(competitions);
    }

    /**
     * Within one transaction, it advances the calendar and reads the year afterwards, so a step
     * that enters a new year works on that year. It then places teams, loads the stores, creates
     * the races, caps potentials and runs the subclass hook.
     */
    public void runSeasonStep() throws Exception {
        this.seasonCalendar.beginTransaction();

        this.seasonCalendar.advance(1);
        int year = this.getSeasonYear();
        this.resolveTeamPositions(year);
        this.saveSeasonToDatabase(year);
        this.saveSeasonData(year);

        this.adjustRiderRatings();
        this.afterSeasonStep();

        this.seasonCalendar.commit();
    }

    /**
     * Makes sure the schedule has the season, loads each store's data for the year and clears the
     * calendar's entries for it. It then loads results into the rider store. Exceptions propagate
     * to the caller.
     */
    protected void saveSeasonToDatabase(int year) throws Exception {
        this.schedule.ensureSeason(year);
        this.tableStore.loadSeason(year);
        this.championshipStore.loadSeason(year);
        this.relegationStore.loadSeason(year);
        this.helmetStore.loadSeason(year);
        this.tournamentStore.loadSeason(year);

        this.dateCalendar.resetSeason(year);

        this.tournamentStore.loadResults(year, this.matchSettings);
        this.championshipStore.loadResults(year, this.matchSettings);
        this.relegationStore.loadResults(year, this.matchSettings);
        this.helmetStore.loadResults(year, this.matchSettings);
    }

    /**
     * Places every team in the division and at the position the resolver gives for the year. If
     * the club has a junior league, it puts the team at the same place in the junior competition
     * of the same level.
     */
    protected void resolveTeamPositions(int year) {
        NextYearTeamPositionResolver directProvider = new NextYearTeamPositionResolver(
            this.positionResolver, this.schedule);

        for (Club club : this.schedule.getClubs()) {
            for (app.match.model.Team team : club.getTeams()) {
                directProvider.resolve(team, year);
                Division division = directProvider.getDivision();
                int place = directProvider.getPosition();
                this.schedule.assignTeam(year, division, team, place);
                if (club.hasJuniorLeague()) {
                    JuniorCompetition juniorClass = club.getJuniorCompetition(division.getLevel());
                    this.schedule.assignTeam(year, juniorClass, team, place);
                }
            }
        }

    }

    /**
     * Returns true only when the day was completed and advanced. Races run in comparator order.
     * They are settled first, then each is prepared: races that need the player are left waiting,
     * and every other race is completed automatically. If any race waits, or the day is not over
     * yet, it returns false without running the daily tasks.
     */
    public boolean advanceCompetitions(boolean forceResolveResult)
            throws Exception {

        ArrayList<Race> competitions = this.loadCompetitions();
        Collections.sort(competitions, this.riderComparator);

        this.seasonCalendar.beginTransaction();

        this.processCompetitionResults(competitions, forceResolveResult);

        boolean competitionIsStarting = false;
        for (Race competitor : competitions) {
            competitor.prepare(this);
            if (this.isRiderSuitableForRace(competitor)) {
                competitionIsStarting = true;
                continue;
            }
            competitor.complete();
        }
        this.seasonCalendar.commit();
        if (competitionIsStarting) {
            return false;
        }

        if (this.isDayOver()) {
            this.seasonCalendar.beginTransaction();

            this.runWeeklyTasks();
            this.adjustRiderSkills();

            this.seasonCalendar.advance(1);

            this.seasonCalendar.commit();

            return true;
        }
        return false;
    }

    protected void loadSeasonData(int year) throws SQLiteGdxException {
        ArrayList<Race> competitions = this.seasonDataStore.loadSeason(year);
        this.dateCalendar.addRaces(competitions);
    }

    /**
     * Builds table stats for the division and season; when the flag is true it also stores them in
     * the schedule, as handleRoundEvents requests.
     */
    public TeamStatsSink createTournamentRound(int season, Division scheduleTeam, boolean maxDiffEnabled) throws SQLiteGdxException {
        TeamStatsSink wt = this.positionResolver.createStats(season, scheduleTeam, maxDiffEnabled);
        if (maxDiffEnabled) {
            this.schedule.saveStats(wt, season, scheduleTeam);
        }
        return wt;
    }

    /**
     * Always true here; subclasses can override it to stop scheduleRiderTransfers from releasing a
     * rider.
     */
    boolean isRiderActive(Competitor competitor) {
        return true;
    }

    public abstract RaceSetup createRaceSetup(GameFactory gameFactory);

    public abstract Race getCurrentRace();
}
