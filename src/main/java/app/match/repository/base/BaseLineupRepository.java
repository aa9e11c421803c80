package app.match.repository.base;

import app.match.model.CompetitorBase;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import app.match.model.MatchRules;
import app.match.model.Team;

import com.badlogic.gdx.graphics.Color;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.Satisfaction;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.JuniorCompetition;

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
     * The helmet colour that shows the rider's satisfaction: red when extra unhappy, yellow when
     * unhappy, white when normal and blue when happy.
     */
    public Color getHelmet(Competitor competitor) {
        switch (getSatisfaction(competitor)) {
            case ExtraUnhappy:
                return Color.RED;
            case Unhappy:
                return Color.YELLOW;
            case Normal:
                return Color.WHITE;
            default:
                return Color.BLUE;
        }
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

    //<editor-fold desc="Seasons">

    /**
     * Whether the rider is in the senior or the junior lineup.
     */
    public boolean contains(Competitor competitor) {
        return primarySlots != null && primarySlots.contains(competitor)
                || secondarySlots != null && secondarySlots.contains(competitor);
    }

    /**
     * Forgets the lineups and the satisfactions.
     */
    public void clear() {
        satisfactions.clear();
        primarySlots = null;
        secondarySlots = null;
    }

    /**
     * Makes the team's best senior and junior lineups of the season its lineups.
     */
    public void initialize(int season) {
        JuniorCompetition junior = team.getJuniorDivision(season);
        refreshSatisfaction(LineupPreparer.prepareTeamLineup(team.getLeague(season).getRules(), team, season),
                junior != null ? LineupPreparer.prepareTeamLineup(junior.getRules(), team, season) : null);
    }

    /**
     * Carries the lineups over to the season: the riders still in the team keep their positions
     * under the rules of the divisions the team rides in then.
     */
    public void save(int season) {
        if (primarySlots == null) {
            initialize(season);
            return;
        }
        JuniorCompetition junior = team.getJuniorDivision(season);
        refreshSatisfaction(carryOver(primarySlots, team.getLeague(season).getRules()),
                junior != null ? carryOver(secondarySlots, junior.getRules()) : null);
    }

    private HeatSlot carryOver(HeatSlot lineup, MatchRules rules) {
        HeatSlot result = new HeatSlot(rules, team.getCountry());
        if (lineup != null) {
            for (int position = 1; position <= lineup.getSize() && position <= result.getSize(); position++) {
                Competitor rider = lineup.getRider(position);
                if (rider != null && team.hasRider(rider)) {
                    result.setRider(rider, position);
                }
            }
        }
        return result;
    }

    //</editor-fold>
}
