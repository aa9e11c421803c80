package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;

import app.skin.OnlineLogoTextures;

/**
 * An online player's logo with the badge of the level that the player's ranking points reach
 * (one level per 100 points, starting at level 1) in its bottom right corner.
 */
public class AvatarActor extends Group {

	private final OnlineLogoTextures textures;
	private final Image logo = new Image();
	private final Image badge = new Image();
	private int level;

	public AvatarActor(OnlineLogoTextures textures) {
		this.textures = textures;
		logo.setScaling(Scaling.fit);
		badge.setScaling(Scaling.fit);
		addActor(logo);
		addActor(badge);
	}

	@Override
	protected void sizeChanged() {
		logo.setBounds(0, 0, getWidth(), getHeight());
		badge.setBounds(getWidth() * 0.6f, 0, getWidth() * 0.4f, getHeight() * 0.4f);
	}

	/**
	 * Shows the logo named logoName and the level of the given points. Returns true when the level
	 * differs from the one shown before.
	 */
	public boolean updateScore(int points, String logoName) {
		logo.setDrawable(textures.getNamedDrawable(logoName));
		int newLevel = 1 + Math.max(0, points) / 100;
		boolean changed = newLevel != level;
		level = newLevel;
		badge.setDrawable(textures.getLevelIcon(level));
		return changed;
	}

	/**
	 * Shows the logo "logoGGNN" of the given group and variant, without a level badge.
	 */
	public void setAvatar(int group, int variant) {
		logo.setDrawable(textures.getNamedDrawable("logo" + String.format("%02d%02d", group, variant)));
		badge.setDrawable(null);
		level = 0;
	}

	public void clearTeam() {
		logo.setDrawable(null);
		badge.setDrawable(null);
		level = 0;
	}
}
