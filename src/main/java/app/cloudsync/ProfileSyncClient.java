/*
 * Synchronises a player's profile and save files with a remote server over a websocket connection.
 * Session events from syncRegistry set the user id. They then either queue a newer-profile check
 * to send once the socket opens, or ask the server to restore the profile. Replies arrive in
 * onMessageReceived and are dispatched by message type. Save files travel as zip archives in
 * chunked packets in both directions, with saveFile, outgoingFile and incomingFile holding the
 * transfer in progress, so syncSaveFile must run before an upload or an incoming download can
 * finish. Callers learn outcomes only through registered listeners.
 */
package app.cloudsync;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.archive.ZipArchive;
import app.language.FileBackup;
import app.language.PlayerProfile;
import app.language.ProfileManager;
import app.log.Logger;
import app.match.TutorialMatch;
import org.java_websocket.handshake.ServerHandshake;
import pl.fennoria.speedwaychallenge22.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge22.core.messages.BackupProfileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.BackupProfileResponse;
import pl.fennoria.speedwaychallenge22.core.messages.DeleteSaveFileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.DeleteSaveFileResponse;
import pl.fennoria.speedwaychallenge22.core.messages.GetNewerProfileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.GetNewerProfileResponse;
import pl.fennoria.speedwaychallenge22.core.messages.GetSaveFilesListRequest;
import pl.fennoria.speedwaychallenge22.core.messages.GetSaveFilesListResponse;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge22.core.messages.RestoreProfileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.RestoreProfileResponse;
import pl.fennoria.speedwaychallenge22.core.messages.SendFilePacketRequest;
import pl.fennoria.speedwaychallenge22.core.messages.SendFilePacketResponse;
import pl.fennoria.speedwaychallenge22.core.messages.SendSaveFileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.SendSaveFileResponse;
import pl.fennoria.speedwaychallenge22.core.messages.SyncSaveFileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.SyncSaveFileResponse;
import pl.fennoria.speedwaychallenge22.core.others.IncomingSaveFile;
import pl.fennoria.speedwaychallenge22.core.others.OutgoingSaveFile;
import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;

public class ProfileSyncClient implements OnlineMessageListener, ConnectionListener {

    /**
     * Websocket link to the sync server; every request here goes through it, and its open and
     * error callbacks are overridden in the constructor.
     */
    private final OnlineClient2 connection;
    /**
     * Source of session start and restore events; this object subscribes to it in register().
     */
    private final OnlineClient syncRegistry;
    private final ProfileManager profileManager;
    private final FileBackup fileStorage;
    /**
     * User id from the latest session event, stamped on every request.
     */
    private int userId;
    private boolean loggedIn;
    /**
     * Built when a logged-in session starts and sent on every open of the connection; stays null
     * if no logged-in session started or serializing the profile failed.
     */
    private GetNewerProfileRequest newerProfileRequest;
    private final ArrayList<BackupListener> backupListeners;
    /**
     * Only the most recent caller of deleteSaveFile is told of the delete reply.
     */
    private DeleteSaveFileListener deleteListener;
    private SaveSlotsListener saveFilesListener;
    private final ArrayList<ServerCompareListener> syncListeners;
    /**
     * Local save file named by the last syncSaveFile call; it is zipped for upload, replaced on
     * download, and cleared after a successful download.
     */
    private File saveFile;
    /**
     * Upload in progress; created once the zip is written and cleared when the server acks the
     * final byte.
     */
    private OutgoingSaveFile outgoingFile;
    /**
     * Download in progress; created by an incoming SEND_SAVE_FILE_REQUEST and cleared after it is
     * unpacked.
     */
    private IncomingSaveFile incomingFile;
    /**
     * When set, receives a view of each profile taken from a server reply.
     */
    private TutorialMatch profileObserver;

    public ProfileSyncClient(ProfileManager profileManager, OnlineClient syncRegistry, FileBackup fileStorage) {
        this.profileManager = profileManager;
        this.syncRegistry = syncRegistry;
        this.fileStorage = fileStorage;
        backupListeners = new ArrayList<>();
        syncListeners = new ArrayList<>();
        // The server address is fixed here, and connect() is called only from onSessionStarted.
        connection = new OnlineClient2("ws://203.0.113.10:40024") {
            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                // Any connection error marks the manager's current profile complete, whatever
                // request was in flight.
                profileManager.getProfile().markComplete();
            }

            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                // 101 Switching Protocols is the normal websocket handshake status; any other
                // status is only logged and the connection is still used.
                if (handshakedata.getHttpStatus() != 101) {
                    Logger.warn("Http status != 101: " + handshakedata.getHttpStatus());
                }
                // The newer-profile check prepared in onSessionStarted can only go out once the
                // socket is open.
                if (newerProfileRequest != null) {
                    send(newerProfileRequest);
                }
            }
        };
    }

    /**
     * Takes one packet of a download begun by SEND_SAVE_FILE_REQUEST, so incomingFile must already
     * be set, and the last packet also needs saveFile from syncSaveFile. Progress reaches
     * onVersionChecked as the packet's start index and the total length.
     */
    private void handleSendFilePacketRequest(SendFilePacketRequest request) {
        incomingFile.writePacket(request.getFirstByteIndex(), request.getByteArray());
        for (ServerCompareListener listener : syncListeners) {
            listener.onVersionChecked(request.getFirstByteIndex(), incomingFile.getFileLength());
        }
        // Once every byte is in, the old save is renamed to name.bak so it can be put back if
        // extraction fails.
        if (incomingFile.isComplete()) {
            for (ServerCompareListener listener : syncListeners) {
                listener.onServerClosed();
            }
            // move old savefile aside until the new one is unpacked
            boolean proceed = true;
            File previousSaveFile = new File(saveFile.getPath() + ".bak");
            if (saveFile.exists()) {
                // Any stale .bak is deleted so the rename has a free target; if the rename still
                // fails, extraction is skipped and the old save stays in place.
                previousSaveFile.delete();
                if (!saveFile.renameTo(previousSaveFile)) {
                    proceed = false;
                    for (ServerCompareListener listener : syncListeners) {
                        listener.onServerMessage("CantDeleteSaveFile");
                    }
                }
            }
            if (proceed) {
                // unzip savefile
                try {
                    // Entries are extracted beside the save file, and the first extracted file is
                    // given the server's save timestamp in place of the time of extraction.
                    ArrayList<File> list = ZipArchive.extract(saveFile.getParentFile(),
                            new ByteArrayInputStream(incomingFile.getContent()));
                    if (list.size() > 0) {
                        if (!list.get(0).setLastModified(incomingFile.getSaveTimestamp())) {
                            for (ServerCompareListener listener : syncListeners) {
                                listener.onServerMessage("CantSetSaveFileTimestamp");
                            }
                        }
                    } else {
                        for (ServerCompareListener listener : syncListeners) {
                            listener.onServerMessage("ZipArchiveIsEmpty");
                        }
                    }
                    // On success the backup is dropped and both transfer fields are cleared, so
                    // another download needs a fresh syncSaveFile.
                    previousSaveFile.delete();
                    saveFile = null;
                    incomingFile = null;
                } catch (IOException e) {
                    // On a failed extraction the save file is deleted and the backup renamed back
                    // into its place; the transfer fields stay set.
                    if (previousSaveFile.exists()) {
                        saveFile.delete();
                        previousSaveFile.renameTo(saveFile);
                    }
                    for (ServerCompareListener listener : syncListeners) {
                        listener.onServerMessage("CantUnzipSaveFile");
                    }
                }
            }
        }
        // The ack names the next byte expected and is sent for every packet, including the last
        // and even when unpacking failed. Example: a packet starting at 2048 with 1024 bytes acks
        // 3072.
        int nextByteIndex = request.getFirstByteIndex() + request.getByteArray().length;
        connection.send(new SendFilePacketResponse(nextByteIndex));
    }

    /**
     * Drives an upload: the server acks each packet with the next byte it wants, and this either
     * ends the transfer or sends the packet starting at that index, reporting progress through
     * onServerFound.
     */
    private void handleSendFilePacketResponse(SendFilePacketResponse response) {
        int nextByteToSendIndex = response.getNextByteToSendIndex();
        // Completion is reported through onServerBusy, and outgoingFile is then cleared.
        if (outgoingFile.isComplete(nextByteToSendIndex)) {
            for (ServerCompareListener listener : syncListeners) {
                listener.onServerBusy();
            }
            outgoingFile = null;
        } else {
            for (ServerCompareListener listener : syncListeners) {
                listener.onServerFound(nextByteToSendIndex, outgoingFile.getFileLength());
            }
            sendFileChunk(nextByteToSendIndex);
        }
    }

    /**
     * Packet size is whatever OutgoingSaveFile.getPacket returns for the start index; the server's
     * ack decides the next index.
     */
    private void sendFileChunk(int index) {
        byte[] bytes = outgoingFile.getPacket(index);
        SendFilePacketRequest request = new SendFilePacketRequest("", index, bytes);
        connection.send(request);
    }

    /**
     * Reply to the upload offer: with too little space, listeners get the zip length and the
     * server's free space through onTimeSynced and nothing is sent; otherwise the upload starts at
     * byte 0.
     */
    private void handleSendSaveFileResponse(SendSaveFileResponse response) {
        if (response.isNotEnoughSpace()) {
            for (ServerCompareListener listener : syncListeners) {
                listener.onTimeSynced(outgoingFile.getFileLength(), response.getFreeSpace());
            }
        } else {
            sendFileChunk(0);
        }
    }

    /**
     * Replaces the manager's profile with one parsed from server bytes; if parsing throws
     * IOException, it is logged and the current profile stays.
     */
    private void setProfileContent(byte[] profileContent) {
        try {
            PlayerProfile profile = new PlayerProfile(profileContent);
            profileManager.setProfile(profile);
            if (profileObserver != null) {
                profile.populateView(profileObserver);
            }
        } catch (IOException ex) {
            Logger.error("Unable to set profile content from message", ex);
        }
    }

    /**
     * Every sync listener sees the compare result first; only CLIENT_NEWER starts an upload, so
     * any other result ends the exchange here.
     */
    private void handleSyncSaveFileResponse(SyncSaveFileResponse responseMessage) {
        ServerClientCompareResult result = responseMessage.getServerClientCompareResult();
        for(ServerCompareListener listener : syncListeners) {
            listener.onCompareResult(result);
        }
        if (result == ServerClientCompareResult.CLIENT_NEWER) {
            // The upload archive always has the same name in file storage, so an old copy must be
            // removed; if it cannot be, the upload is abandoned.
            File file = fileStorage.createFile("saveFile.zip");
            if (file.exists()) {
                if (!file.delete()) {
                    for (ServerCompareListener listener : syncListeners) {
                        listener.onServerMessage("CantDeleteZipSaveFile");
                    }
                    return;
                }
            }
            ZipArchive zipArchive =  new ZipArchive(file);
            // Zips the file last passed to syncSaveFile.
            zipArchive.addFile(saveFile);
            boolean proceed = true;
            try {
                zipArchive.writeZip();
            } catch (IOException e) {
                proceed = false;
                for (ServerCompareListener listener : syncListeners) {
                    listener.onServerMessage("CantZipSaveFile");
                }
            }
            if (proceed) {
                outgoingFile = new OutgoingSaveFile(file);
                // Slot type and number come from the server's reply, and the timestamp is re-read
                // from the local save's last-modified time.
                SendSaveFileRequest request = new SendSaveFileRequest(userId, responseMessage.getSaveFileSlotType(),
                    responseMessage.getSlotNo(), saveFile.lastModified(), outgoingFile.getFileLength());
                connection.send(request);
            }
        }
    }

    @Override
    public void onSessionStarted(int userId, boolean loggedIn) {
        this.userId = userId;
        this.loggedIn = loggedIn;
        if (loggedIn) {
            PlayerProfile profile = profileManager.getProfile();
            try {
                newerProfileRequest = new GetNewerProfileRequest(userId, profile.getSessionStartMillis(),
                        profile.serialize());
            } catch (IOException ex) {
                Logger.error("Unable to convert profile to byte array while logged in", ex);
            }
        }
        connection.connect();
    }

    @Override
    public void onSessionRestored(int userId, boolean loggedIn) {
        this.userId = userId;
        this.loggedIn = loggedIn;
        if (loggedIn) {
            RestoreProfileRequest request = new RestoreProfileRequest(userId);
            connection.send(request);
        } else {
            profileManager.createProfile();
        }
    }

    @Override
    public boolean onMessageReceived(OnlineMessage message) {
        boolean consumed = false;
        switch (message.getOnlineMessageType()) {
            case GET_NEWER_PROFILE_RESPONSE:
                GetNewerProfileResponse getNewerProfileResponse = (GetNewerProfileResponse) message;
                if (getNewerProfileResponse.isNewer()) {
                    setProfileContent(getNewerProfileResponse.getProfileContent());
                }
                break;
            case RESTORE_PROFILE_RESPONSE:
                RestoreProfileResponse restoreProfileResponse = (RestoreProfileResponse) message;
                // A missing server profile leaves the local one untouched.
                if (restoreProfileResponse.isExists()) {
                    setProfileContent(restoreProfileResponse.getProfileContent());
                }
                break;
            case BACKUP_PROFILE_RESPONSE:
                BackupProfileResponse backupProfileResponse = (BackupProfileResponse) message;
                // Each backup listener hears the same single outcome.
                for (int i = 0; i < backupListeners.size(); i++) {
                    BackupListener listener = backupListeners.get(i);
                    if (backupProfileResponse.isSuccessful()) {
                        listener.onBackupSucceeded();
                    } else {
                        listener.onBackupFailed();
                    }
                }
                break;
            case SAVE_FILE_SYNC_RESPONSE:
                handleSyncSaveFileResponse((SyncSaveFileResponse) message);
                break;
            case SEND_SAVE_FILE_RESPONSE:
                handleSendSaveFileResponse((SendSaveFileResponse) message);
                break;
            case SEND_FILE_PACKET_RESPONSE:
                handleSendFilePacketResponse((SendFilePacketResponse) message);
                break;
            // The server starts a download: the incoming buffer is sized by the announced length
            // narrowed to int, and the offer is accepted without any space check.
            case SEND_SAVE_FILE_REQUEST:
                SendSaveFileRequest request = (SendSaveFileRequest) message;
                incomingFile = new IncomingSaveFile(userId, request.getSaveFileSlotType(), request.getSlotNo(),
                        request.getSaveTimestamp(), (int) request.getFileLength());
                connection.send(new SendSaveFileResponse(false, 0L));
                break;
            case SEND_FILE_PACKET_REQUEST:
                handleSendFilePacketRequest((SendFilePacketRequest) message);
                break;
            case GET_SAVE_FILE_LIST_RESPONSE:
                GetSaveFilesListResponse response = (GetSaveFilesListResponse) message;
                // The reply goes only to the listener from the latest requestSaveFilesList call,
                // and is dropped if none was set.
                if (saveFilesListener != null) {
                    saveFilesListener.onSaveSlotsListed(response.getSaveFileSlotTypes(), response.getSlotNos(),
                            response.getTimestamps(), response.getFileSizes());
                }
                break;
            case DELETE_SAVE_FILE_RESPONSE:
                DeleteSaveFileResponse deleteResponse = (DeleteSaveFileResponse) message;
                if (deleteListener != null) {
                    if (deleteResponse.isDeleted()) {
                        deleteListener.onDeleted(deleteResponse.getFreeSpace());
                    } else {
                        deleteListener.onDeleteFailed();
                    }
                }
                break;
        }
        return consumed;
    }

    @Override
    public boolean onSendFailed(OnlineMessage message) {
        for (ServerCompareListener listener : syncListeners) {
            listener.onServerMessage("BackupMessageNotSent");
        }
        return false;
    }

    /**
     * Subscribes to server messages and session events; without it no session event reaches this
     * object, so the connection is never opened here.
     */
    public void register() {
        connection.addListener(this);
        syncRegistry.addConnectionListener(this);
    }

    public void addBackupListener(BackupListener listener) {
        backupListeners.add(listener);
    }

    public void addSyncListener(ServerCompareListener listener) {
        syncListeners.add(listener);
    }

    /**
     * Sends the current profile with its session start time; the outcome comes back as
     * BACKUP_PROFILE_RESPONSE for backup listeners, and a serialization failure is only logged.
     */
    public void backupProfile() {
        PlayerProfile profile = profileManager.getProfile();
        try {
            BackupProfileRequest backupProfileRequest = new BackupProfileRequest(userId,
                profile.getSessionStartMillis(), profile.serialize());
            connection.send(backupProfileRequest);
        } catch (IOException ex) {
            Logger.error("Unable to convert profile to byte array while backing up", ex);
        }
    }

    /**
     * Replaces any earlier delete listener, so with overlapping deletes only the last caller is
     * notified.
     */
    public void deleteSaveFile(SaveFileSlotType saveFileSlotType, int slotNo, DeleteSaveFileListener listener) {
        this.deleteListener = listener;
        DeleteSaveFileRequest deleteSaveFileRequest = new DeleteSaveFileRequest(userId, saveFileSlotType, slotNo);
        connection.send(deleteSaveFileRequest);
    }

    /**
     * Undoes register() before disconnecting the connection.
     */
    public void unregister() {
        syncRegistry.removeConnectionListener(this);
        connection.removeListener(this);
        connection.disconnectAndClear();
    }

    public void requestSaveFilesList(SaveSlotsListener listener) {
        this.saveFilesListener = listener;
        GetSaveFilesListRequest request = new GetSaveFilesListRequest(userId);
        connection.send(request);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void removeBackupListener(BackupListener listener) {
        backupListeners.remove(listener);
    }

    public void removeSyncListener(ServerCompareListener listener) {
        syncListeners.remove(listener);
    }

    public void setProfileObserver(TutorialMatch observer) {
        this.profileObserver = observer;
    }

    /**
     * Starts a save sync by sending the file's last-modified time for comparison; the file is kept
     * for zipping on CLIENT_NEWER and as the target when a download completes.
     */
    public void syncSaveFile(SaveFileSlotType saveFileSlotType, int slotNo, File saveFile) {
        this.saveFile = saveFile;
        SyncSaveFileRequest dateComparisonRequest = new SyncSaveFileRequest(userId, saveFileSlotType,
            slotNo, saveFile.lastModified());
        connection.send(dateComparisonRequest);
    }
}
