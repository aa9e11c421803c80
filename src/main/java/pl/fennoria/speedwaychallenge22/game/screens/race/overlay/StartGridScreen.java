/*
 * Adds, next to the base race rows, a logo and a score for each gate slot of the heat, lined up
 * with the base rows, with the team chosen through the slot's reserve index. raceData is set
 * before buildLayout because both helpers read it. The listener must be a LineupPreparer and every
 * slot a ReserveGate, or the casts throw.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.overlay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.model.LineupPreparer;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.ReserveGate;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;

public class StartGridScreen extends RaceScreenBase {

    private LineupPreparer raceData;

    public StartGridScreen(BaseGame game, BaseMatch model, RaceSession session) {
        super(game, model, session);
        raceData = (LineupPreparer) session.getHeat().getListener();
        buildLayout();
    }

    private void buildLayout() {
        for (GateSlot gate : session.getHeat().getListener().getSchedule().getHeat(session.getHeat().getHeatNumber()).getSlots()) {
            int index = gate.getGateNumber() - 1;

            ReserveGate gate2 = (ReserveGate) gate;
            // getTeamAt receives reserveIndex - 1, so reserve index 2 picks the team at 1.
            Team rider = raceData.getTeamAt(gate2.getReserveIndex() - 1);

            // Uses the same 150 spacing as the base rows: gate 3 gives 810 - 2 * 150 = 510.
            float y = 810 - index * 150;

            placeRiderIcon(rider, 1400, y, 100, 100);
            placeRiderName(rider, 1600, y, 100, 100);
        }
    }

    private void placeRiderIcon(Team rider, float x, float y, float width, float height) {
        Actor avatar = game.getPlatform().getFallbackTrack().getLogoImage(rider);
        avatar.setBounds(x, y, width, height);
        stage.addActor(avatar);
    }

    private void placeRiderName(Team rider, float x, float y, float width, float height) {
        // Shows the team's overall score from raceData, not a name.
        Actor targeter = widgets.createXLargeLabel(raceData.getTeamScore(rider) + "", Align.center);
        targeter.setBounds(x, y, width, height);
        stage.addActor(targeter);
    }
}
