/*
 * Saves and restores country championship data across two tables. One table lists the
 * championships, each with an id, a country and a junior flag. The other holds one row per lineup
 * slot for each year and championship, with the player, start position and final position.
 * applyResults writes the lineup rows, saveResults later fills in the final positions, and
 * readMatches rebuilds a season's Standings from those rows. loadChampionships builds the
 * championship list and gives each championship a rule set.
 */
package app.competition.load;

import java.util.ArrayList;

import app.log.Logger;
import app.match.model.CompetitorBase;
import app.match.model.GameState;
import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CountryChampionshipsLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.CountryChampionshipsTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.ChampionshipManager;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.CountryChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;

public class ChampionshipLoader extends ChampionshipManager {
    /**
     * Source of the championship rows read by loadChampionships: id, country and junior flag.
     */
    private final CountryChampionshipsTable championshipDb;
    /**
     * Lineup rows keyed by year and championship id, each holding a player id, start position and
     * final position.
     */
    private final CountryChampionshipsLineupTable resultDb;

    public ChampionshipLoader(CountryChampionshipsTable championshipDb, CountryChampionshipsLineupTable resultDb) {
        this.championshipDb = championshipDb;
        this.resultDb = resultDb;
    }

    @Override
    public void applyResults(int year, CountryChampionship championships, CompetitorBase competitors) throws SQLiteGdxException {
        // The inherited result handling runs before any rows are written, so the season read below
        // reflects whatever it has done.
        super.applyResults(year, championships, competitors);
        Standings resultForYear = championships.getSeason(year);
        // With no season for the year nothing is written, so lineup rows exist only for years that
        // have Standings.
        if(resultForYear == null) return;
        Competitor[] competitors1 = resultForYear.getCompetitors();
        // The array index becomes the start position plus one: the competitor at index 0 is stored
        // at position 1, and a null at index 3 is stored as player -1 at position 4.
        for(int i = 0; i < competitors1.length; ++i) {
            Competitor competitor = competitors1[i];
            // empty lineup slots are stored as -1, positions are 1-based
            resultDb.insertLineupEntry(competitor == null ? -1 : competitor.getNumber(), year, championships.getId(), i + 1);
        }
    }

    @Override
    protected void readMatches(Standings competition, CompetitorBase competitors) throws SQLiteGdxException {
        // The cast requires the season's parent to be a CountryChampionship; try-with-resources
        // closes the cursor even if a read throws.
        try (Cursor2 cursor = resultDb.queryLineup(competition.getYear(), ((CountryChampionship) competition.getParent()).getId())) {
            // Capacity is sized to the row count before entries are added, so 16 lineup rows give
            // a capacity of 16.
            competition.setCapacity(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each row's player id is resolved through competitors, and the entry keeps both
                // the stored start position and the stored final position.
                competition.addEntry(competitors.findCompetitor(resultDb.playerId.read(cursor)), resultDb.startPosition.read(cursor), resultDb.finalPosition.read(cursor));
            }
        }
    }

    @Override
    protected ArrayList<Integer> readChampionshipIds(int year, int playerNo) {
        try {
            // A database failure is logged and turned into an empty list, so callers see no
            // championships rather than an exception.
            return resultDb.findChampionshipIds(year, playerNo);
        } catch (SQLiteGdxException e) {
            Logger.warn("Unable to read championship ids for player: " + playerNo + " in year: " + year);
            return new ArrayList<>();
        }
    }

    @Override
    public int readFinalPosition(int year, int playerNo, int championshipId) {
        try {
            // On failure the caller gets -1 instead of a position.
            return resultDb.findFinalPosition(year, playerNo, championshipId);
        } catch (SQLiteGdxException e) {
            Logger.warn("Unable to read championship final position for player: " + playerNo + " in year: " + year + " for championship: " + championshipId);
            return -1;
        }
    }

    @Override
    public void saveResults(int year, CountryChampionship championship) throws SQLiteGdxException {
        // A season must exist for the year, because unlike applyResults there is no null check
        // here.
        Standings resultForYear = championship.getSeason(year);
        Competitor[] competitors = resultForYear.getCompetitors();
        int championshipId = championship.getId();
        for (int finalPositionIndex = 0; finalPositionIndex < competitors.length; ++finalPositionIndex) {
            Competitor competitor = competitors[finalPositionIndex];
            // Empty lineup slots are skipped, so only real riders get a final position written.
            if (competitor == null) continue;
            // The final position comes from the Standings, not from the array index, which is only
            // the lineup slot.
            int finalPosition = resultForYear.getFinalPosition(competitor);
            resultDb.setFinalPosition(year, championshipId, competitor.getNumber(), finalPosition);
        }
    }

    public void loadChampionships(GameState gameState) throws SQLiteGdxException {
        // The list is replaced rather than appended to, so calling this again does not duplicate
        // championships.
        championships = new ArrayList<>();
        try (Cursor2 cursor = championshipDb.queryChampionships()) {
            while (cursor.moveToNext()) {
                final RuleSet rules;
                // Junior championships get the ICCJ individual rules; all others get ICC.
                if (championshipDb.juniorChampionships.read(cursor)) {
                    rules = gameState.getIndividualRules(IndividualRulesType.ICCJ);
                } else {
                    rules = gameState.getIndividualRules(IndividualRulesType.ICC);
                }
                CountryChampionship championship = new CountryChampionship(championshipDb.id.read(cursor), rules, championshipDb.country.readEnum(cursor));
                championships.add(championship);
            }
        }
    }
}
