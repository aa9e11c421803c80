/*
 * A SquadScreen that hides the button for the other side, so the player edits only the side it was
 * opened for. It saves only when validate for the season year returns OK; otherwise the base
 * screen shows the WrongLineup dialog.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import app.game.BaseGame;
import app.match.SeasonController;
import app.match.model.HeatSlot;
import pl.fennoria.speedwaychallenge22.gameModel.enums.MatchSquadPreparedResult;

/**
 * Brings the lineup through the composition rules validation
 */
public class ValidatedSquadScreen extends SquadScreen
{
    public ValidatedSquadScreen(BaseGame game, SeasonController career, boolean juniors)
    {
        super(game, career, juniors);
        if (juniors)
        {
            seniorsButton.setVisible(false);
        } else
        {
            juniorsButton.setVisible(false);
        }
    }

    @Override
    protected boolean isLineupValid(HeatSlot heat)
    {
        return heat.validate(career.getSeasonYear()) == MatchSquadPreparedResult.OK;
    }
}
