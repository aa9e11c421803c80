/*
 * OnlineClient2 calls these for each received message and each failed send, ignoring the returned
 * booleans.
 */
package app.cloudsync;

import pl.fennoria.speedwaychallenge22.core.messages.OnlineMessage;

public interface OnlineMessageListener {
    boolean onMessageReceived(OnlineMessage message);

    boolean onSendFailed(OnlineMessage message);
}
