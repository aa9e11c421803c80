/*
 * Adds a team score panel to the right of the base race rows: team logos, the overall match score
 * from the lineup data, and the current heat's score from the heat itself. The base constructor
 * first builds its own layout, and then this constructor adds the panel. Each buildLayout is
 * private, so both run instead of one overriding the other. The heat listener must be a
 * LineupPreparer, or the cast in buildLayout throws.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.overlay;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.model.LineupPreparer;

import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;

/**
 * Overlay of two teams side by side. The home team is in the column at x 1350 and the team at
 * index 1 at x 1650. Avatars sit on top, overall scores below them, and heat scores at the bottom.
 */
public class RiderTimesScreen extends RaceScreenBase {

    private LineupPreparer raceData;

    public RiderTimesScreen(BaseGame game, BaseMatch model, RaceSession session) {
        super(game, model, session);
        buildLayout();
    }

    private void buildLayout() {
        // Set before any add call, because each of them reads raceData.
        raceData = (LineupPreparer) session.getHeat().getListener();
        addRider2Icon();
        addRider1Icon();
        addTopColon();
        addRider2Number();
        addRider1Number();
        addBottomColon();
        addRider2Time();
        addRider1Time();
    }

    private void addRider1Number() {
        // Overall match score for the team at index 1, taken from the lineup data rather than the
        // heat.
        Actor targeter = widgets.createXLargeLabel(raceData.getTeamScore(raceData.getTeamAt(1)) + "", Align.center);
        targeter.setBounds(1650, 450, 200, 100);
        stage.addActor(targeter);
    }

    private void addRider1Icon() {
        Actor logo = game.getPlatform().getFallbackTrack().getLogoImage(raceData.getTeamAt(1));
        logo.setBounds(1650, 600, 200, 200);
        stage.addActor(logo);
    }

    private void addTopColon() {
        Actor label = widgets.createXLargeLabel(":", Align.center);
        // Spans both 200-wide columns, from 1350 to 1850, so the centred colon lands at 1600,
        // between the two scores.
        label.setBounds(1350, 450, 500, 100);
        stage.addActor(label);
    }

    private void addRider2Number() {
        Actor label = widgets.createXLargeLabel(raceData.getTeamScore(raceData.getHomeTeam()) + "", Align.center);
        label.setBounds(1350, 450, 200, 100);
        stage.addActor(label);
    }

    private void addRider2Icon() {
        Actor applyCompeting = game.getPlatform().getFallbackTrack().getLogoImage(raceData.getHomeTeam());
        applyCompeting.setBounds(1350, 600, 200, 200);
        stage.addActor(applyCompeting);
    }

    private void addRider1Time() {
        // Score within this heat only, taken from the session's heat rather than the overall
        // total.
        Actor label = widgets.createLargeAlignedLabel(session.getHeat().getTeamScore(raceData.getTeamAt(1)) + "", Align.center);
        label.setBounds(1650, 350, 200, 100);
        stage.addActor(label);
    }

    private void addBottomColon() {
        Actor label = widgets.createLargeAlignedLabel(":", Align.center);
        label.setBounds(1350, 350, 500, 100);
        stage.addActor(label);
    }

    private void addRider2Time() {
        Actor label = widgets.createLargeAlignedLabel(session.getHeat().getTeamScore(raceData.getHomeTeam()) + "", Align.center);
        label.setBounds(1350, 350, 200, 100);
        stage.addActor(label);
    }
}
