/*
 * Builds a two-team match results screen, with the team at index 0 in a left panel and the team at
 * index 1 in a right panel. drawTeam builds each panel from a background, logo, name, team score,
 * a heat number column and one row per rider position. Rows start at y 690 and step 55 units down.
 * Unlike the four-team layout, each rider row also shows bonus points, and the row count comes
 * from the match rules rather than from the slot size.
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

public class MatchResultScreen extends ResultScreen {
	/**
	 * Same object the base class receives as its result, kept as a LineupPreparer for team, slot
	 * and points queries.
	 */
	private LineupPreparer match;

	public MatchResultScreen(BaseGame game, BaseMatch model,
	                         LineupPreparer result) {
		super(game, model, result, "MatchResult");
		match = result;
		addTouchListener();
	}

	private void addTouchListener() {
		Team host = match.getTeamAt(0);
		Team guest = match.getTeamAt(1);
		drawTeam(90, host);
		drawTeam(1010, guest);
	}

	/**
	 * Rider rows sit 85 units in from the panel edge. The ride summary ends at horizontalPos +
	 * 690, the total sits at +700 and the bonus at +760; for the host panel at 90 that gives 865,
	 * 875 and 935.
	 */
	private void drawRiderResults(int horizontalPos, Team team) {
		int sX = horizontalPos + 265;
		HeatSlot listing = match.getSlot(team);

		for (int i = 0; i < match.getRules().getPositionCount(); ++i) {
			// Slots are 1-based, and an empty slot leaves its row blank rather than closing the
			// gap.
			Competitor s1 = listing.getRiderAt(i + 1);
			if (s1 == null) {
				continue;
			}
			Actor name = widgets.createNormalColoredLabel(match.describeAllRides(localizer, s1),
					WidgetFactory.WHITE);
			name.setBounds(sX + 425 - name.getWidth(), 690 - (i * 55),
					name.getWidth(), 47);
			stage.addActor(name);

			Label nn = widgets.createNormalColoredLabel(s1.getFullName(), WidgetFactory.WHITE);
			nn.setEllipsis(true);
			// The name takes the width left of the right-aligned summary, minus 10, and uses
			// ellipsis when it does not fit.
			nn.setBounds(horizontalPos, 690 - (i * 55), (int)(name.getX() - horizontalPos - 10), 47);
			if (s1.isOnSegment(match.getScoring())) {
				nn.setColor(Color.RED);
			}
			stage.addActor(nn);

			int total = match.getTotalPoints(s1);
			Actor rn = widgets.createNormalBoldColoredAlignedLabel(total + "",
					WidgetFactory.WHITE, Align.right);
			rn.setBounds(horizontalPos + 700, 690 - (i * 55),
					55, 47);
			stage.addActor(rn);

			int bonus = match.getBonusPoints(s1);
			// Bonus is shown as a signed figure only when it is non-zero: 2 becomes "+2", while 0
			// gives an empty label that still takes its cell.
			String rt2 = bonus != 0 ? "+" + bonus : "";
			rn = widgets.createNormalColoredAlignedLabel(rt2, WidgetFactory.WHITE, Align.right);
			rn.setBounds(horizontalPos + 760, 690 - (i * 55),
					45, 47);
			stage.addActor(rn);
		}
	}

	private void drawPositionNumbers(int posx, Team team) {
		MatchRules rules = match.getRules();
		int teamIndex = match.getTeamIndex(team);

		// One number per rule position, taken from getNumberAt for this team's index, on the same
		// 55-unit rows as the riders.
		for (int i = 0; i < rules.getPositionCount(); ++i) {
			int heatNumber = rules.getNumberAt(teamIndex, i + 1);
			Actor tn = widgets.createNormalColoredAlignedLabel(heatNumber + ".", WidgetFactory.WHITE, Align.right);
			tn.setBounds(posx, 690 - (i * 55),
					65, 47);
			stage.addActor(tn);
		}
	}

	private void drawTeamBackground(int horizontalPos, Team team) {
		Actor bg = widgets.createDefaultWindow("");
		// Covers y 275 to 925 behind the header and rows. Touch is disabled so taps pass through
		// it.
		bg.setBounds(horizontalPos, 275, 900, 650);
		bg.setTouchable(Touchable.disabled);
		stage.addActor(bg);
	}

	private void drawTeamLogo(int horizontalPos, Team team) {
		Actor logo = game.getPlatform().getFallbackTrack().getLogoImage(team);
		logo.setBounds(horizontalPos, 755, 151,
				151);
		stage.addActor(logo);
	}

	private void drawTeamName(int horizontalPos, Team team) {
		Actor name = widgets.createLargeColoredAlignedLabel(team.getDisplayName(), WidgetFactory.WHITE, Align.left);
		name.setBounds(horizontalPos, 803, 475, 55);
		stage.addActor(name);
	}

	private void drawTeamScore(int horizontalPos, Team team) {
		Actor score = widgets.createXLargeColoredAlignedLabel(match.getTeamScore(team) + "", WidgetFactory.WHITE, Align.right);
		score.setBounds(horizontalPos, 803, 155, 55);
		stage.addActor(score);
	}

	/**
	 * The background is added first so the actors added after it render on top. Logo and numbers
	 * sit 15 units in, the name 180, the score 685 and the rider rows 85.
	 */
	private void drawTeam(int horizontalPos, Team team) {
		drawTeamBackground(horizontalPos, team);

		int posX = horizontalPos + 15;
		drawTeamLogo(posX, team);
		drawTeamName(horizontalPos + 180, team);
		drawTeamScore(horizontalPos + 685, team);

		drawPositionNumbers(posX, team);
		drawRiderResults(horizontalPos + 85, team);
	}
}
