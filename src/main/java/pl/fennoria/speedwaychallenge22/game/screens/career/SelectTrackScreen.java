/*
 * Lets the player pick a group of tracks from four image tiles in a two-by-two grid, each with a
 * localized caption above it. Tapping a tile pushes TrackSelectScreen for the same match and race
 * setup, with that tile's group. The Poland tile goes through layoutContent, which opens the
 * Poland group. Tile images come from the texture holder fetched from the platform in the
 * constructor, and its tracks are unloaded when the screen is disposed.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import app.assets.TrackTextures;
import app.game.BaseGame;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;
import pl.fennoria.speedwaychallenge22.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;

public class SelectTrackScreen extends BaseScreen {

	protected TutorialMatch match;
	private RaceSetup setup;
	private TrackTextures trackTextures;

	public SelectTrackScreen(final BaseGame game, final TutorialMatch match,
			RaceSetup setup) {
		super(game, match, "SelectCountryTrack", true);
		this.match = match;
		this.setup = setup;
		// Must be set before buildAll, because every tile reads its image from it.
		this.trackTextures = this.game.getPlatform().getWeatherAssets();
		
		buildAll();
	}

	private void buildGreatBritainTile() {
		Actor actor = new Image(trackTextures.getBritishTracks());
		// Tiles are 643 by 272. The top row starts at y 530 and ends at 802, below captions at
		// 821; the bottom row starts at 138 and ends at 410, below captions at 423.
		actor.setBounds(1021.0F, 530.0F, 643.0F, 272.0F);
		actor.addListener(new EnabledClickListener() {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SelectTrackScreen.this.onGreatBritainClicked(event, x, y,
						pointer, button);
			}
		});
		this.stage.addActor(actor);
	}

	private void buildBritishLabel() {
		Actor label = this.widgets.createLargeAlignedLabel(
				this.localize("BRITISH_TRACKS"), Align.center);
		label.setBounds(1171.0F, 821.0F, 346.0F, 45.0F);
		this.stage.addActor(label);
	}

	private void buildRestOfWorldTile() {
		Actor actor = new Image(trackTextures.getOtherTracks());
		actor.setBounds(1021.0F, 138.0F, 643.0F, 272.0F);
		actor.addListener(new EnabledClickListener() {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SelectTrackScreen.this.onRestOfWorldClicked(event, x, y,
						pointer, button);
			}
		});
		this.stage.addActor(actor);
	}

	private void buildOtherLabel() {
		Actor label = this.widgets.createLargeAlignedLabel(
				this.localize("OTHER_TRACKS"), Align.center);
		label.setBounds(1171.0F, 423.0F, 346.0F, 45.0F);
		this.stage.addActor(label);
	}

	private void buildPolandTile() {
		Actor actor = new Image(trackTextures.getPolishTracks());
		actor.setBounds(254.0F, 530.0F, 643.0F, 272.0F);
		actor.addListener(new EnabledClickListener() {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The Poland tile calls layoutContent rather than openTrackGroup, so overriding
				// layoutContent changes only this tile's action.
				SelectTrackScreen.this.layoutContent();
			}
		});
		this.stage.addActor(actor);
	}

	private void buildPolishLabel() {
		Actor label = this.widgets.createLargeAlignedLabel(
				this.localize("POLISH_TRACKS"), Align.center);
		label.setBounds(403.0F, 821.0F, 346.0F, 45.0F);
		this.stage.addActor(label);
	}

	private void buildSwedenTile() {
		Actor actor = new Image(trackTextures.getSwedishTracks());
		actor.setBounds(254.0F, 138.0F, 643.0F, 272.0F);
		actor.addListener(new EnabledClickListener() {
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				SelectTrackScreen.this.onSwedenClicked(event, x, y, pointer,
						button);
			}
		});
		this.stage.addActor(actor);
	}

	private void buildSwedishLabel() {
		Actor label = this.widgets.createLargeAlignedLabel(
				this.localize("SWEDISH_TRACKS"), Align.center);
		label.setBounds(403.0F, 423.0F, 346.0F, 45.0F);
		this.stage.addActor(label);
	}

	private void onGreatBritainClicked(InputEvent event, float x, float y,
			int pointer, int button) {
		this.openTrackGroup(TrackGroup.GreatBritain);
	}

	private void onRestOfWorldClicked(InputEvent event, float x, float y,
			int pointer, int button) {
		this.openTrackGroup(TrackGroup.RestOfTheWorld);
	}

	private void onSwedenClicked(InputEvent event, float x, float y,
			int pointer, int button) {
		this.openTrackGroup(TrackGroup.Sweden);
	}

	/**
	 * Captions are added before tiles; they do not overlap, so the order affects only draw order.
	 */
	private void buildAll() {
		buildPolishLabel();
		buildBritishLabel();
		buildSwedishLabel();
		buildOtherLabel();
		buildPolandTile();
		buildGreatBritainTile();
		buildSwedenTile();
		buildRestOfWorldTile();
	}

	protected void openTrackGroup(TrackGroup group) {
		// Each call pushes a new TrackSelectScreen that shares this screen's match and setup
		// objects.
		this.pushScreen(new TrackSelectScreen(this.game, this.match, this.setup,
				group));
	}

	public void dispose() {
		super.dispose();
		// Track textures are unloaded after the base screen's own disposal.
		trackTextures.unloadTracks();
	}

	@Override
	public void layoutContent() {
		// Poland is the group opened by the Poland tile and by any other caller of layoutContent.
		openTrackGroup(TrackGroup.Poland);
	}
}
