/*
 * Records which skins the user owns, with each row linking a skin id to a component type, group
 * and model. hasSkin checks for presence through the inherited exists on skin_id, and addSkin
 * writes one row through update.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.game.sqlite.StringColumn;

public class UserSkinsTable extends SqlTable {

    public final IntColumn skinId = new IntColumn(this,"skin_id");
    public final StringColumn componentType = new StringColumn(this, "component_type");
    public final IntColumn componentGroupId = new IntColumn(this, "component_group_id");
    public final IntColumn componentModelId = new IntColumn(this, "component_model_id");

    public UserSkinsTable(SqliteDatabase sqLiteDatabase) {
        super(sqLiteDatabase, "user_skins");
    }

    public boolean hasSkin(int skinId) throws SQLiteGdxException{
        return exists(this.skinId.toEqualsClause(skinId));
    }

    /**
     * The component type is stored as the enum's getKeyName string, matching the StringColumn, so
     * a null componentType throws before anything is written. A positive update result counts as
     * success, and database errors propagate.
     */
    public boolean addSkin(int skinId, UserSkinItemType componentType, int componentGroupId, int componentModelId) throws SQLiteGdxException{
        HashMap<String, Object> values = new HashMap<>();
        putColumn(values, this.skinId, skinId);
        putColumn(values, this.componentType, componentType.getKeyName());
        putColumn(values, this.componentGroupId, componentGroupId);
        putColumn(values, this.componentModelId, componentModelId);
        return update(values) > 0;
    }
}
