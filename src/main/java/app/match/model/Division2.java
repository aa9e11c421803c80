package app.match.model;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

/**
 * Lineup registry of the game: which riders ride for which team, and the history of transfers
 * between teams. The subclass fills it and stores the changes.
 */
public abstract class Division2 {

    protected ArrayList<Transfer> transfers = new ArrayList<>();

    //<editor-fold desc="Lineups">

    /**
     * Puts the rider in the team's lineup, without recording a transfer.
     */
    public void assignToTeam(Team team, Competitor rider) {
        team.addRider(rider);
        rider.addEntry(team);
    }

    /**
     * Moves the rider from one team to the other and records the transfer. A null source team
     * makes it a signing, a null target team a release.
     */
    public void recordTransfer(GameDate date, Competitor rider, Team fromTeam, Team toTeam) {
        if (fromTeam != null) {
            fromTeam.removeRider(rider);
            rider.removeEntry(fromTeam);
        }
        if (toTeam != null) {
            assignToTeam(toTeam, rider);
        }
        transfers.add(new Transfer(date.clone(), rider, fromTeam, toTeam));
    }

    /**
     * Binds every rider of the registry found in one of the teams' lineups to that team.
     */
    public void bindTeams(ArrayList<? extends Team> teams, CompetitorBase riders) {
        for (Team team : teams) {
            for (Competitor rider : team.getRiders()) {
                if (riders.getCompetitor(rider.getId()) == rider) {
                    assignToTeam(team, rider);
                }
            }
        }
    }

    /**
     * Signs the rider to the team.
     */
    public void registerTeam(GameDate date, Competitor rider, Team team) {
        recordTransfer(date, rider, null, team);
    }

    //</editor-fold>

    //<editor-fold desc="Transfers">

    public ArrayList<Transfer> getTransfersForSeason(int year) {
        ArrayList<Transfer> list = new ArrayList<>();
        for (Transfer transfer : transfers) {
            if (transfer.getDate().getYear() == year) {
                list.add(transfer);
            }
        }
        return list;
    }

    /**
     * The team's transfers of the year: those into it when incoming is set, else those out of it.
     */
    public ArrayList<Transfer> getTransfers(int year, Team team, boolean incoming) {
        ArrayList<Transfer> list = new ArrayList<>();
        for (Transfer transfer : getTransfersForSeason(year)) {
            if ((incoming ? transfer.getToTeam() : transfer.getFromTeam()) == team) {
                list.add(transfer);
            }
        }
        return list;
    }

    public ArrayList<Transfer> getTransfers(int year, Competitor rider) {
        ArrayList<Transfer> list = new ArrayList<>();
        for (Transfer transfer : getTransfersForSeason(year)) {
            if (transfer.getRider() == rider) {
                list.add(transfer);
            }
        }
        return list;
    }

    //</editor-fold>
}
