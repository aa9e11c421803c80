/*
 * Extends the rider record so that home track, prestige and license year are written to the career
 * table first, and the in-memory value changes only when that write returns true. An
 * SQLiteGdxException is logged and leaves the object unchanged.
 */
package app.garage;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CareerTable;
import app.log.Logger;
import app.garage2.rider.RiderRef;

public class SqliteTeam extends RiderRef {
    private CareerTable teamDb;

    public SqliteTeam(CareerTable teamDb, int id, String name, String fullName, Country country, int effort, float rating, int group, Track homeTrack, Team team) {
        super(id, name, fullName, country, effort, rating, group, homeTrack, team);
        this.teamDb = teamDb;
    }

    @Override
    public void setHomeTrack(Track homeTrack) {
        try {
            // homeTrack must be non-null, since its id is read before anything else.
            if (teamDb.setHomeTrackId(homeTrack.getId())) {
                super.setHomeTrack(homeTrack);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while changing home track", e);
        }
    }

    @Override
    public void addPrestige(float localPrestige) {
        try {
            // A zero change skips both the write and the base call. A non-zero change reaches the
            // base only if setPrestige returns true.
            if (localPrestige != 0 && teamDb.setPrestige(getPrestige() + localPrestige)) {
                // The table stores the total, not the change: with prestige 10 and a change of
                // 2.5, 12.5 is written and the base then adds 2.5.
                super.addPrestige(localPrestige);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while changing prestige", e);
        }
    }

    @Override
    public void setLicensePassed(int year) {
        try {
            // The year goes to the table as given, with no range check here.
            if (teamDb.setLicensePassedYear(year)) {
                super.setLicensePassed(year);
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Error while setting license passed", e);
        }
    }
}
