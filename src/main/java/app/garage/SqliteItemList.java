/*
 * Persists manager levels: resetProgress and upgradeProgress apply the base change and then store
 * the new level, 0 on reset and the entry's rank on upgrade, keyed by the part's id. loadItems
 * rebuilds entries from every table row, looking up each row's league through the given registry.
 */
package app.garage;

import app.garage2.PartProgress;
import app.garage2.ProgressList;
import app.match.model.Career;
import app.match.model.Club;

import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserManagersTable;

public class SqliteItemList extends ProgressList {
    private UserManagersTable itemDb;

    public SqliteItemList(UserManagersTable managersTable) {
        this.itemDb = managersTable;
    }

    @Override
    public boolean resetProgress(PartProgress pp) {
        if (super.resetProgress(pp)) {
            return itemDb.setManagerLevel(pp.getPart().getId(), 0);
        }
        return false;
    }

    @Override
    public boolean upgradeProgress(PartProgress pp) {
        if (super.upgradeProgress(pp)) {
            // getRank is read after the base call, so the stored value is the rank as it stands
            // after the upgrade.
            return itemDb.setManagerLevel(pp.getPart().getId(), pp.getRank());
        }
        return false;
    }

    public void loadItems(Career registry) throws SQLiteGdxException {
        try (Cursor2 data = itemDb.queryAll()) {
            while (data.moveToNext()) {
                Club league = registry.getLeague(itemDb.leagueIdColumn.get(data));
                // Each row supplies the league id, name and level; the stored level becomes the
                // entry's starting value.
                PartProgress item = new PartProgress(league, itemDb.nameColumn.get(data), itemDb.levelColumn.get(data));
                entries.add(item);
            }
        }
    }
}
