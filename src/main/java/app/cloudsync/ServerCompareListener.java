/*
 * Callbacks for finding and checking a game server: discovery with port and pin, comparison
 * result, busy state, time sync, closure, messages and version check.
 */
package app.cloudsync;

import pl.fennoria.speedwaychallenge22.core.enums.ServerClientCompareResult;

public interface ServerCompareListener
{
	void onServerFound(int port, int serverPin);

	void onCompareResult(ServerClientCompareResult result);

	void onServerBusy();

	void onTimeSynced(long serverTime, long clientTime);

	void onServerClosed();

	void onServerMessage(String message);

	void onVersionChecked(int clientVersion, int serverVersion);
}
