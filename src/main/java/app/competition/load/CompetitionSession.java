/*
 * Career state that writes its changes to the career options table and pairs its transactions with
 * a database transaction. loadFromDatabase fills the inherited fields from stored values.
 * setLeague, advance, finishTestRide and meetSponsor change memory through the superclass and
 * store the new values. commit closes the database transaction after the superclass commit.
 */
package app.competition.load;

import app.log.Logger;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerOptionsTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.CareerState;

public class CompetitionSession extends CareerState
{
    private final SqliteDatabase database;
    private final CareerOptionsTable competitionDao;

    public CompetitionSession(SqliteDatabase database, CareerOptionsTable competitionDao) {
        this.database = database;
        this.competitionDao = competitionDao;
    }

    @Override
    public void setLeague(int leagueNumber) throws SQLiteGdxException {
        // Saves the inherited league field as super left it, not the argument.
        super.setLeague(leagueNumber);
        competitionDao.saveLeague(league);
    }

    @Override
    public void beginTransaction() throws SQLiteGdxException
    {
        // If super throws, no database transaction is opened.
        super.beginTransaction();
        database.beginTransaction();
    }

    @Override
    public void commit() throws SQLiteGdxException
    {
        // commit is reached only when super.commit returns normally.
        super.commit();
        // Commits, then ends the transaction opened in beginTransaction.
        database.commit();
        database.endTransaction();
        // A set-up season is set up once, even when the career is loaded again before its first day.
        if (active) {
            competitionDao.markFirstSeasonLineupFilled();
            active = false;
        }
    }

    @Override
    public void finishTestRide(Race race)
    {
        try {
            // Memory is updated only when the store reports success; an error is logged and
            // changes nothing. meetSponsor follows the same rule.
            boolean r = competitionDao.setLastTestRideCompetition(race);
            if (r)
                super.finishTestRide(race);
        } catch (SQLiteGdxException ex) {
            Logger.error("Error while finishing test ride", ex);
        }
    }

    @Override
    public void meetSponsor()
    {
        try {
            boolean r = competitionDao.setLastMeetingWithSponsors(getDate());
            if (r)
                super.meetSponsor();
        } catch (SQLiteGdxException ex) {
            Logger.error("Error while meeting with sponsor", ex);
        }
    }

    @Override
    public boolean advance(int days) throws SQLiteGdxException
    {
        boolean next = super.advance(days);
        // Only a day change that super accepts is stored, together with the first-season flag;
        // active is left as it is.
        if (next) {
            competitionDao.updateCurrentDate(getDate());
            competitionDao.markFirstSeasonLineupFilled();
            return true;
        }

        return false;
    }

    /**
     * Overwrites the in-memory fields from stored values. active is the inverse of the stored
     * first-season flag, and round comes from the last test-ride competition id.
     */
    public void loadFromDatabase() throws SQLiteGdxException {
        league = competitionDao.readLeague();
        season = competitionDao.getCurrentDate().getYear();
        round = competitionDao.getLastTestRideCompetitionId();
        day = competitionDao.getCurrentDate().getDayOfYear();
        sponsorMeeting = competitionDao.getLastMeetingWithSponsors();
        active = !competitionDao.isFirstSeasonLineupFilled();
        rideDifficulty = competitionDao.getRideDifficulty();
        financeDifficulty = competitionDao.getFinanceDifficulty();
    }
}
