/*
 * Shows the results of one Race. The constructor stores the race, then build adds a window
 * backdrop, creates the table through ResultsTable using the skin's normal label style, and places
 * the table in a vertical scroll pane over the backdrop.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.game.BaseGame;
import app.match.BaseMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.game.screens.menu.skin.LabelStyleType;
import pl.fennoria.speedwaychallenge22.game.screens.views.trackinfo.ResultsTable;

public class CompetitionResultScreen extends BaseScreen {

	private Table resultsTable;
	private Race result;

	public CompetitionResultScreen(BaseGame game, BaseMatch career, Race result) {
		super(game, career, "CompetitionResult", true);
		this.result = result; 
		// build must run after result is assigned, because createResultsTable reads it.
		build(); 
	}
	
	/**
	 * The backdrop goes on the stage first so it draws beneath, and the table must exist before
	 * addResultsPane wraps it.
	 */
	private void build() {
		addBackdrop();
		createResultsTable();
		addResultsPane();
	}
	
	private void addResultsPane() {
		ScrollPane scp = widgets.createTransparentScrollPane(resultsTable);
		// The pane spans y 150 to 900, inside the window's 100 to 950 span.
		scp.setBounds(80, 150, 1770, 750);
		scp.setScrollingDisabled(true, false);
		scp.setFadeScrollBars(false);
		stage.addActor(scp);
	}
	
	private void addBackdrop() {
		Actor window = widgets.createDefaultWindow("");
		window.setBounds(100, 100, 1770, 850);
		window.setTouchable(Touchable.disabled);
		stage.addActor(window);
	}

	private void createResultsTable() {
		resultsTable = new ResultsTable(localizer, result, widgets.getSkin().getLabelStyle(LabelStyleType.NORMAL)).build();
	}
}
