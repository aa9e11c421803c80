/*
 * Describes the column layout of the individual rules table, which holds settings for each rules
 * type such as rider counts and eligibility flags. It declares no methods of its own. Callers read
 * values through the public column fields and the inherited SqlTable methods.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class IndividualRulesTable extends SqlTable {

    public final EnumColumn <IndividualRulesType> rulesType = new EnumColumn <> (this, "rules_type", IndividualRulesType.class);
    public final IntColumn heatSetsId = new IntColumn(this, "heat_sets_id");
    public final IntColumn ridersCount = new IntColumn(this, "riders_count");
    public final IntColumn reserveRidersCount = new IntColumn(this, "reserve_riders_count");
    public final BooleanColumn onlyNatives = new BooleanColumn(this, "only_natives");
    public final BooleanColumn onlyJuniors = new BooleanColumn(this, "only_juniors");
    public final IntColumn riderStarts = new IntColumn(this, "rider_starts");

    public IndividualRulesTable(SqliteDatabase db) {
        super(db, "individual_rules");
    }

}
