/*
 * Test ride screen whose ride setup puts the chosen competitor into slot 1 of the race session;
 * everything else comes from TestRideScreen.
 */
package app.ads.consent;

import app.game.BaseGame;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.screens.career.TestRideScreen;

public class SelectionScreen extends TestRideScreen {
    public SelectionScreen(BaseGame game, BaseMatch match, RaceSetup setup) {
        super(game, match, setup);
    }

    @Override
    protected void applyRideSetup(RaceSession s, Competitor p) {
        // Slot 1 is the same slot that DragSlotScreen fills and clears.
        s.assignRider(p, 1);
    }
}
