/*
 * Persists a team's lineup positions and rider satisfaction in the user team lineup table, on top
 * of the base lineup repository. loadLineup must run first: it builds the senior slots, and junior
 * slots for clubs with a junior league, and it fills the satisfactions map that later calls read.
 * The other overrides call super to update memory, then write the same change to the table.
 */
package app.career.upgrade;

import app.log.Logger;
import app.match.model.CompetitorBase;
import app.match.model.Team;
import app.match.model.HeatSlot;
import app.match.model.MatchRules;
import app.match.repository.base.BaseLineupRepository;

import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.UserTeamLineupTable;
import pl.fennoria.speedwaychallenge22.gameModel.enums.Satisfaction;

public class LineupManager extends BaseLineupRepository {
    private final UserTeamLineupTable db;

    public LineupManager(UserTeamLineupTable db, Team team) {
        super(team);
        this.db = db;
    }

    /**
     * For every rider in the team, the current senior and junior positions are written to the
     * table; the junior position stays -1 when there are no secondary slots.
     */
    private void syncSatisfaction(HeatSlot primarySlots, HeatSlot secondarySlots) {
        for (Competitor competitor : team.getRiders()) {
            int seniorHeatSetNo = primarySlots.getPositionNo(competitor);
            int juniorHeatSetNo = -1;
            if (secondarySlots != null) juniorHeatSetNo = secondarySlots.getPositionNo(competitor);

            // No existing row was updated, so insert one with the known or starting satisfaction
            if (!db.updatePosition(competitor.getNumber(), team.getId(), seniorHeatSetNo, juniorHeatSetNo)) {
                int satisfaction = Satisfaction.START_SATISFACTION;
                if (satisfactions.containsKey(competitor))
                    satisfaction = satisfactions.get(competitor);
                db.addLineup(competitor.getNumber(), team.getId(), seniorHeatSetNo, juniorHeatSetNo, satisfaction);
            }
        }
    }

    @Override
    public void savePlayerLineup(Competitor competitor, int lineupPosition) {
        super.savePlayerLineup(competitor, lineupPosition);
        // Adds a row with both positions set to -1, passing lineupPosition in the argument that
        // syncSatisfaction fills with a satisfaction value.
        db.addLineup(competitor.getNumber(), team.getId(), -1, -1, lineupPosition);
    }

    @Override
    public void loadLineup(CompetitorBase competitorBase, int season) {
        // The satisfaction map and the senior slots are rebuilt from the season's league rules on
        // every load.
        satisfactions = new HashMap<>();
        MatchRules seniorRules = team.getLeague(season).getRules();
        primarySlots = new HeatSlot(seniorRules, team.getCountry());
        if (team.getClub().hasJuniorLeague()) {
            MatchRules juniorRules = team.getJuniorDivision(season).getRules();
            secondarySlots = new HeatSlot(juniorRules, team.getCountry());
        }

        // A stored position of zero or less leaves the rider unplaced, and junior positions are
        // read only when junior slots exist. A read failure is logged and can leave the slots
        // partly filled.
        try (Cursor2 cursor = db.findByTeam(team.getId())) {
            while (cursor.moveToNext()) {
                Competitor competitor = competitorBase.getCompetitor(db.playerId.get(cursor));
                int index = db.seniorPositionNo.get(cursor);
                if (index > 0) primarySlots.setPositionNo(competitor, index);
                if (secondarySlots != null) {
                    index = db.juniorPositionNo.get(cursor);
                    if (index > 0) secondarySlots.setPositionNo(competitor, index);
                }
                satisfactions.put(competitor, db.satisfaction.get(cursor));
            }
        } catch (SQLiteGdxException e) {
            Logger.error("Unable to initialize user team lineup", e);
        }
    }

    @Override
    public boolean removePlayerFromLineup(Competitor competitor) {
        if (super.removePlayerFromLineup(competitor)) {
            try {
                // After the in-memory removal succeeds, the result is whether the table reports
                // the player in the team; a read failure is logged and yields false.
                return db.hasPlayerInTeam(team.getId(), competitor.getNumber());
            } catch (SQLiteGdxException e) {
                Logger.error("Unable to remove player from lineups: " + competitor.getNumber(), e);
            }
        }
        return false;
    }

    @Override
    public void refreshSatisfaction(HeatSlot primarySlots, HeatSlot secondarySlots) {
        super.refreshSatisfaction(primarySlots, secondarySlots);
        syncSatisfaction(primarySlots, secondarySlots);
    }

    @Override
    public void restorePlayerLineup(Competitor competitor, int canceledLineupPosition) {
        super.restorePlayerLineup(competitor, canceledLineupPosition);
        // The competitor must have an entry in satisfactions; otherwise unboxing the null value
        // throws NullPointerException.
        int restoredSatisfaction = satisfactions.get(competitor);
        db.updateSatisfaction(competitor.getNumber(), team.getId(), restoredSatisfaction);
    }
}
