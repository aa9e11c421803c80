/*
 * Stores and restores a career's competition data in SQLite tables: start lineups, per-heat ride
 * results and substitutions, final places, Grand Prix points, team match points, and the start
 * lists that fill championship standings. Readers walk a cursor and hand each row to a model
 * object. Most of them match the stored player or team id against the competitors or teams passed
 * in, and skip rows that match none. Writers insert rows keyed by the competition id. saveResults
 * ends by marking the competition over, and saveHeatResults records the last stored heat. Many
 * methods catch SQLiteGdxException, log it and return false, zero or a partly filled result, while
 * others let it reach the caller.
 */
package app.competition.load;

import app.log.Logger;
import app.match.model.CompetitorBase;
import app.match.model.LineupPreparer;
import app.match.model.match.GrandPrixMatch;
import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Substitution;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CompetitionTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CountryChampionshipsLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixChallengeLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixCompetitionPointsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HelmetChampionshipLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualCompetitionResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.MatchResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.RaceResultsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.SubstitutionsTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.WorldJuniorChampionshipLineupTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CompetitionManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.GrandPrixResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.IndividualResult;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.MatchResults;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.RaceResults;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.results.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class CareerGameManager extends CompetitionManager
{
    private final CompetitionTable competitionStore;
    private final SubstitutionsTable substitutionDao;

    /**
     * Holds each rider's final place per individual competition; readIndividualResults reads it
     * and saveResults writes it.
     */
    private final IndividualCompetitionResultsTable lineupDao;
    private final CountryChampionshipsLineupTable standingsDao;
    private final WorldJuniorChampionshipLineupTable teamDao;
    private final HelmetChampionshipLineupTable championshipDao;
    private final GrandPrixLineupTable statsDao;
    /**
     * Holds Grand Prix points per rider and competition, read by createGrandPrixResult and written
     * by saveResults.
     */
    private final GrandPrixCompetitionPointsTable grandPrixDao;
    private final GrandPrixChallengeLineupTable classificationDao;

    private final RaceResultsTable raceResultDao;
    private final MatchResultsTable matchResultDao;
    private final SqliteDatabase database;

    public CareerGameManager(CompetitionTable competitionStore, RaceResultsTable raceResultDao,
        MatchResultsTable matchResultDao, SqliteDatabase database, IndividualCompetitionResultsTable lineupDao,
        CountryChampionshipsLineupTable standingsDao,WorldJuniorChampionshipLineupTable teamDao,
        HelmetChampionshipLineupTable championshipDao, GrandPrixCompetitionPointsTable grandPrixDao,
        GrandPrixLineupTable statsDao, GrandPrixChallengeLineupTable classificationDao, SubstitutionsTable substitutionDao)
    {
        this.competitionStore = competitionStore;
        this.raceResultDao = raceResultDao;
        this.substitutionDao = substitutionDao;
        this.matchResultDao = matchResultDao;
        this.database = database;
        this.lineupDao = lineupDao;
        this.standingsDao = standingsDao;
        this.teamDao = teamDao;
        this.championshipDao = championshipDao;
        this.statsDao = statsDao;
        this.grandPrixDao = grandPrixDao;
        this.classificationDao = classificationDao;
    }

    /**
     * Fills result with riders in the order the stored rows come back, each with its stored place.
     * A row whose player id matches no competitor is skipped, so trailing slots stay null with
     * place 0. For example, rows for players 7, 9 and 4, with only 7 and 4 among competitors, give
     * riders [r7, r4, null] and places [p7, p4, 0]. With no rows, result is left untouched. A read
     * error is logged and setResults is not called.
     */
    private void readIndividualResults(IndividualResult result, Competitor[] competitors) {
        try (Cursor2 c = lineupDao.queryByCompetitionId(result.getCompetitionId())) {
            if (c.moveToFirst()) {
                int count = c.getCount();

                Competitor[] orderedRiders = new Competitor[count];
                int[] places = new int[count];

                int index = 0;
                while (true) {
                    for (Competitor r : competitors) {
                        if (r.getId() == lineupDao.playerId.readValue(c)) {
                            orderedRiders[index] = r;
                            places[index] = lineupDao.place.readValue(c);
                            ++index;

                            break;
                        }
                    }

                    // Stops once the cursor runs out; index counts matched rows only, so it
                    // reaches count only when every row matched.
                    if (c.moveToNext() == false || index >= count)
                        break;
                }

                result.setResults(orderedRiders, places);
            }
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to read individual competition result entity from base for " + result.getName(), ex);
        }
    }

    /**
     * Adds each stored rider with their start position for that year and round; ids are not
     * checked against any competitor list, and read errors reach the caller.
     */
    @Override
    protected void readCountryChampionshipStandings(int year, int raceNo, Standings standings) throws SQLiteGdxException
    {
        try (Cursor2 c = standingsDao.queryLineup(year, raceNo)) {
            while (c.moveToNext()) {
                standings.add(standingsDao.playerId.readValue(c), standingsDao.startPosition.readValue(c));
            }
        }
    }

    /**
     * Like the other standings readers, copies every row's player id and start position into
     * standings in cursor order.
     */
    @Override
    protected void readGrandPrixChallengeStandings(int year, Standings standings) throws SQLiteGdxException
    {
        try (Cursor2 c = classificationDao.findByYear(year)) {
            while (c.moveToNext()) {
                standings.add(classificationDao.playerId.readValue(c), classificationDao.startPosition.readValue(c));
            }
        }
    }

    @Override
    protected void readGrandPrixStandings(int year, Standings standings) throws SQLiteGdxException
    {
        try (Cursor2 c = statsDao.findByYear(year)) {
            while (c.moveToNext()) {
                standings.add(statsDao.playerId.readValue(c), statsDao.startPosition.readValue(c));
            }
        }
    }

    /**
     * The helmet championship type narrows the query, so each type fills standings from its own
     * rows.
     */
    @Override
    protected void readHelmetChampionshipStandings(int year, HelmetChampionshipType type, Standings standings) throws SQLiteGdxException
    {
        try (Cursor2 c = championshipDao.queryByYearAndType(year, type)) {
            while (c.moveToNext()) {
                standings.add(championshipDao.playerId.readValue(c), championshipDao.startPosition.readValue(c));
            }
        }
    }

    @Override
    protected void readWorldJuniorChampionshipStandings(int year, Standings standings) throws SQLiteGdxException
    {
        try (Cursor2 c = teamDao.findByYear(year)) {
            while (c.moveToNext()) {
                standings.add(teamDao.playerId.readValue(c), teamDao.startPosition.readValue(c));
            }
        }
    }

    /**
     * Places are read first, then stored Grand Prix points are added per player id. If the points
     * query fails, the error is logged and the result is returned with the points read so far.
     */
    @Override
    protected GrandPrixResult createGrandPrixResult(GrandPrixMatch ch, Competitor[] allRiders) {
        GrandPrixResult result = new GrandPrixResult(ch);
        readIndividualResults(result, allRiders);

        try (Cursor2 c = grandPrixDao.findByCompetition(ch.getId())) {
            while (c.moveToNext()) {
                result.addPoints(grandPrixDao.playerId.readValue(c), grandPrixDao.points.readValue(c));
            }
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to read grand prix competition result entity from base", ex);
        }

        return  result;
    }

    @Override
    protected IndividualResult createIndividualResult(CareerModel career, Competitor[] allRiders)
    {
        IndividualResult result = new IndividualResult(career);
        readIndividualResults(result, allRiders);
        return result;
    }

    /**
     * Returns true once every stored row for the competition has been read, including when there
     * are none; it returns false only after a read error, which is logged. Rows for riders not
     * found in riders are dropped.
     */
    @Override
    protected boolean readRaceResults(RaceResults result, CompetitorBase riders)
    {
        try {
            try (Cursor2 c = raceResultDao.findByCompetition(result.getCompetitionId())) {
                while (c.moveToNext()) {
                    Competitor competitor = riders.findRider(raceResultDao.playerId.readValue(c));
                    if (competitor != null)
                        result.addResult(competitor, raceResultDao.raceNo.readValue(c), raceResultDao.lapTime.readFloat(c),
                            raceResultDao.riderState.readEnum(c), raceResultDao.points.readValue(c), raceResultDao.gateNo.readValue(c),
                            raceResultDao.bonus.readValue(c));
                }
            }

            return true;
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to read race results from base for competition id: " + result.getCompetitionId(), ex);
        }

        return false;
    }

    /**
     * Returns false and leaves the race untouched when the competition has no stored lineup.
     * Otherwise, unless the race has a fixed rider count, the count is set to the number of rows.
     * That count includes rows whose rider cannot be found, which are then skipped. onLineupLoaded
     * runs once, after all rows are placed; read errors reach the caller.
     */
    @Override
    public boolean readLineups(Race ch, CompetitorBase riders) throws SQLiteGdxException
    {
        CompetitionLineupTable dao = new CompetitionLineupTable(database);

        try (Cursor2 cursor = dao.queryByCompetition(ch.getId())) {
            if (!cursor.moveToFirst())
                return false;

            if (!ch.hasFixedRiderCount())
                ch.setRiderCount(cursor.getCount());

            do {
                Competitor competitor = riders.findRider(dao.riderId.readValue(cursor));
                if (competitor != null)
                    ch.setRider(competitor, dao.position.readValue(cursor), dao.teamId.readValue(cursor));
            } while (cursor.moveToNext());

            ch.onLineupLoaded();
        }

        return true;
    }

    /**
     * Each joined row of the year's match results passes its points to addPoints for the team in
     * allTeams with the same id. Rows for unknown teams are ignored. A read error is logged and
     * the points gathered so far are returned.
     */
    @Override
    protected MatchResults createMatchResults(int year, Team[] allTeams) {
        MatchResults resultsEntity = new MatchResults(year);
        try (Cursor2 c = competitionStore.queryJoined(matchResultDao.competitionId, year)) {
            while (c.moveToNext()) {
                for (Team team : allTeams) {
                    if (team.getId() == matchResultDao.teamId.readValue(c)) {
                        resultsEntity.addPoints(team, matchResultDao.teamPoints.readValue(c));
                        break;
                    }
                }
            }
        }
        catch (SQLiteGdxException ex) {
            Logger.error("Unable to read match result entity from base", ex);
        }

        return resultsEntity;
    }

    /**
     * Returns the points of the first row for teamId in that competition. A missing row and a read
     * error both give 0, the same as a team that scored nothing.
     */
    @Override
    protected int readTeamPoints(int competitionId, int teamId) {
        try (Cursor2 c = matchResultDao.queryMatchResult(competitionId)) {
            while (c.moveToNext()) {
                if (matchResultDao.teamId.readValue(c) == teamId) {
                    return matchResultDao.teamPoints.readValue(c);
                }
            }
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to read match result of competition id: " + competitionId, ex);
        }
        return 0;
    }

    /**
     * Replays stored data onto the race heat by heat while the race is set silent. For each heat
     * it applies the substitutions first, then each found rider's gate, state and lap time, then
     * calls clearHeatIfDone for that heat number. Silence is lifted after the last heat.
     */
    @Override
    public void readHeats(Race race) throws SQLiteGdxException
    {
        race.setSilent(true);

        for (Heat2 heat : race.getHeats()) {
            int no = heat.getNumber();
            Competitor[] riders = race.getRiders();

            // Substitutions
            try (Cursor2 c = substitutionDao.queryByCompetitionAndRace(race.getId(), no)) {
                while (c.moveToNext()) {
                    // A substitution whose replaced rider is not in the race is skipped. The
                    // replacement is looked up the same way and may be null if it is missing.
                    Competitor oldRider = CompetitorBase.findRiderIn(riders, substitutionDao.oldPlayerId.readValue(c));
                    if (oldRider != null) {
                        Competitor newRider = CompetitorBase.findRiderIn(riders, substitutionDao.newPlayerId.readValue(c));
                        race.applyResult(new Substitution(substitutionDao.raceNo.readValue(c), substitutionDao.substitutionType.readEnum(c),
                            substitutionDao.gateNo.readValue(c), oldRider, substitutionDao.oldPlayerState.readEnum(c), newRider),
                            heat);
                    }
                }
            }

            // Results
            try (Cursor2 c = raceResultDao.findByCompetitionAndRace(race.getId(), no)) {
                while (c.moveToNext()) {
                    Competitor competitor = CompetitorBase.findRiderIn(riders, raceResultDao.playerId.readValue(c));
                    if (competitor != null)
                        race.setRideState(no, competitor, raceResultDao.gateNo.readValue(c), raceResultDao.riderState.readEnum(c),
                            raceResultDao.lapTime.readFloat(c));
                }
            }

            race.clearHeatIfDone(no);
        }

        race.setSilent(false);
    }

    /**
     * Deletes the stored lineup rows of the race and returns the table's answer; a delete error is
     * logged and gives false.
     */
    @Override
    protected boolean removeLineups(Race race)
    {
        try {
            CompetitionLineupTable dao = new CompetitionLineupTable(database);
            return dao.deleteByCompetition(race.getId());
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to remove lineups from db", ex);
            return false;
        }
    }

    /**
     * The stored row is deleted only after the in-memory removal succeeds; a failed delete is
     * logged and the method still returns true.
     */
    @Override
    public boolean removeRider(Race race, Competitor rider) {
        if (super.removeRider(race, rider)) {
            try {
                CompetitionLineupTable dao = new CompetitionLineupTable(database);
                dao.deleteRider(race.getId(), rider.getId());
            } catch (SQLiteGdxException ex) {
                Logger.error("Could not remove player from competition", ex);
            }

            return true;
        }

        return false;
    }

    @Override
    public void saveResults(Race race) throws SQLiteGdxException
    {
        // LineupPreparer races store one row per team slot. Other CareerModel races store each
        // rider's place, and GrandPrixMatch races also store Grand Prix points. Any other race writes
        // no result rows.
        super.saveResults(race);
        LineupPreparer lineupPreparer;
        Competitor[] allRiders;

        if (race instanceof LineupPreparer) {
            lineupPreparer = (LineupPreparer) race;

            int allTeamsCount = lineupPreparer.getTeamCount();
            for (int teamIndex = 0; teamIndex < allTeamsCount; teamIndex++) {
                // An empty team slot is still written, as team id 0 with 0 points, so one row is
                // stored for each of getTeamCount slots.
                int teamId = 0, coins = 0;
                Team team = lineupPreparer.getTeam(teamIndex);
                if (team != null) {
                    teamId = team.getId();
                    coins = lineupPreparer.getTeamPoints(team);
                }

                matchResultDao.insertMatchResult(lineupPreparer.getId(), teamId, coins);
            }
        } else {
            if (race instanceof CareerModel) {
                CareerModel careerRace = (CareerModel) race;
                allRiders = careerRace.getRiders();

                // Null rider slots are skipped; every other rider's place comes from
                // getPositionOf.
                for (int i = 0; i < allRiders.length; ++i) {
                    Competitor r = allRiders[i];
                    if (r != null)
                        lineupDao.addResult(careerRace.getId(), r.getId(), careerRace.getPositionOf(r));
                }

                // This check sits inside the CareerModel branch, so points are written only for
                // races that are both.
                if (race instanceof GrandPrixMatch) {
                    GrandPrixMatch mr = (GrandPrixMatch) race;
                    for (int i = 0; i < allRiders.length; ++i) {
                        Competitor r = allRiders[i];
                        if (r != null)
                            grandPrixDao.addPoints(mr.getId(), r.getId(), mr.getGrandPrixPoints(r));
                    }
                }
            }
        }

        // Reached only when every insert above succeeded; an insert error propagates and leaves
        // the competition not marked over.
        competitionStore.markOver(race.getId());
    }

    /**
     * Writes one row per slot of getRiders with 1-based positions: riders [A, null, B] give rows 1
     * to A, 2 to -1 and 3 to B. An empty slot, a race that is not a LineupPreparer, or a rider
     * with no team all store team id -1. A write error is logged and ends the loop, so only the
     * rows before it stay stored.
     */
    @Override
    public void saveLineups(Race race) {
        try {
            // A lineup saved again replaces the stored one.
            removeLineups(race);
            LineupPreparer lineupPreparer = null;
            if (race instanceof LineupPreparer)
                lineupPreparer = (LineupPreparer) race;

            Competitor[] allRiders = race.getRiders();

        for (int trackNo = 0; trackNo < allRiders.length; ++trackNo) {
            int riderId = -1, teamId = -1;

            Competitor competitor = allRiders[trackNo];
            if (competitor != null) {
                riderId = competitor.getId();

                if (lineupPreparer != null) {
                    Team team = lineupPreparer.getTeamOf(competitor);
                    if (team != null)
                        teamId = team.getId();
                }
            }

            CompetitionLineupTable dao = new CompetitionLineupTable(database);
            dao.insert(race.getId(), trackNo + 1, riderId, teamId);
        }
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to save lineups to db", ex);
        }
    }

    /**
     * Writes one row per non-null entry with its gate index, gap, rider, heat points, state and
     * bonus flag, using the heat listener's id as the competition id. It then stores the heat
     * number as the competition's last race number, which CompetitionLoader restores as the
     * current heat. An insert error is logged and skips the rest, including that update.
     */
    @Override
    public void saveHeatResults(Heat2 heat) {
        try {
            for (RaceStanding ri : heat.getRiderEntries()) {
                if (ri != null) {
                    // The bonus flag marks a scoring ride directly behind a teammate.
                    RaceStanding teammate = heat.findTeammate(ri);
                    // Example: a rider on 2 points with a teammate on 3 gets the bonus; a rider on
                    // 0 never does, even with a teammate on 1.
                    boolean bonus = ri.getScore() > 0 && teammate != null && teammate.getScore() == ri.getScore() + 1;
                    raceResultDao.addResult(heat.getListener().getId(), heat.getNumber(), ri.getIndex(), ri.getGap(),
                        ri.getRider().getId(), heat.getPoints(ri.getRider()), ri.getState(), bonus);
                }
            }

            competitionStore.updateLastRaceNo(heat.getListener().getId(), heat.getNumber());
        } catch (SQLiteGdxException ex) {
            Logger.error("PlayerCareerGameManager - Error while updating race result in DB", ex);
        }
    }

    /**
     * A substitution without a replaced rider is stored with old rider id -1 and whatever state it
     * carries. The replacement's id is read directly, so a substitution must have one. Errors are
     * logged, not thrown.
     */
    @Override
    public void saveSubstitution(int raceNo, Substitution s) {
        int oldRiderId = (s.getRider() != null) ? s.getRider().getId() : -1;
        RiderState oldRiderState = (s.getState() != null) ? s.getState() : null;

        try {
            substitutionDao.addSubstitution(raceNo, s.getIndex(), oldRiderId, oldRiderState, s.getReplacement().getId(), s.getRidingNumber(), s.getType());
        } catch (SQLiteGdxException ex) {
            Logger.error("PlayerCareerGameManager - Error while updating substitutions in DB", ex);
        }
    }
}
