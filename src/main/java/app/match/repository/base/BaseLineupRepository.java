package app.match.repository.base;

import app.match.model.CompetitorBase;
import app.match.model.HeatSlot;
import app.match.model.Team;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.Satisfaction;

/**
 * The own team's senior and junior lineups in a team career, and the satisfaction (0 to 100) of
 * each of its riders.
 */
public abstract class BaseLineupRepository {
    protected final Team team;
    protected HashMap<Competitor, Integer> satisfactions = new HashMap<>();
    protected HeatSlot primarySlots;
    protected HeatSlot secondarySlots;

    protected BaseLineupRepository(Team team) {
        this.team = team;
    }

    public abstract void loadLineup(CompetitorBase competitorBase, int season);

    public HeatSlot getSeniorLineup() {
        return primarySlots;
    }

    /**
     * Null when the league has no junior competition.
     */
    public HeatSlot getJuniorLineup() {
        return secondarySlots;
    }

    /**
     * Takes the senior and the junior lineup.
     */
    public void refreshSatisfaction(HeatSlot primarySlots, HeatSlot secondarySlots) {
        this.primarySlots = primarySlots;
        this.secondarySlots = secondarySlots;
    }

    //<editor-fold desc="Satisfaction">

    /**
     * Sets the rider's satisfaction, kept within 0 to 100.
     */
    public void savePlayerLineup(Competitor competitor, int satisfaction) {
        satisfactions.put(competitor, Math.max(0, Math.min(100, satisfaction)));
    }

    /**
     * Changes the rider's satisfaction by the amount, kept within 0 to 100. A rider without one
     * starts from START_SATISFACTION.
     */
    public void restorePlayerLineup(Competitor competitor, int change) {
        Integer current = satisfactions.get(competitor);
        savePlayerLineup(competitor, (current != null ? current : Satisfaction.START_SATISFACTION) + change);
    }

    public Satisfaction getSatisfaction(Competitor competitor) {
        Integer current = satisfactions.get(competitor);
        return Satisfaction.fromValue(current != null ? current : Satisfaction.START_SATISFACTION);
    }

    /**
     * Takes the rider out of both lineups and forgets his satisfaction. False when the rider had
     * no satisfaction here.
     */
    public boolean removePlayerFromLineup(Competitor competitor) {
        clearPosition(primarySlots, competitor);
        clearPosition(secondarySlots, competitor);
        return satisfactions.remove(competitor) != null;
    }

    private static void clearPosition(HeatSlot lineup, Competitor competitor) {
        if (lineup != null) {
            int position = lineup.getPositionNo(competitor);
            if (position > 0) {
                lineup.setRider(null, position);
            }
        }
    }

    //</editor-fold>
}
