package pl.fennoria.speedwaychallenge22.game.screens.base.career.account;

import app.cloudsync.OnlineClient;
import app.game.BaseGame;
import app.match.TutorialMatch;
import pl.fennoria.speedwaychallenge22.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge22.game.screens.career.SelectTrackScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.TrackSelectScreen;
import pl.fennoria.speedwaychallenge22.game.screens.career.competition.OnlineLobbyScreen;

/**
 * Friends game: the player picks a track, a private online game is created on it and its lobby
 * opens.
 */
public class AccountScreen extends SelectTrackScreen {

    public AccountScreen(BaseGame game, TutorialMatch match) {
        super(game, match, null);
    }

    /**
     * Play on a track creates the game instead of starting an offline race.
     */
    @Override
    protected void openTrackGroup(TrackGroup group) {
        pushScreen(new TrackSelectScreen(game, match, null, group) {
            @Override
            protected void startRace(Track track) {
                OnlineClient client = game.getOnlineManager();
                if (client.isLatencyBelowThreshold()) {
                    UserMessage message = client.createGame(game.getStatistics(), AccountScreen.this.match.getSeason(), track, 0);
                    pushScreen(new OnlineLobbyScreen(game, AccountScreen.this.match, message));
                } else {
                    showDialog(widgets.createLargeDialog(localize("ConnectionTooSlow")));
                }
            }
        });
    }
}
