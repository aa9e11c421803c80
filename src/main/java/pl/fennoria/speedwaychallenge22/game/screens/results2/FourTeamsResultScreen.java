/*
 * Builds a static results screen for a four-team match, drawing one panel per team into a quadrant
 * of the stage. For each team the constructor adds a background window, a logo, the name, the team
 * score, a heat number column and one row per rider. Every widget is placed from the panel's
 * top-left anchor, so moving a panel only means changing that anchor. Rider rows stack downward 50
 * units apart, and taps and continuing are handled by ResultScreen.
 */
package pl.fennoria.speedwaychallenge22.game.screens.results2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import app.game.BaseGame;
import app.match.BaseMatch;
import app.match.model.HeatSlot;
import app.match.model.LineupPreparer;
import app.match.model.MatchRules;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

public class FourTeamsResultScreen extends ResultScreen {
	/**
	 * Same object the base class receives as its result, kept with its LineupPreparer type so
	 * team, slot and scoring queries need no cast.
	 */
	private LineupPreparer match;

	public FourTeamsResultScreen(BaseGame game, BaseMatch model, LineupPreparer result) {
		super(game, model, result, "4TeamsMatchResults");
		// Assigned before any drawing starts because every draw method below reads it.
		match = result;
		addTouchListener();
	}

	private void addTouchListener() {
		for (int i = 0; i < match.getTeamCount(); ++i) {
			// The team index picks the quadrant: 0 is top-left (90, 710), 1 is top-right (1010,
			// 710), 2 is bottom-left (90, 240) and 3 is bottom-right (1010, 240).
			int horizontalPos = 90;
			if (i == 1 || i == 3)
				horizontalPos = 1010;

			int verticalPos = 710;
			if (i == 2 || i == 3)
				verticalPos = 240;

			Team team = match.getTeamAt(i);
			drawTeamBackground(horizontalPos, verticalPos, team);

			// The background keeps the raw anchor, while logo, name, score and numbers sit 15
			// units in and rider rows a further 70 units in. For team 1 that puts the logo at
			// 1025, the name at 1190, the score at 1695 and rider names from 1095.
			horizontalPos += 15;
			drawTeamLogo(horizontalPos, verticalPos, team);

			drawTeamName(horizontalPos + 165, verticalPos, team);
			drawTeamScore(horizontalPos + 670, verticalPos, team);

			drawPositionNumbers(horizontalPos, verticalPos, team);
			horizontalPos += 70;

			drawRiderResults(horizontalPos, verticalPos, team);
		}
	}

	/**
	 * Each rider gets three labels on one row: a right-aligned ride summary whose right edge is
	 * fixed at horizontalPos + 690, the full name filling the space to its left, and the total
	 * points at horizontalPos + 700.
	 */
	private void drawRiderResults(int horizontalPos, int verticalPos, Team team) {
		int sX = horizontalPos + 265;
		HeatSlot listing = match.getSlot(team);

		for (int i = 0; i < listing.getSize(); ++i) {
			// Slots are numbered from 1, hence i + 1. An empty slot is skipped but still uses its
			// row index, which leaves a gap.
			Competitor s1 = listing.getRiderAt(i + 1);
			if (s1 == null) {
				continue;
			}
			Actor name2 = widgets.createNormalColoredAlignedLabel(match.describeAllRides(localizer, s1),
					WidgetFactory.WHITE, Align.right);
			name2.setBounds(sX + 425 - name2.getWidth(), verticalPos - (i * 50),
					name2.getWidth(), 47);
			stage.addActor(name2);

			Label rn = widgets.createNormalColoredLabel(s1.getFullName(), WidgetFactory.WHITE);
			// The name gets whatever width remains left of the ride summary, minus a 10-unit gap,
			// so a longer summary shrinks the name and ellipsis then cuts it.
			rn.setBounds(horizontalPos, verticalPos - (i * 50), (int)(name2.getX() - horizontalPos - 10), 47);
			// Riders for whom isOnSegment holds under the match scoring are drawn in red.
			if (s1.isOnSegment(match.getScoring())) {
				rn.setColor(Color.RED);
			}
			rn.setEllipsis(true);
			stage.addActor(rn);

			int total = match.getTotalPoints(s1);
			Actor rt = widgets.createNormalBoldColoredAlignedLabel(total + "",
					WidgetFactory.WHITE, Align.right);
			rt.setBounds(horizontalPos + 700, verticalPos - (i * 50),
					55, 47);
			stage.addActor(rt);
		}
	}

	private void drawPositionNumbers(int posx, int verticalPos, Team team) {
		MatchRules rules = match.getRules();
		int teamIndex = match.getTeamIndex(team);

		for (int i = 0; i < rules.getPositionCount(); ++i) {
			// The column shows the rules number for this team's index and the 1-based position, at
			// the same 50-unit step as the rider rows.
			int heatNumber = rules.getNumberAt(teamIndex, i + 1);
			Actor tn = widgets.createNormalColoredAlignedLabel(heatNumber + ".", WidgetFactory.WHITE, Align.right);
			tn.setBounds(posx, verticalPos - (i * 50),
					65, 47);
			stage.addActor(tn);
		}
	}

	private void drawTeamBackground(int horizontalPos, int verticalPos, Team team) {
		Actor bg = widgets.createDefaultWindow("");
		// The window spans from 220 below the anchor to 235 above it, behind the header and rows.
		// Touch is disabled so taps fall through it.
		bg.setBounds(horizontalPos, verticalPos - 220, 900, 455);
		bg.setTouchable(Touchable.disabled);
		stage.addActor(bg);
	}

	private void drawTeamLogo(int horizontalPos, int verticalPos, Team team) {
		Actor logo = game.getPlatform().getFallbackTrack().getLogoImage(team);
		logo.setBounds(horizontalPos, verticalPos + 60, 151,
				151);
		stage.addActor(logo);
	}

	private void drawTeamName(int horizontalPos, int verticalPos, Team team) {
		Actor name = widgets.createLargeColoredAlignedLabel(team.getDisplayName(), WidgetFactory.WHITE, Align.left);
		name.setBounds(horizontalPos, verticalPos + 108, 475, 55);
		stage.addActor(name);
	}

	private void drawTeamScore(int horizontalPos, int verticalPos, Team team) {
		Actor score = widgets.createXLargeColoredAlignedLabel(match.getTeamScore(team) + "", WidgetFactory.WHITE, Align.right);
		score.setBounds(horizontalPos, verticalPos + 108, 155, 55);
		stage.addActor(score);
	}
}
