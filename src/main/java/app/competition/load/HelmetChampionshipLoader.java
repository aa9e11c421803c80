/*
 * Persists helmet championship lineups and final positions in one lineup table, on top of
 * HelmetChampionshipTournament. createSeason lets the base class build the season and then writes
 * one row per lineup slot with a 1-based start position. readLineup loads the rows for a year and
 * championship type back into standings, sized by the row count. The lookups for a player's
 * championship types and final position log database errors and return an empty or partial list or
 * -1 instead of throwing. initChampionships builds the golden, silver and bronze championships
 * from the game state's rules.
 */
package app.competition.load;

import java.util.ArrayList;

import app.log.Logger;
import app.match.model.Career;
import app.match.model.CompetitorBase;
import app.match.model.GameState;
import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.HelmetChampionshipLineupTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionship;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.HelmetChampionshipType;

public class HelmetChampionshipLoader extends HelmetChampionshipTournament {
    private final HelmetChampionshipLineupTable helmetTable;

    public HelmetChampionshipLoader(HelmetChampionshipLineupTable helmetTable) {
        this.helmetTable = helmetTable;
    }

    @Override
    public void createSeason(int year, HelmetChampionship lineup, Career career, CompetitorBase competitorBase) throws SQLiteGdxException {
        super.createSeason(year, lineup, career, competitorBase);

        Standings standings = lineup.getSeason(year);
        // If there is no season for the year, nothing is written.
        if (standings == null) {
            return;
        }

        Competitor[] competitors = standings.getCompetitors();
        for (int i = 0; i < competitors.length; i++) {
            // empty slots are stored with player id -1
            int playerId = competitors[i] == null ? -1 : competitors[i].getId();
            // Start positions are 1-based, so slot 0 is stored as position 1.
            helmetTable.addLineup(playerId, year, lineup.getType(), i + 1);
        }
    }

    @Override
    protected void readLineup(Standings standings, CompetitorBase competitors) throws SQLiteGdxException {
        // The standings' parent must be a HelmetChampionship, since its type selects the rows.
        try (Cursor2 c = helmetTable.queryByYearAndType(standings.getYear(), ((HelmetChampionship) standings.getParent()).getType())) {
            // Capacity is the number of rows, which includes the -1 rows written for empty slots.
            standings.setCapacity(c.getCount());

            while (c.moveToNext()) {
                standings.addEntry(
                        competitors.getCompetitor(helmetTable.playerId.getInt(c)),
                        helmetTable.startPosition.getInt(c),
                        helmetTable.finalPosition.getInt(c)
                );
            }
        }
    }

    @Override
    protected ArrayList<HelmetChampionshipType> getChampionshipTypes(int playerId, int year) {
        ArrayList<HelmetChampionshipType> u = new ArrayList<HelmetChampionshipType>();

        // Returns the types the player has a lineup row for in that year. A database error is
        // logged and yields the list gathered so far, which may be empty.
        try (Cursor2 c = helmetTable.queryByPlayerAndYear(playerId, year)) {
            while (c.moveToNext()) {
                u.add(helmetTable.helmetChampionshipType.get(c));
            }
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to read helmet championship types for player", ex);
        }

        return u;
    }

    @Override
    public int getFinalPosition(int year, int playerId, HelmetChampionshipType type) {
        try {
            // Returns -1 when the query fails.
            return helmetTable.findFinalPosition(year, playerId, type);
        } catch (SQLiteGdxException ex) {
            Logger.error("Error while reading helmet championship results", ex);
            return -1;
        }
    }

    @Override
    public void saveFinalPositions(int year, HelmetChampionship champ) throws SQLiteGdxException {
        Standings standings = champ.getSeason(year);

        Competitor[] competitors = standings.getCompetitors();
        HelmetChampionshipType type = champ.getType();

        for (int i = 0; i < competitors.length; i++) {
            Competitor c = competitors[i];

            // Empty slots have no competitor and are skipped, so their -1 rows are not updated.
            // Each other row is found by year, type and player id.
            if (c != null) {
                int finalPosition = standings.getFinalPosition(c);
                helmetTable.updateFinalPosition(
                        year,
                        type,
                        c.getId(),
                        finalPosition
                );
            }
        }
    }

    public void initChampionships(GameState ruleList) {
        // Replaces any existing list with three championships in the order golden, silver, bronze,
        // each built from its own rules entry.
        championships = new ArrayList<HelmetChampionship>();
        championships.add(new HelmetChampionship(ruleList.getRules(IndividualRulesType.GoldenHelmet), HelmetChampionshipType.GOLDEN_HELMET));
        championships.add(new HelmetChampionship(ruleList.getRules(IndividualRulesType.SilverHelmet), HelmetChampionshipType.SILVER_HELMET));
        championships.add(new HelmetChampionship(ruleList.getRules(IndividualRulesType.BronzeHelmet), HelmetChampionshipType.BRONZE_HELMET));
    }
}
