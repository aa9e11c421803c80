/*
 * Lists a competition's riders by start number, marks the trailing reserve slots with a localized
 * prefix, and colours the squad controller's own rider gold. It overrides buildLayout, so the list
 * is added while the base constructor runs setCompetition, before track loading starts. Fields the
 * base class sets at that point, such as the competition, can be used here.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career.competition;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.SquadRiderController;

import pl.fennoria.speedwaychallenge22.core.model.common.race.CareerModel;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Race;
import pl.fennoria.speedwaychallenge22.core.model.common.race.RuleSet;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class CompetitionRankingScreen extends CompetitionStartScreen {
	
	public CompetitionRankingScreen(BaseGame game, BaseMatch match, RaceSetup competition) {
		super(game, match, competition);
	}
	
	@Override
	protected void buildLayout() {
		super.buildLayout();
		
		addBackdrop();
		addCandidatesTitle();
		addRankingList();
	}
	
	protected void addBackdrop() {
		Actor actor = widgets.createDefaultWindow("");
		// With touch disabled, the window behind the list does not take input meant for other
		// actors.
		actor.setTouchable(Touchable.disabled);
		actor.setBounds(50, 260, 1050, 705);
		stage.addActor(actor);
	}
	
	protected void addRankingList() {
		BaseMatch controller = model;
		SquadRiderController ctrl = null;
		if (controller instanceof SquadRiderController) {
			ctrl = (SquadRiderController)controller;
		}
		
		// This throws unless the race is a CareerModel and its format a RuleSet.
		Race race = (CareerModel)competition.getRace();
		RuleSet regulation = (RuleSet)race.getFormat();
		// riders from this index on are listed as reserves
		int safetyIndex = regulation.getRiderCount() - regulation.getReserveCount();
		
		Competitor[] grid = race.getRiders();
		int y = 700;
		int x = 100;
		// Up to eight entries form one column from (100, 700). Longer grids start higher at (80,
		// 800) so they can be split into two columns.
		if (grid.length <= 8) {
			x = 100;
			y = 700;
		} else {
			x = 80;
			y = 800; 
		}
		
		for (int i = 0; i < grid.length; i++) {
			// The second column starts at index length / 2 and resets to (600, 800). With 12
			// riders, index 6 begins it; with 9, the first column holds 4 and the second 5.
			if (grid.length > 8 && i == grid.length / 2) {
				y = 800;
				x = 600;
			}
			
			String s;
			if (i >= safetyIndex) {
				// The first reserve drops one extra row as a gap. Example: 10 riders with 2
				// reserves gives safetyIndex 8, so indexes 8 and 9 read "Rez. 1." and "Rez. 2.".
				if (i == safetyIndex) {
					y = y - 50;
				}
				s = localize("Rez.") + " " + (i - safetyIndex + 1) + ". ";
			} else {
				s = (i + 1) + ". ";
			}
			
			Competitor competitor = grid[i];
			// An empty slot still gets a label showing only its number.
			if (competitor != null) {
				s += competitor.getFullName();
			}
			
			Actor label = widgets.createNormalColoredLabel(s, WidgetFactory.WHITE);
			label.setBounds(x, y, 550, 50);
			// The highlight compares references, so it only matches the exact rider object the
			// controller holds.
			if (ctrl != null && ctrl.getRider() == competitor) {
				label.setColor(WidgetFactory.GOLD);
			}
			stage.addActor(label);
			y -= 50;
		}
	}
	
	protected void addCandidatesTitle() {
		Actor label = widgets.createLargeColoredAlignedLabel(localize("Riders"), WidgetFactory.WHITE, Align.center);
		label.setBounds(50, 850, 1100, 100);
		stage.addActor(label);
	}
}
