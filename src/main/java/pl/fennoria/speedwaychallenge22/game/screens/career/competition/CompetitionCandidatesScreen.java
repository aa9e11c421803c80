/*
 * Shows the numbered list of riders entered in a license-exam race, on top of the shared
 * competition start screen, and colours player-controlled riders gold. The base constructor builds
 * its own layout and starts loading the track first. Only after that does this constructor cast
 * the race and match model and add a backdrop, a title and one label per rider.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.competition;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.SeasonSimulation;

import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LicenseExamCareer;

public class CompetitionCandidatesScreen extends CompetitionStartScreen {

	private LicenseExamCareer candidates;
	private SeasonSimulation careerScreen;
	
	public CompetitionCandidatesScreen(BaseGame game, BaseMatch model, RaceSetup competition) {
		super(game, model, competition);
		
		// Both casts throw ClassCastException unless the race is a LicenseExamCareer and the model
		// a SeasonSimulation. buildCandidates must come after both assignments, because each row
		// reads them.
		candidates = (LicenseExamCareer)competition.getRace();
		careerScreen = (SeasonSimulation)model;
		buildCandidates();
	}
	
	private void addBackdrop() {
		Actor actor = widgets.createDefaultWindow("");
		actor.setBounds(50, 260, 1050, 705);
		stage.addActor(actor);
	}
	
	private void addCandidateRow(int i, Competitor candidate) {
		Actor label;
		Color color = WidgetFactory.WHITE;
		if (careerScreen.isPlayerControlled(candidate)) {
			color = WidgetFactory.GOLD;
		}
		// The index is zero-based, so the first rider is labelled "1. " followed by the full name.
		label = widgets.createNormalColoredLabel((i + 1) + ". " + candidate.getFullName(), color);
		// Rows start at y 700 and step down 50 per index, so index 0 sits at 700 and index 3 at
		// 550.
		label.setBounds(100, 700 - (i * 50), 550, 50);
		stage.addActor(label);
	}
	
	private void addCandidatesTitle() {
		Actor label = widgets.createLargeColoredAlignedLabel(localize("RiderCandidates"), WidgetFactory.WHITE, Align.center);
		label.setBounds(50, 850, 1100, 100);
		stage.addActor(label);
	}
	
	
	private void buildCandidates() {
		addBackdrop();
		addCandidatesTitle();
		
		Competitor[] grid = candidates.getRiders();
		for (int i = 0; i < grid.length; i++) {
			addCandidateRow(i, grid[i]);
		}
	}
}
