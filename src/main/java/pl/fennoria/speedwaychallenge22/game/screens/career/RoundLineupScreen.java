/*
 * Edits the lineup of the team that roundIndex selects in a match held by a LineupPreparer.
 * Accepting checks the lineup against the rules and against every other team's lineup. Only then
 * is it applied and the screen left.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;

public class RoundLineupScreen extends EditLineupScreen {
    private LineupPreparer match;
    private int roundIndex;

    public RoundLineupScreen(BaseGame game, BaseMatch backScreen, LineupPreparer match, int roundIndex) {
        // The team, its current slot and the match's scoring object, passed as the GameDate
        // settings, all come from the same match.
        super(game, backScreen, match.getRules(), match.getTeam(roundIndex), match.getSlot(match.getTeam(roundIndex)), match.getScoring());
        this.match = match;
        this.roundIndex = roundIndex;
    }

    /**
     * The number shown depends on both the team index and the position.
     */
    @Override
    protected int getPositionNumber(int index) {
        // roundIndex is the 0-based index of the team in the match.
        return rules.getNumberAt(roundIndex, index);
    }

    @Override
    public void layoutContent() {
        HeatSlot heatSlot = buildLineup();
        int y = match.getScoring().getYear();
        // For a valid lineup, each other team's slot is scanned. The first picked rider found
        // there opens a dialog naming the rider and that team, and nothing is applied.
        if (heatSlot.validate(y) == MatchSquadPreparedResult.OK) {
            for (Team t : match.getTeams()) {
                if (t != team) {
                    HeatSlot otherHeat = match.getSlot(t);
                    for (Competitor r : heatSlot.getRiders()) {
                        if (r != null && otherHeat.containsRider(r)) {
                            showDialog(
                                    widgets.createLargeDialog(r.getFullName() + " " + localize("isInLineupOf") + " " +
                                            localize(t.getFullName())
                                    ));
                            return;
                        }
                    }
                }
            }
            // Reached only when no picked rider appears in another team's lineup.
            match.applyLineup(team, heatSlot);
            goBack();
        } else
            showDialog(widgets.createLargeDialog(localize("WrongLineup")));
    }

}
