/*
 * Persists Grand Prix and Grand Prix Challenge lineups and final positions for LeagueTournament,
 * with teamTable serving sgp and playerTable serving sgpc. For both, creating a season lets the
 * base class build it and then writes rows with a 1-based start position per slot. Reading a
 * season loads those rows back into standings, and saving final positions updates each
 * competitor's row. A final-position lookup logs database errors and returns -1. The two differ on
 * empty slots: the challenge lineup stores them with -1, while the Grand Prix lineup skips them
 * and uses a fixed capacity. initChampionships creates both tournaments from the game state's
 * rules.
 */
package app.competition.load;

import app.log.Logger;
import app.match.model.CompetitorBase;
import app.match.model.GameState;
import pl.fennoria.speedwaychallenge22.core.enums.IndividualRulesType;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixChallengeLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.GrandPrixLineupTable;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.LeagueTournament;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Standings;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament.Tournament;

public class LeagueTournamentLoader extends LeagueTournament {
    /**
     * Holds rows for sgp seasons, with start and final positions by year and player.
     */
    private final GrandPrixLineupTable teamTable;
    /**
     * Holds rows for sgpc seasons, including -1 rows for empty slots.
     */
    private final GrandPrixChallengeLineupTable playerTable;

    public LeagueTournamentLoader(GrandPrixLineupTable teamTable, GrandPrixChallengeLineupTable playerTable) {
        this.teamTable = teamTable;
        this.playerTable = playerTable;
    }

    @Override
    protected void readChallengeLineup(Standings lineup, CompetitorBase competitorBase) throws SQLiteGdxException {
        try(Cursor2 c = playerTable.findByYear(lineup.getYear())) {
            // Capacity equals the number of stored rows for the year.
            lineup.setCapacity(c.getCount());

            while (c.moveToNext()) {
                lineup.addEntry(
                    competitorBase.getCompetitor(playerTable.playerId.getInt(c)),
                    playerTable.startPosition.getInt(c),
                    playerTable.finalPosition.getInt(c)
                );
            }
        }
    }

    @Override
    public void createChallengeSeason(int year, CompetitorBase competitorBase) throws SQLiteGdxException {
        // The base class builds the season first, and its competitor slots are then written in
        // order.
        super.createChallengeSeason(year, competitorBase);

        Competitor[] competitors = sgpc.getSeason(year).getCompetitors();
        for (int i = 0; i < competitors.length; i++) {
            // empty slots are stored with player id -1
            int playerId = competitors[i] == null ? -1 : competitors[i].getId();
            playerTable.addEntry(playerId, year, i + 1);
        }
    }

    @Override
    protected void readGrandPrixLineup(Standings standings, CompetitorBase competitorBase) throws SQLiteGdxException {
        // Capacity is fixed at 18 rather than set from the row count. Rows exist only for filled
        // slots, so the count can be smaller.
        standings.setCapacity(18);

        try(Cursor2 c = teamTable.findByYear(standings.getYear())) {
            while (c.moveToNext()) {
                standings.addEntry(
                        competitorBase.getCompetitor(teamTable.playerId.getInt(c)),
                        teamTable.startPosition.getInt(c),
                        teamTable.finalPosition.getInt(c)
                );
            }
        }
    }

    @Override
    public void createGrandPrixSeason(int year, CompetitorBase competitorBase) throws SQLiteGdxException {
        super.createGrandPrixSeason(year, competitorBase);

        Competitor[] competitors = sgp.getSeason(year).getCompetitors();
        for (int i = 0; i < competitors.length; i++) {
            // Unlike in the challenge lineup, empty slots are not written, but positions keep the
            // slot index. For example, slots [A, empty, B] give rows A at 1 and B at 3.
            if (competitors[i] != null) {
                teamTable.addEntry(competitors[i].getId(), year, i + 1);
            }
        }
    }

    @Override
    public int getChallengeFinalPosition(int year, int playerId) {
        try {
            // Returns -1 when the query fails.
            return playerTable.getFinalPosition(year, playerId);
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to read player Grand Prix final position", ex);
            return -1;
        }
    }

    @Override
    public int getGrandPrixFinalPosition(int year, int playerId) {
        try {
            // Returns -1 when the query fails.
            return teamTable.getFinalPosition(year, playerId);
        } catch (SQLiteGdxException ex) {
            Logger.error("Unable to read player Grand Prix final position", ex);
            return -1;
        }
    }

    @Override
    public void saveChallengeFinalPositions(int year) throws SQLiteGdxException {
        Standings standings = sgpc.getSeason(year);

        Competitor[] competitors = standings.getCompetitors();
        for (int i = 0; i < competitors.length; i++) {
            Competitor c = competitors[i];

            // Empty slots are skipped, and each competitor's row gets its position from the
            // standings.
            if (c != null) {
                int finalPosition = standings.getFinalPosition(c);

                playerTable.updateFinalPosition(year, c.getId(), finalPosition);
            }
        }
    }

    @Override
    public void saveGrandPrixFinalPositions(int year) throws SQLiteGdxException {
        Standings standings = sgp.getSeason(year);

        Competitor[] competitors = standings.getCompetitors();
        for (int i = 0; i < competitors.length; i++) {
            Competitor c = competitors[i];

            // Empty slots are skipped, and each competitor's row gets its position from the
            // standings.
            if (c != null) {
                int finalPosition = standings.getFinalPosition(c);

                teamTable.updateFinalPosition(year, c.getId(), finalPosition);
            }
        }
    }

    public void initChampionships(GameState state) {
        // Builds new sgp and sgpc tournaments from their own rules entries, replacing any set
        // before.
        sgp = new Tournament(state.getRules(IndividualRulesType.SGP));
        sgpc = new Tournament(state.getRules(IndividualRulesType.SGPC));
    }
}
