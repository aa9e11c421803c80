/*
 * Keeps the helmet championships in a list that subclasses fill, and takes each season through
 * them. loadSeason makes sure each championship has a Standings for the year. loadResults then has
 * the subclass read each stored lineup into it, and createSeason instead picks a fresh lineup from
 * the riders of the Polish club's teams. Season creation reuses an existing Standings, so these
 * calls share one season per championship and year whatever their order. Saving final positions
 * and looking them up by rider are left to subclasses.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common.tournament;

import java.util.ArrayList;

import app.match.model.Career;
import app.match.model.Club;
import app.match.model.CompetitorBase;
import app.match.model.Team;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * The golden, silver and bronze helmet championships: their seasons, lineups and final
 * positions. Subclasses store them.
 */
public abstract class HelmetChampionshipTournament {

    protected ArrayList<HelmetChampionship> championships = new ArrayList<>();

    /**
     * Linear search in list order, so if two championships share a type, the first one added is
     * returned.
     */
    public HelmetChampionship getChampionship(HelmetChampionshipType type) {
        for (HelmetChampionship championship : championships) {
            if (championship.getType() == type) {
                return championship;
            }
        }
        // Null when no championship of that type has been added.
        return null;
    }

    /**
     * Day of the season's first meeting; its lineup is picked four weeks before.
     */
    public GameDate getSchedule(int year, HelmetChampionship championship) {
        // Uses createSeason rather than getSeason, so asking for the date creates an empty season
        // if needed. With no meetings yet, the date falls back to the first day of the year.
        return championship.createSeason(year).getStartDate();
    }

    public void loadSeason(int year) {
        for (HelmetChampionship championship : championships) {
            championship.createSeason(year);
        }
    }

    public void loadResults(int year, CompetitorBase competitors) throws SQLiteGdxException {
        for (HelmetChampionship championship : championships) {
            // The subclass fills whatever season createSeason returns, so a season exists even if
            // loadSeason was not called first.
            readLineup(championship.createSeason(year), competitors);
        }
    }

    /**
     * Picks the season's lineup from the riders of the Polish league teams.
     */
    public void createSeason(int year, HelmetChampionship championship, Career career, CompetitorBase competitors) throws SQLiteGdxException {
        ArrayList<Competitor> riders = new ArrayList<>();
        Club club = career.getClub(Country.Poland);
        // Without a Polish club the candidate list stays empty, and selectRiders leaves a lineup
        // whose positions are all null.
        if (club != null) {
            for (Team team : club.getTeams()) {
                // A rider listed in two teams is added twice here; selectRiders drops the repeat,
                // filters by accepts and sorts by progress.
                riders.addAll(team.getRiders());
            }
        }
        // Replaces any earlier lineup of that season, because selectRiders resets its capacity
        // first.
        championship.createSeason(year).selectRiders(riders);
    }

    public abstract void saveFinalPositions(int year, HelmetChampionship championship) throws SQLiteGdxException;

    public abstract int getFinalPosition(int year, int playerId, HelmetChampionshipType type);

    protected abstract void readLineup(Standings season, CompetitorBase competitors) throws SQLiteGdxException;

    protected abstract ArrayList<HelmetChampionshipType> getChampionshipTypes(int playerId, int year);
}
