/*
 * Implements every OnlineListener callback with an empty body, so an instance can be passed
 * wherever a listener is required and it ignores all events.
 */
package app.cloudsync;

import java.util.List;

import app.league.Team;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineRankingRow;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge22.core.model.common.race.setup.RaceSetup;

/**
 * A subclass can override only the callbacks it needs. When OnlineListener gains a method, an
 * empty override must be added here for this class to keep compiling.
 */
public class NullOnlineListener implements OnlineListener
{
	@Override public void onRankUpdated(int newRank, int maximum) {}

	@Override public void onRankingLoaded(OnlineRankingType rankingType, int totalCount, List<OnlineRankingRow> leftSideRanking, List<OnlineRankingRow> rightSideRanking) {}

	@Override public void onScoresReceived(String[] teamNames, String[] teamCountries, long[] scores) {}

	@Override public void onServerClosed() {}

	/**
	 * The interface names this first parameter selectedRoomId; only the name differs.
	 */
	@Override public void onRoomJoined(int status, String roomName, boolean isServerAdmin) {}

	@Override public void onChatReceived(int type, String name, String message) {}

	@Override public void onRidersUpdated(Team[] competitors) {}

	@Override public void onTrackSelected(RaceSetup setup) {}

	@Override public void onRoomLeft() {}

	@Override public void onLoggedIn() {}

	@Override public void onLoginResult(boolean success, String message) {}

	@Override public void onLoggedOut() {}

	@Override public void onPasswordChanged(boolean success, String temporaryServerPassword) {}

	@Override public void onNotice(String message) {}

	@Override public void onRegistered(boolean success, String errorMessage) {}

	@Override public void onProfileUpdated(String firstName, String lastName, String club) {}

	@Override public void onPlayersListed(int[] players, String[] names) {}
}
