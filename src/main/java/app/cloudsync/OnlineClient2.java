/*
 * WebSocket client that exchanges OnlineMessage objects as binary frames. Outgoing messages are
 * serialized in sendTcp and sent through send, which reports failures to the listeners and
 * reconnects a closed socket. Incoming binary frames are deserialized in onMessage and handed to
 * each registered listener in order. serverUrl lets system properties redirect the host and port,
 * and UdpReceiver uses it too.
 */
package app.cloudsync;

import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.CopyOnWriteArrayList;

import app.log.Logger;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.handshake.ServerHandshake;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge22.core.others.Timer;

public class OnlineClient2 extends WebSocketClient {
    /**
     * Copy-on-write list: dispatch iterates a snapshot, so a listener may add or remove listeners
     * while a message is being handled.
     */
    private final CopyOnWriteArrayList<OnlineMessageListener> listeners = new CopyOnWriteArrayList<>();

    public OnlineClient2(String url) {
        super(URI.create(serverUrl(url)));
        new Timer(0L);
    }

    /**
     * The server address to use for the given one: its host is replaced by the system property
     * "speedway.server.host" and its port by "speedway.server.port.<port>" when those are set.
     */
    public static String serverUrl(String url) {
        URI uri = URI.create(url);
        String host = System.getProperty("speedway.server.host");
        String port = System.getProperty("speedway.server.port." + uri.getPort());
        String result = host == null ? url : url.replace(uri.getHost(), host);
        return port == null ? result : result.replace(":" + uri.getPort(), ":" + port);
    }

    private boolean sendTcp(OnlineMessage message) {
        byte[] data;

        try {
            data = message.serialize();
        } catch (IOException e) {
            Logger.error("IO Exception while sending tcp onlineMessage", e);
            // A message that fails to serialize is never sent and counts as a failed send.
            return false;
        }

        Logger.info("Sending tcp onlineMessage: " + message.getOnlineMessageType());

        try {
            send(data);
            return true;
        } catch (WebsocketNotConnectedException e) {
            Logger.error("WebSocket not connected exception while sending tcp onlineMessage", e);
        }

        return false;
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.info("closed with exit code " + code + " additional info: " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Logger.error("an error occurred - host: " + uri.getHost(), ex);
    }

    @Override
    public void onMessage(String message) {
        Logger.info("received String message: " + message);
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        try {
            // The whole backing array goes to deserialize, not just the bytes between position and
            // limit.
            byte[] data = bytes.array();
            OnlineMessage onlineMessage = OnlineMessage.deserialize(data);
            Logger.info("Received onlineMessage " + onlineMessage.getOnlineMessageType());

            for (OnlineMessageListener listener : listeners) {
                listener.onMessageReceived(onlineMessage);
            }
        } catch (Exception e) {
            Logger.error("Exception while deserializing message", e);
        }
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        Logger.info("WebSocket connection opened");
    }

    public void addListener(OnlineMessageListener listener) {
        listeners.add(listener);
    }

    public void disconnectAndClear() {
        // Listeners are removed before the close, so none receives anything from here on.
        listeners.clear();

        if (isOpen()) {
            close(1000);
        }
    }

    public void removeListener(OnlineMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Nothing is queued: when isOpen() is false or the send fails, the message is dropped after
     * each listener's onSendFailed.
     */
    public void send(OnlineMessage message) {
        if (!isOpen() || !sendTcp(message)) {
            for (OnlineMessageListener listener : listeners) {
                listener.onSendFailed(message);
            }

            // isClosed is true only once the socket has fully closed, so a client that is
            // connecting or closing is not reconnected here.
            if (isClosed()) reconnect();
        }
    }
}
