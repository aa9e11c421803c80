/*
 * Callbacks for online session events: registration and login results, entering and leaving rooms,
 * chat, race setup and rider updates, rankings and scores, profile and password changes, player
 * lists, notices and server shutdown.
 */
package app.cloudsync;

import java.util.List;

import app.league.Team;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineRankingRow;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;

/**
 * NullOnlineListener implements every method here with an empty body, so each new method needs a
 * matching override there.
 */
public interface OnlineListener
{
	void onRegistered(boolean success, String errorMessage);

	void onLoginResult(boolean success, String message);

	void onLoggedIn();

	void onLoggedOut();

	void onRoomJoined(int selectedRoomId, String selectedRoomName, boolean isServerAdmin);

	void onRoomLeft();

	void onChatReceived(int channelId, String senderName, String message);

	void onTrackSelected(RaceSetup setup);

	void onRidersUpdated(Team[] riders);

	void onServerClosed();

	void onNotice(String message);

	void onRankingLoaded(OnlineRankingType rankingType, int totalCount, List<OnlineRankingRow> leftSideRanking, List<OnlineRankingRow> rightSideRanking);

	void onScoresReceived(String[] teamNames, String[] teamCountries, long[] scores);

	void onRankUpdated(int newRank, int maximum);

	void onProfileUpdated(String firstName, String lastName, String club);

	void onPasswordChanged(boolean isSuccess, String temporaryServerPassword);

	void onPlayersListed(int[] players, String[] names);
}
