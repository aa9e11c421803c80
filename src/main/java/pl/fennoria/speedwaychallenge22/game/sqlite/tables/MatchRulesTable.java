/*
 * Describes the match rules table only as a set of typed columns, with no query or write helpers
 * of its own. Callers work with its rows through these public column objects and the inherited
 * SqlTable methods.
 */
package pl.fennoria.speedwaychallenge22.game.sqlite.tables;

import pl.fennoria.speedwaychallenge22.game.sqlite.BooleanColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.EnumColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.IntColumn;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqlTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchRulesType;

public class MatchRulesTable extends SqlTable {

    public final IntColumn id = new IntColumn(this, "_id");

    public final IntColumn heatSetsId = new IntColumn(this, "heat_sets_id");

    /**
     * Typed as MatchRulesType through EnumColumn, so callers handle enum values and not raw column
     * data.
     */
    public final EnumColumn<MatchRulesType> rulesType = new EnumColumn<>(this, "rules_type", MatchRulesType.class);

    public final IntColumn teamsCount = new IntColumn(this, "teams_count");

    public final IntColumn firstNominateHeatNo = new IntColumn(this, "first_nominate_heat_no");

    /**
     * First of three tactical-ride columns; the next two hold a first and a last heat number.
     */
    public final IntColumn teamDeficitToTacticalRide = new IntColumn(this, "team_deficit_to_tactical_ride");

    public final IntColumn firstHeatNoToTacticalRide = new IntColumn(this, "first_heat_no_to_tactical_ride");

    public final IntColumn lastHeatNoToTacticalRide = new IntColumn(this, "last_heat_no_to_tactical_ride");

    public final BooleanColumn juniorReserve = new BooleanColumn(this, "junior_reserve");

    public final BooleanColumn nativeReserve = new BooleanColumn(this, "native_reserve");

    /**
     * A separate column, min_players_count_in_team, holds the lower count.
     */
    public final IntColumn playersCountInTeam = new IntColumn(this, "players_count_in_team");

    public final IntColumn minPlayersCountInTeam = new IntColumn(this, "min_players_count_in_team");

    public final BooleanColumn reserveCanMakeTacticalSubstitution = new BooleanColumn(this, "reserve_can_make_tactical_substitution");

    public final IntColumn minNativePlayersCount = new IntColumn(this, "min_native_players_count");

    public final IntColumn maxReserveRides = new IntColumn(this, "max_reserve_rides");

    /**
     * Paired with reserve_rider_last_no to give a first and a last rider number for reserves.
     */
    public final IntColumn reserveRiderFirstNo = new IntColumn(this, "reserve_rider_first_no");

    public final IntColumn reserveRiderLastNo = new IntColumn(this, "reserve_rider_last_no");

    public final BooleanColumn onlyJuniors = new BooleanColumn(this, "only_juniors");

    public final BooleanColumn onlyNatives = new BooleanColumn(this, "only_natives");

    /**
     * Home and away rider numbering each have their own starting-number column.
     */
    public final IntColumn firstHomeRiderNo = new IntColumn(this, "first_home_rider_no");

    public final IntColumn firstAwayRiderNo = new IntColumn(this, "first_away_rider_no");

    public final BooleanColumn bestOnReserves = new BooleanColumn(this, "best_on_reserves");

    public final BooleanColumn youngPlayer = new BooleanColumn(this, "young_player");

    public final BooleanColumn u24Player = new BooleanColumn(this, "u24_player");

    public MatchRulesTable(SqliteDatabase database) {
        super(database, "match_rules");
    }
}
