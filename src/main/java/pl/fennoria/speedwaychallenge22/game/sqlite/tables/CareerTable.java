/*
 * Stores a career's settings as named options through the integer and real option helpers
 * inherited from CareerOptionsTable. insertCareer creates the options, and the getters and setters
 * then read and update them by the same string keys, so a key renamed in one place must be renamed
 * in all of them. Prestige is the only option kept as a real value; the rest are integers.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.Difficulty;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class CareerTable extends CareerOptionsTable {

	public CareerTable(SqliteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}

	/**
	 * Writes the difficulty and bike defaults through insertDefaults before the career options.
	 * LicensePassedYear and CurrentTransportLevel both start at 0 until their setters store a real
	 * value.
	 */
	public void insertCareer(int playerId, float prestige, Difficulty financeDifficulty, Difficulty developDifficulty, int bikeNo, int teamId, int homeTrackId) throws SQLiteGdxException {

		super.insertDefaults(financeDifficulty, developDifficulty, bikeNo);
		insertIntOption("PlayerId", playerId);
		insertIntOption("LicensePassedYear", 0); // zmienna trzymająca rok, w którym zdobyto licencję żużlową
		insertRealOption("Prestige", prestige);
		insertIntOption("StartTeamId", teamId);
		insertIntOption("CurrentTransportLevel", 0);
		insertIntOption("HomeTrackId", homeTrackId);
	}

	public int getCurrentTransportLevel() throws SQLiteGdxException {
		return getIntOption("CurrentTransportLevel");
	}

	/**
	 * insertCareer does not insert a DefaultBikeNo option itself; setDefaultBikeNo writes it with
	 * updateIntOption.
	 */
	public int getDefaultBikeNo() throws SQLiteGdxException {
		return getIntOption("DefaultBikeNo");
	}

	public int getHomeTrackId() throws SQLiteGdxException {
		return getIntOption("HomeTrackId");
	}

	public int getLicensePassedYear() throws SQLiteGdxException {
		return getIntOption("LicensePassedYear");
	}

	public int getPlayerId() throws SQLiteGdxException {
		return getIntOption("PlayerId");
	}

	public float getPrestige() throws SQLiteGdxException {
		return getRealOption("Prestige");
	}

	public int getStartTeamId() throws SQLiteGdxException {
		return getIntOption("StartTeamId");
	}

	/**
	 * Passes back the boolean from updateIntOption unchanged, as setPrestige does with
	 * updateRealOption.
	 */
	public boolean setLicensePassedYear(int year) throws SQLiteGdxException {
		return updateIntOption("LicensePassedYear", year);
	}

	public boolean setCurrentTransportLevel(int no) throws SQLiteGdxException {
		updateIntOption("CurrentTransportLevel", no);
		return true;
	}

	public boolean setDefaultBikeNo(int no) throws SQLiteGdxException {
		updateIntOption("DefaultBikeNo", no);
		return true;
	}

	public boolean setHomeTrackId(int trackId) throws SQLiteGdxException {
		updateIntOption("HomeTrackId", trackId);
		return true;
	}

	public boolean setPrestige(float prestige) throws SQLiteGdxException {
		return updateRealOption("Prestige", prestige);
	}

}
