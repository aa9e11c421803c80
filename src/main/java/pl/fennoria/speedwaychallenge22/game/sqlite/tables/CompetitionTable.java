package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.FloatColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

/**
 * One row per career competition of any kind: track, date, conditions and progress. The kind is
 * given by the table whose competition_id points at the row's _id.
 */
public class CompetitionTable extends SqlTable {

    public final IntColumn id = new IntColumn(this, "_id");
    public final IntColumn trackId = new IntColumn(this, "track_id");
    public final IntColumn year = new IntColumn(this, "year");
    public final IntColumn dayOfYear = new IntColumn(this, "day_of_year");
    public final IntColumn lastRaceNo = new IntColumn(this, "last_race_no");
    public final BooleanColumn isOver = new BooleanColumn(this, "is_over");
    public final FloatColumn surfaceGrip = new FloatColumn(this, "surface_grip");
    public final IntColumn audience = new IntColumn(this, "audience");
    public final EnumColumn<Weather> weather = new EnumColumn<>(this, "weather", Weather.class);
    public final IntColumn heatSetNo = new IntColumn(this, "heat_set_no");

    public CompetitionTable(SqliteDatabase database) {
        super(database, "competitions");
    }

    /**
     * A new competition starts with no race run and not over. Returns the new row's _id.
     */
    public int insertCompetition(GameDate date, Track track, int heatSetNo, Weather weather, float surfaceGrip, int audience)
            throws SQLiteGdxException {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.trackId, track.getId());
        putColumn(values, this.year, date.getYear());
        putColumn(values, this.dayOfYear, date.getDayOfYear());
        putColumn(values, this.lastRaceNo, 0);
        putColumn(values, this.isOver, false);
        putColumn(values, this.surfaceGrip, surfaceGrip);
        putColumn(values, this.audience, audience);
        putColumn(values, this.weather, weather);
        putColumn(values, this.heatSetNo, heatSetNo);
        return update(values);
    }

    /**
     * Competitions of the year joined with the rows of link's table, so only the kind that table
     * holds comes back. The caller must close the cursor.
     */
    public Cursor2 queryJoined(IntColumn link, int year) throws SQLiteGdxException {
        return rawQuery("SELECT * FROM " + getTableName() + " INNER JOIN " + link.getTable().getTableName() + " ON " + this.id.getQualifiedName() + " = " + link.getQualifiedName() +
                " WHERE " + getTableName() + "." + this.year.toEqualsClause(year));
    }

    /**
     * Reads the date of the current row as GameDate(year, day of year).
     */
    public GameDate readCompetition(Cursor2 cursor) throws SQLiteGdxException {
        return readPair(cursor, this.year, this.dayOfYear);
    }

    public boolean markOver(int competitionId) throws SQLiteGdxException {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.isOver, true);
        return updateWhere(values, this.id.toEqualsClause(competitionId)) > 0;
    }

    public boolean updateLastRaceNo(int competitionId, int raceNo) throws SQLiteGdxException {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.lastRaceNo, raceNo);
        return updateWhere(values, this.id.toEqualsClause(competitionId)) > 0;
    }

    public boolean updateTrackAndAudience(int competitionId, int trackId, int audience) throws SQLiteGdxException {
        final HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.trackId, trackId);
        putColumn(values, this.audience, audience);
        return updateWhere(values, this.id.toEqualsClause(competitionId)) > 0;
    }
}
