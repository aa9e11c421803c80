/*
 * Fills GameState's rule maps from two tables: match rules keyed by row id, and individual rules
 * keyed by rules type. Both passes resolve each row's heat set id through a HeatSetRepository, so
 * heat sets must be loaded before loadRules is called. A heat set id with no match aborts the load
 * with SQLiteGdxException. Each pass replaces its map, and loadRules runs the match-rules pass
 * before the individual-rules pass.
 */
package app.career.load;

import app.match.model.GameState;
import app.match.model.HeatSetRepository;
import app.match.model.MatchRules;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RoundCollection;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.IndividualRulesTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.MatchRulesTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchRulesType;

public class RulesLoader extends GameState {
    private final MatchRulesTable matchRulesDb;
    private final IndividualRulesTable individualRulesDb;

    public RulesLoader(MatchRulesTable matchRulesDb, IndividualRulesTable individualRulesDb) {
        this.matchRulesDb = matchRulesDb;
        this.individualRulesDb = individualRulesDb;
    }

    private void loadIndividualRules(HeatSetRepository heatSetRepository) throws SQLiteGdxException {
        // Rules are keyed by type, so a later row of the same type overwrites an earlier one.
        individualRules = new HashMap<>();
        try (Cursor2 cursor = individualRulesDb.queryAll()) {
            while (cursor.moveToNext()) {
                int heatSetId = individualRulesDb.heatSetsId.get(cursor);
                RoundCollection roundCollection = heatSetRepository.getRoundCollection(heatSetId);
                if (roundCollection == null) {
                    throw new SQLiteGdxException("Reading individual rules from base - Cant find heats sets (id: " + heatSetId + ")");
                }
                IndividualRulesType rulesType = individualRulesDb.rulesType.getEnum(cursor);
                // Training rows are skipped only after their heat set has been checked, so a
                // Training row with a missing heat set still fails the load.
                if (rulesType == IndividualRulesType.Training) continue;
                RuleSet ruleSet = new RuleSet(roundCollection, 4,
                        individualRulesDb.onlyNatives.get(cursor), individualRulesDb.onlyJuniors.get(cursor),
                        rulesType, individualRulesDb.ridersCount.get(cursor),
                        individualRulesDb.reserveRidersCount.get(cursor), individualRulesDb.riderStarts.get(cursor));
                individualRules.put(rulesType, ruleSet);
            }
        }
    }

    private void loadMatchRules(HeatSetRepository heatSetRepository) throws SQLiteGdxException {
        matchRules = new HashMap<>();
        try (Cursor2 cursor = matchRulesDb.queryAll()) {
            while (cursor.moveToNext()) {
                int heatSetId = matchRulesDb.heatSetsId.get(cursor);
                RoundCollection roundCollection = heatSetRepository.getRoundCollection(heatSetId);
                if (roundCollection == null) {
                    throw new SQLiteGdxException("Reading match rules from base - Cant find heats sets (id: " + heatSetId + ")");
                }

                // Reserve numbers come from an inclusive range; first 8 and last 10 gives [8, 9,
                // 10]. A first number of zero or less, or a last number below the first, leaves
                // the list empty.
                ArrayList<Integer> reserveRiderNumbers = new ArrayList<>();
                int reserveRiderFirstNo = matchRulesDb.reserveRiderFirstNo.get(cursor);
                if (reserveRiderFirstNo > 0) {
                    int reserveRiderLastNo = matchRulesDb.reserveRiderLastNo.get(cursor);
                    for (int riderNo = reserveRiderFirstNo; riderNo <= reserveRiderLastNo; riderNo++)
                        reserveRiderNumbers.add(riderNo);
                }

                MatchRulesType rulesType = matchRulesDb.rulesType.getEnum(cursor);
                MatchRules rules = new MatchRules(roundCollection, 4, rulesType,
                        matchRulesDb.teamsCount.get(cursor), matchRulesDb.firstNominateHeatNo.get(cursor),
                        matchRulesDb.teamDeficitToTacticalRide.get(cursor), matchRulesDb.firstHeatNoToTacticalRide.get(cursor),
                        matchRulesDb.lastHeatNoToTacticalRide.get(cursor), matchRulesDb.playersCountInTeam.get(cursor),
                        matchRulesDb.reserveCanMakeTacticalSubstitution.get(cursor), matchRulesDb.minNativePlayersCount.get(cursor),
                        matchRulesDb.maxReserveRides.get(cursor), reserveRiderNumbers,
                        matchRulesDb.onlyJuniors.get(cursor), matchRulesDb.onlyNatives.get(cursor),
                        matchRulesDb.bestOnReserves.get(cursor), matchRulesDb.juniorReserve.get(cursor), matchRulesDb.nativeReserve.get(cursor),
                        matchRulesDb.firstHomeRiderNo.get(cursor), matchRulesDb.firstAwayRiderNo.get(cursor),
                        matchRulesDb.minPlayersCountInTeam.get(cursor), matchRulesDb.youngPlayer.get(cursor), matchRulesDb.u24Player.get(cursor));

                // Rules are keyed by row id. nationalMatchRules takes the last NationalMatch row
                // in cursor order, and it is not cleared at the start, so with no such row it
                // keeps its previous value.
                matchRules.put(matchRulesDb.id.get(cursor), rules);
                if (rulesType == MatchRulesType.NationalMatch) nationalMatchRules = rules;
            }
        }
    }

    /**
     * The order matters: if the match rules pass throws, individual rules are never loaded.
     */
    public void loadRules(HeatSetRepository heatSetRepository) throws SQLiteGdxException {
        loadMatchRules(heatSetRepository);
        loadIndividualRules(heatSetRepository);
    }
}
