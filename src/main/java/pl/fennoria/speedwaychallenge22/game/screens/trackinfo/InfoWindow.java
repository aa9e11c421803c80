/*
 * A fixed, non-movable window with four link icons in one row, each opening its URL through
 * Gdx.net when tapped. The index given to addLink selects the URL in openLink: 0 is the website, 1
 * Facebook, 2 Instagram and 3 Twitter. Taps do nothing until setClubInfo has supplied a club.
 */
package pl.fennoria.speedwaychallenge22.game.screens.trackinfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.skin.GarageSkin;
import pl.fennoria.speedwaychallenge22.game.screens.base.ClubInfo;

/**
 * One row of a club's links: website, Facebook, Instagram and Twitter. Tapping an icon opens its
 * link; Instagram and Twitter show their disabled image when the club has none.
 */
public class InfoWindow extends Window {

	private final GarageSkin skin;
	private final Image instagramIcon;
	private final Image twitterIcon;
	private ClubInfo club;

	public InfoWindow(WindowStyle style, GarageSkin skin) {
		super("", style);
		this.skin = skin;

		setMovable(false);
		Image wwwIcon = skin.wwwIcon();
		Image facebookIcon = skin.facebookIcon();
		// Instagram and Twitter start on their disabled art, and setClubInfo swaps it; the website
		// and Facebook icons never change.
		instagramIcon = new Image(skin.instagramDrawable(false));
		twitterIcon = new Image(skin.twitterDrawable(false));

		addLink(wwwIcon, 0);
		addLink(facebookIcon, 1);
		addLink(instagramIcon, 2);
		addLink(twitterIcon, 3);
	}

	private void addLink(Image icon, final int link) {
		icon.addListener(new EnabledClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				openLink(link);
			}
		});
		add(icon).size(64).expandX();
	}

	private void openLink(int link) {
		if (club == null) {
			return;
		}
		// Any index other than 0, 1 or 2 falls through to Twitter.
		String url = link == 0 ? club.getWebsite() : link == 1 ? club.getFacebook() : link == 2 ? club.getInstagram() : club.getTwitter();
		// An empty string means the club has no such link; each getter must return a non-null
		// string for this check.
		if (url.length() > 0) {
			Gdx.net.openURI(url);
		}
	}

	public void setClubInfo(ClubInfo club) {
		this.club = club;
		// The club must not be null here, unlike in openLink, which tolerates a missing club.
		instagramIcon.setDrawable(skin.instagramDrawable(club.hasInstagram()));
		twitterIcon.setDrawable(skin.twitterDrawable(club.hasTwitter()));
	}
}
