/*
 * Uploads one file to a server in chunks over its own OnlineClient2 connection. The constructor
 * reads the whole file into memory. startUpload stores the sender credentials and connects, and
 * the open handler then sends a request giving the file name and length. The server's token reply
 * starts the first chunk. Each packet reply names the next byte index, which either ends the
 * upload or triggers the next chunk, and progress goes to the UploadListener.
 */
package app.cloudsync;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.Arrays;

import org.java_websocket.handshake.ServerHandshake;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge22.core.messages.SendDiagnosticFileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.SendDiagnosticFileResponse;
import pl.fennoria.speedwaychallenge22.core.messages.SendFilePacketRequest;
import pl.fennoria.speedwaychallenge22.core.messages.SendFilePacketResponse;

public class DiagnosticFileUploader {
    private OnlineClient2 client;
    private String senderId;
    private String senderKey;
    private String fileName;
    private byte[] fileBytes;
    private UploadListener listener;

    public DiagnosticFileUploader(File file, UploadListener listener) {
        fileName = file.getName();
        FileHandle handle = new FileHandle(file.getAbsolutePath());
        fileBytes = handle.readBytes();
        this.listener = listener;
        // onOpen reads senderId and senderKey, so they must be set before connect.
        // OnlineClient2.send also reconnects a closed client, and after that reconnect this
        // announcement is sent again.
        client = new OnlineClient2("ws://203.0.113.1:40023") {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                send(new SendDiagnosticFileRequest(senderId, senderKey, fileName, fileBytes.length));
            }
        };
        client.addListener(new OnlineMessageListener() {
            // Token from the server's first reply. It is reused for every later chunk and cleared
            // once the last byte is acknowledged.
            private String token;

            @Override
            public boolean onSendFailed(OnlineMessage message) {
                return false;
            }

            @Override
            public boolean onMessageReceived(OnlineMessage message) {
                switch (message.getOnlineMessageType()) {
                    case SEND_DIAGNOSTIC_FILE_RESPONSE:
                        SendDiagnosticFileResponse sendFileResponse = (SendDiagnosticFileResponse) message;
                        token = sendFileResponse.getToken();
                        sendPacket(token, 0);
                        break;
                    case SEND_FILE_PACKET_RESPONSE:
                        SendFilePacketResponse packetResponse = (SendFilePacketResponse) message;
                        int nextByteToSend = packetResponse.getNextByteToSendIndex();

                        // The server reports the next index it expects. When that index equals the
                        // length, every byte has arrived; for example, a 25000 byte file finishes
                        // when 25000 comes back.
                        if (nextByteToSend == fileBytes.length) {
                            DiagnosticFileUploader.this.listener.onFinished(fileName);
                            client.close(1000);
                            token = "";
                            break;
                        }

                        DiagnosticFileUploader.this.listener.onProgress(nextByteToSend, fileBytes.length);
                        sendPacket(token, nextByteToSend);
                        break;
                }

                return false;
            }
        });
    }

    private void sendPacket(String token, int start) {
        // the file goes out in chunks of at most 10240 bytes
        int packageSize = start + 10240 > fileBytes.length ? fileBytes.length - start : 10240;
        // At start 20480 of a 25000 byte file, the sum 30720 runs past the end, so only the last
        // 4520 bytes are sent. An empty file yields an empty slice at start 0.
        byte[] fileSlice = Arrays.copyOfRange(fileBytes, start, start + packageSize);
        SendFilePacketRequest packetRequest = new SendFilePacketRequest(token, start, fileSlice);
        client.send(packetRequest);
    }

    public void ensureConnected() {
        // Closes the connection unless it is already closed or closing; it never opens one.
        if (!client.isClosed() && !client.isClosing()) {
            client.close();
        }
    }

    public boolean isClosed() {
        return !client.isOpen();
    }

    public void startUpload(String senderId, String senderKey) {
        // isClosed is true whenever the client is not open, so a call during an open upload is
        // ignored.
        if (isClosed()) {
            this.senderId = senderId;
            this.senderKey = senderKey;
            client.connect();
        }
    }
}
