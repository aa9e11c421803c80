/*
 * Loads which players belong to which teams, then the transfer history, resolving ids through a
 * CompetitorBase and a LoadListener. Players and teams must therefore be loaded before
 * loadLineups. recordTransfer keeps the superclass's record and the lineup and transfer tables in
 * step when a player moves during play.
 */
package app.career.load;

import app.match.model.CompetitorBase;
import app.match.model.Division2;
import app.match.model.LoadListener;
import app.match.model.Transfer;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TeamLineupTable;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TransfersTable;

public class LineupLoader extends Division2 {
    private final TeamLineupTable lineupTable;
    private final TransfersTable transferTable;

    public LineupLoader(TeamLineupTable lineupTable, TransfersTable transferTable) {
        this.lineupTable = lineupTable;
        this.transferTable = transferTable;
    }

    private void assignLineups(LoadListener loader, CompetitorBase players) throws SQLiteGdxException {
        try (Cursor2 c = lineupTable.queryAll2()){
            while(c.moveToNext()){
                int playerId = lineupTable.playerId.read(c);
                Competitor player = players.findPlayer(playerId);
                if (player == null)
                    throw new SQLiteGdxException("Reading team lineups - Setting players to teams - cannot find player (id: " + playerId + ")");
                int teamId = lineupTable.teamId.read(c);
                Team t = loader.getTeam(teamId);
                if (t == null)
                    throw new SQLiteGdxException("Reading team lineups - Setting players to teams - cannot find team (id: " + teamId + ")");
                assignToTeam(t, player);
            }
        }
    }

    private void loadTransfers(LoadListener loader, CompetitorBase players) throws SQLiteGdxException {
        try (Cursor2 c = transferTable.queryTransfers()) {
            while (c.moveToNext()) {
                int playerId = transferTable.playerId.read(c);
                Competitor player = players.findPlayer(playerId);
                if (player == null)
                    throw new SQLiteGdxException("Reading transfers from base - Setting transfers - cannot find player (id: " + playerId + ")");
                int teamId = transferTable.fromTeamId.read(c);
                // A team id of zero or below stands for no team on that side and is passed to the
                // Transfer as null.
                Team fromTeam = teamId > 0 ? loader.getTeam(teamId) : null;
                teamId = transferTable.toTeamId.read(c);
                Team toTeam = teamId > 0 ? loader.getTeam(teamId) : null;
                // The first constructor argument comes from readTransfer on the same cursor row.
                Transfer t = new Transfer(transferTable.readTransfer(c), player, fromTeam, toTeam);
                transfers.add(t);
            }
        }
    }

    @Override
    public void recordTransfer(GameDate d, Competitor player, Team fromTeam, Team toTeam) {
        // The superclass is updated first. The lineup row then moves from the old team to the new
        // one, keyed by team position and player number, and a transfer row is written.
        super.recordTransfer(d, player, fromTeam, toTeam);
        // A null team on either side skips that lineup change, so signing a free player only adds
        // a row and releasing one only removes a row.
        if (fromTeam != null)
            lineupTable.removePlayerFromTeam(fromTeam.getPosition(), player.getNumber());
        if (toTeam != null)
            lineupTable.addPlayerToTeam(toTeam.getPosition(), player.getNumber());
        transferTable.addTransfer(d, player, fromTeam, toTeam);
    }

    public void loadLineups(LoadListener loader, CompetitorBase players) throws SQLiteGdxException {
        assignLineups(loader, players);
        loadTransfers(loader, players);
    }
}
