/*
 * Prepares the assets needed before the rooms screen for a challenge match. It loads shader assets
 * and the player's rider and bike skins from the profile, then opens the rooms screen once
 * shaders, track and menu all report ready.
 */
package pl.fennoria.speedwaychallenge22.game.screens.start;

import app.assets.GameResources;
import app.game.BaseGame;
import app.language.ProfileManager;
import app.match.TutorialMatch;
import app.skin.OnlineLogoTextures;

import pl.fennoria.speedwaychallenge22.game.screens.account.TcpRoomsScreen;

public class ChallengeLoadingScreen extends LoadingScreen {
    private final TutorialMatch competition;
    private final OnlineLogoTextures tracker;
    private final GameResources session2;

    public ChallengeLoadingScreen(BaseGame game, TutorialMatch competition) {
        super(game);
        this.competition = competition;
        this.tracker = game.getPlatform().getShaderAssets();
        this.session2 = game.getPlatform();
    }

    @Override
    public void startLoading() {
        tracker.load();

        ProfileManager profile = game.getContext();
        // The skins come from the player's profile.
        session2.startTrack(profile.getRiderSkin(), profile.getBikeSkin(), true);
        session2.loadRace();
    }

    @Override
    public void goToNextScreen() {
        game.showScreen(new TcpRoomsScreen(game, competition));
    }

    @Override
    public boolean isLoaded() {
        // All three assets must be ready, so the slowest one sets the wait.
        return tracker.isReady() && session2.isTrackReady() && session2.isMenuReady();
    }
}
