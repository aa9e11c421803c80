package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;

/**
 * Lineup editor for one round's team, with position numbers taken from the round.
 */
public class RoundLineupScreen extends EditLineupScreen {
    private LineupPreparer match;
    private int roundIndex;

    public RoundLineupScreen(BaseGame game, BaseMatch backScreen, LineupPreparer match, int roundIndex) {
        super(game, backScreen, match.getTitle(), match.getRoundTeam(roundIndex), match.createLineup(match.getRoundTeam(roundIndex)), match.getSettings());
        this.match = match;
        this.roundIndex = roundIndex;
    }

    @Override
    protected int getPositionNumber(int index) {
        // roundIndex is 0-based; getRoundPositionNumber takes a 1-based round.
        return rules.getRoundPositionNumber(roundIndex + 1, index);
    }

    @Override
    public void layoutContent() {
        HeatSlot heatSlot = buildLineup();
        int y = GameClock.getCurrentYear();
        if (heatSlot.validate(y) == MatchSquadPreparedResult.OK) {
            for (Team t : match.getTeams()) {
                // Teams are compared by identity.
                if (t != team) {
                    HeatSlot otherHeat = match.createLineup(t);
                    for (Competitor r : heatSlot.getRiders()) {
                        if (r != null && otherHeat.containsRider(r)) {
                            showDialog(
                                    widgets.createLargeDialog(r.getFullName() + " " + localize("isInLineupOf") + " " +
                                            Localizer.localize(t.getRating())
                                    ));
                            return;
                        }
                    }
                }
            }
            match.saveLineup(team, heatSlot);
            goBack();
        } else
            showDialog(widgets.createLargeDialog(localize("WrongLineup")));
    }

}
