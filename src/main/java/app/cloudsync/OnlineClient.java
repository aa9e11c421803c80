/*
 * Runs the client side of online play over two websocket connections. connectSession opens a
 * supervisor connection that checks server status and app version, and the game connection is
 * opened only after that check passes. Both sockets deliver incoming messages to
 * onMessageReceived, which dispatches by message type to registered listeners or to the attached
 * RaceView. Race state, start time and positions that arrive before a view is attached are queued
 * and replayed by attachRaceView. Outgoing requests carry the session token and leave through
 * sendMessage, which sends only once the client is connected and holds a positive user id.
 */
package app.cloudsync;

import java.util.ArrayList;
import java.util.Iterator;

import app.archive.SpeedSampler;
import app.game.factory.GameFactory;
import app.language.ProfileManager;
import app.log.Logger;
import app.match.model.CityCatalog;
import app.race.rider.RaceView;
import org.java_websocket.handshake.ServerHandshake;
import pl.fennoria.speedwaychallenge22.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge22.core.enums.Language;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.enums.ServerStatus;
import pl.fennoria.speedwaychallenge22.core.enums.Weather;
import pl.fennoria.speedwaychallenge22.core.messages.ChangeLogoFileNameRequest;
import pl.fennoria.speedwaychallenge22.core.messages.ChangeLogoFileNameResponse;
import pl.fennoria.speedwaychallenge22.core.messages.ChangeMailRequest;
import pl.fennoria.speedwaychallenge22.core.messages.ChangeMailResponse;
import pl.fennoria.speedwaychallenge22.core.messages.ChangeNickNameRequest;
import pl.fennoria.speedwaychallenge22.core.messages.ChangeNickNameResponse;
import pl.fennoria.speedwaychallenge22.core.messages.ChangePasswordRequest;
import pl.fennoria.speedwaychallenge22.core.messages.ChangePasswordResponse;
import pl.fennoria.speedwaychallenge22.core.messages.CheckpointAchievedIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.CompetitionCreateFailedIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.CompetitionCreatedIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.CompetitionLineupIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.CreateGameIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.FindUserRequest;
import pl.fennoria.speedwaychallenge22.core.messages.FindUserResponse;
import pl.fennoria.speedwaychallenge22.core.messages.GetInvitationsRequest;
import pl.fennoria.speedwaychallenge22.core.messages.GetInvitationsResponse;
import pl.fennoria.speedwaychallenge22.core.messages.GetLocalUserOnlineProfileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.GetLocalUserOnlineProfileResponse;
import pl.fennoria.speedwaychallenge22.core.messages.GetLocalUserRequest;
import pl.fennoria.speedwaychallenge22.core.messages.GetLocalUserResponse;
import pl.fennoria.speedwaychallenge22.core.messages.GetOnlineRankingRequest;
import pl.fennoria.speedwaychallenge22.core.messages.GetOnlineRankingResponse;
import pl.fennoria.speedwaychallenge22.core.messages.GetServerStatsRequest;
import pl.fennoria.speedwaychallenge22.core.messages.GetServerStatsResponse;
import pl.fennoria.speedwaychallenge22.core.messages.GetUserFriendsRequest;
import pl.fennoria.speedwaychallenge22.core.messages.GetUserFriendsResponse;
import pl.fennoria.speedwaychallenge22.core.messages.IndexedControlsDto;
import pl.fennoria.speedwaychallenge22.core.messages.InitializeGameRequest;
import pl.fennoria.speedwaychallenge22.core.messages.InitializeGameResponse;
import pl.fennoria.speedwaychallenge22.core.messages.InitializeSupervisorRequest;
import pl.fennoria.speedwaychallenge22.core.messages.InitializeSupervisorResponse;
import pl.fennoria.speedwaychallenge22.core.messages.JoinGameIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.JoinQueueRequest;
import pl.fennoria.speedwaychallenge22.core.messages.LapFinishedIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineRankingType;
import pl.fennoria.speedwaychallenge22.core.messages.PingServerIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.PingTimeRequest;
import pl.fennoria.speedwaychallenge22.core.messages.PingTimeResponse;
import pl.fennoria.speedwaychallenge22.core.messages.QuitGameIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.RaceOverIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.RaceStateIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.RaceStoppedIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.ReadyToRaceIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.RemoveFriendIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.ResetPasswordRequest;
import pl.fennoria.speedwaychallenge22.core.messages.ResetPasswordResponse;
import pl.fennoria.speedwaychallenge22.core.messages.RestoreOnlineProfileRequest;
import pl.fennoria.speedwaychallenge22.core.messages.RestoreOnlineProfileResponse;
import pl.fennoria.speedwaychallenge22.core.messages.RiderStateIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.RidersPositionsIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.SetMailAndPasswordRequest;
import pl.fennoria.speedwaychallenge22.core.messages.SetMailAndPasswordResponse;
import pl.fennoria.speedwaychallenge22.core.messages.SpectatorStopsRaceRequest;
import pl.fennoria.speedwaychallenge22.core.messages.StartRaceTimeIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.UserDisconnectedIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.UserInputIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.UserMessage;
import pl.fennoria.speedwaychallenge22.core.model.common.race.online.OnlinePlayer;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

/**
 * The same instance registers as listener on both sockets, so messages from the supervisor and the
 * game server share one dispatch path and the same fields.
 */
public class OnlineClient implements OnlineMessageListener {
    //region variables
    private static long pingThresholdMillis = 100;
    // race state, start time and positions that arrive before a race view is attached
    private final ArrayList<OnlineMessage> pendingMessages = new ArrayList<>();
    /**
     * Supplies the nick name and logo placed in join and create requests, and is updated with the
     * online user by notifyLocalUser.
     */
    private final ProfileManager clientSettings;
    /**
     * Zero means no game session. Set by the initialize-game and restore-profile responses and
     * reset to 0 when the connection goes offline. sendMessage refuses to send while it is not
     * positive, and createCompetition copies its current value into the RaceBuilder.
     */
    private int userId;
    /**
     * Compared with the server's version number in handleInitializeSupervisor to decide whether an
     * app update is required.
     */
    private int appVersion;
    /**
     * Set by connectSession and included in almost every outgoing request, so requests built
     * before that call carry null.
     */
    private String sessionToken;
    /**
     * Set to a default by connectSession. updateConnectionState calls equals on it, so
     * connectSession must run before any connection change.
     */
    private String statusMessage;
    /**
     * Becomes true only after the supervisor accepts the status and version check. It is also one
     * of the two conditions sendMessage checks.
     */
    private boolean connected;
    private boolean trackLoaded;
    private boolean inRace;
    /**
     * Set to true only when the server is enabled but reports a newer version than appVersion, and
     * never cleared in this class.
     */
    private boolean updateRequired;
    /**
     * Created when the connection turns online and disconnected and set to null when it turns
     * offline, so null means no game connection.
     */
    private OnlineClient2 gameSocket;
    /**
     * Carries only the initialize-supervisor request and pings, which do not go through
     * sendMessage and so need no user id.
     */
    private OnlineClient2 supervisorSocket;
    private DistributionStore store;
    /**
     * Null until attachRaceView. The lap, checkpoint, rider state, ping time, race over and race
     * stopped handlers call it without a null check, so those messages need a view attached first.
     */
    private RaceView raceView;
    private RankingModel ranking;
    /**
     * Started in handleInitializeGame when the server allows UDP. Its listener is the race view
     * from attachRaceView, and it sends a hello on begin race.
     */
    private UdpReceiver udpChannel;
    /**
     * Holds latency samples fed by handlePingServer. getPingTime and isLatencyBelowThreshold read
     * its average.
     */
    private SpeedSampler latencyTimer;
    /**
     * Duplicates are allowed here, because addListener does not check contents. A listener added
     * twice receives every callback twice.
     */
    private ArrayList<OnlineListener> listeners;
    /**
     * Kept free of duplicates by addConnectionListener. These listeners receive only session start
     * and session restore events.
     */
    private ArrayList<ConnectionListener> connectionListeners;
    /**
     * Null until joinQueue, createGame or joinGame runs, and each of them replaces it. The
     * race-related send methods and getRaceSnapshot dereference it directly, so one of those three
     * must be called first.
     */
    private RaceBuilder competition;
    //endregion

    //region constructor
    public OnlineClient(DistributionStore store, ProfileManager clientSettings) {
        this.store = store;
        this.listeners = new ArrayList<OnlineListener>();
        this.connectionListeners = new ArrayList<ConnectionListener>();
        this.latencyTimer = new SpeedSampler(this, 1000, 3);
        this.ranking = new RankingModel();
        this.udpChannel = new UdpReceiver();
        this.clientSettings = clientSettings;
    }
    //endregion

    private void notifyUserFound(FindUserResponse response) {
        // Listeners must not add or remove listeners inside the callback, because the ArrayList
        // iterator would then throw ConcurrentModificationException.
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onRoomJoined(response.getId(), response.getNickName(), response.isFound());
        }

    }

    /**
     * A message is dropped silently when the client is offline or the user id is not yet positive.
     * Nothing is queued, so requests issued before the initialize-game response are lost.
     */
    public void sendMessage(UserMessage message) {
        if (this.connected && this.hasUserId()) {
            this.gameSocket.send(message);
        }

    }

    /**
     * Stamps the input with the player id of the current race. Nothing is sent when the
     * competition has no race yet.
     */
    public void sendControlInput(IndexedControlsDto input) {
        OnlinePlayer entry = this.competition.getRace();
        if (entry != null) {
            UserInputIndicator message = new UserInputIndicator(entry.getPlayerId(), this.sessionToken, input);
            this.sendMessage(message);
        }

    }

    public void requestLocalUser() {
        GetLocalUserRequest message = new GetLocalUserRequest(this.sessionToken);
        this.sendMessage(message);
    }

    /**
     * Ranking points and the stored online user are updated before listeners run, so the listeners
     * already see the new values.
     */
    private void notifyLocalUser(GetLocalUserResponse response) {
        this.ranking.updatePoints(response.getRankingPoints());
        this.clientSettings.setOnlineUser(response.getUserNickName(), response.getLogoFileName());
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onChatReceived(response.getUserId(), response.getUserNickName(), response.getLogoFileName());
        }

    }

    /**
     * The view is set before the flush, so replayed messages reach it instead of being queued
     * again. Holding the same monitor as the queueing handlers means a state message arriving
     * meanwhile is either in the queue before the flush or finds the view set.
     */
    public synchronized void attachRaceView(RaceView view) {
        this.raceView = view;
        this.flushPendingMessages();
        this.udpChannel.setListener(this.raceView);
    }

    public void sendSetMailAndPassword(String mail, String password, Language language) {
        SetMailAndPasswordRequest message = new SetMailAndPasswordRequest(sessionToken, language, mail, password);
        this.sendMessage(message);
    }

    /**
     * Reports the ok flag and error text through onPasswordChanged.
     */
    private void notifySetMailAndPassword(SetMailAndPasswordResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onPasswordChanged(response.isOk(), response.getErrorText());
        }

    }

    /**
     * Acts only on changes. Going offline resets userId and drops the game socket. Going online
     * with no game socket opens one. For example, connected false with online true and no socket
     * calls connectGameServer, sets connected to true and notifies. A call that repeats the
     * current flag and the same text notifies no one.
     */
    private void updateConnectionState(boolean online, String error) {
        boolean changed = false;
        if (this.connected != online) {
            if (!online) {
                if (this.gameSocket != null) {
                    // Clearing the id first makes sendMessage reject any sends that follow.
                    this.userId = 0;
                    this.gameSocket.disconnectAndClear();
                    this.gameSocket = null;
                }
            } else if (online && this.gameSocket == null) {
                // The game socket is opened here, but only when the supervisor check has moved the
                // client online and no socket exists yet.
                this.connectGameServer();
            }

            this.connected = online;
            changed = true;
        }

        // A null error compares unequal, so it is stored and counts as a change.
        if (!this.statusMessage.equals(error)) {
            this.statusMessage = error;
            changed = true;
        }

        // Listeners get onServerClosed on every change of flag or text, including the change to
        // online.
        if (changed) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                OnlineListener listener = (OnlineListener)iterator.next();
                listener.onServerClosed();
            }
        }

    }

    /**
     * Passes the server's user and competition counts to onRankUpdated.
     */
    private void notifyServerStats(GetServerStatsResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onRankUpdated(response.getUsersCount(), response.getCompetitionsCount());
        }

    }

    /**
     * Passes the parallel id and nick name data from the response to onPlayersListed.
     */
    private void notifyFriends(GetUserFriendsResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onPlayersListed(response.getIds(), response.getNickNames());
        }

    }

    /**
     * The message is queued while no view is attached and applied later by flushPendingMessages.
     */
    private synchronized void handleStartRaceTime(StartRaceTimeIndicator msg) {
        if (this.raceView == null) {
            this.pendingMessages.add(msg);
        } else {
            this.raceView.setStartTime(msg.getStartTime());
        }
    }

    /**
     * Builds a fresh RaceBuilder and returns the request unsent; the caller must send it.
     */
    public UserMessage joinQueue(GameFactory factory, CityCatalog cities) {
        this.createCompetition(factory, cities);
        return new JoinQueueRequest(this.sessionToken, this.clientSettings.getNickName(), this.clientSettings.getLogoName());
    }

    /**
     * The id is stored even for a disabled account. The disconnect that follows resets it to 0
     * when the client was connected.
     */
    private void handleInitializeGame(InitializeGameResponse msg) {
        this.userId = msg.getUserId();
        if (msg.isDisabled()) {
            this.disconnect(msg.getDisabledReason());
        } else {
            Iterator iterator = this.connectionListeners.iterator();

            while(iterator.hasNext()) {
                ConnectionListener listener = (ConnectionListener)iterator.next();
                listener.onSessionStarted(msg.getUserId(), msg.isAbleToBackup());
            }

            // UDP listening starts only when the server allows it. Otherwise startUdpIfReady later
            // sends nothing.
            if (msg.canUseUdpConnection()) {
                this.udpChannel.startListening();
            }
        }

    }

    /**
     * Sent only when the competition has a race, using that race's player id and the given code.
     */
    public void sendSpectatorStopsRace(String code) {
        OnlinePlayer raceEntry = this.competition.getRace();
        if (raceEntry != null) {
            SpectatorStopsRaceRequest request = new SpectatorStopsRaceRequest(raceEntry.getPlayerId(), this.sessionToken, code);
            this.sendMessage(request);
        }

    }

    /**
     * The rider is handed to a bot whenever a race exists. The rider is removed from the view only
     * when the message says so and a view is attached.
     */
    private void handleUserDisconnected(UserDisconnectedIndicator msg) {
        if (this.competition != null) {
            RaceLineup raceEntry = this.competition.getRace();
            if (raceEntry != null) {
                raceEntry.replaceWithBot(msg.getPlayerStartPosition());
            }
        }

        if (this.raceView != null && msg.isRiderRemovedFromRace()) {
            this.raceView.removeRider(msg.getPlayerStartPosition());
        }

    }

    /**
     * Replaces the competition and returns the request unsent. The request takes the cup's region,
     * the type and the groups array.
     */
    public UserMessage createGame(GameFactory factory, CityCatalog cities, Track cup, int type, int... groups) {
        this.createCompetition(factory, cities);
        return new CreateGameIndicator(this.sessionToken, cup.getRegion(), type, this.clientSettings.getNickName(), this.clientSettings.getLogoName(), groups);
    }

    /**
     * Stays connected when the status is ENABLED or CURRENT_VERSION and the server's version is
     * not newer. For example, appVersion 5 against server version 6 with ENABLED sets
     * updateRequired and disconnects with the update text. The same versions with CURRENT_VERSION,
     * or any other status, disconnect with the server's error text.
     */
    private void handleInitializeSupervisor(InitializeSupervisorResponse msg) {
        boolean play = msg.getVersionNumber() > this.appVersion;
        if (msg.getServerStatus() != ServerStatus.ENABLED && msg.getServerStatus() != ServerStatus.CURRENT_VERSION || play) {
            if (msg.getServerStatus() == ServerStatus.ENABLED && play) {
                this.updateRequired = true;
                this.disconnect("UpdateAppToPlayOnline");
            } else {
                this.disconnect(msg.getServerErrorText());
            }
        } else {
            this.connectWithStatus(msg.getServerErrorText());
        }

    }

    /**
     * A user id of 0 or less counts as having no session.
     */
    private boolean hasUserId() {
        return this.userId > 0;
    }

    /**
     * Passes the lobby names, creator nick names and creation times to onScoresReceived.
     */
    private void notifyInvitations(GetInvitationsResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onScoresReceived(response.getLobbyNames(), response.getCreatorNickNames(), response.getCreationTimes());
        }

    }

    /**
     * Calls onRoomLeft on every listener; the indicator carries no data that is used.
     */
    private void notifyUserNotFound() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onRoomLeft();
        }

    }

    /**
     * Unlike race state, start time and positions, this message is not queued, so it needs an
     * attached view.
     */
    private void handleLapFinished(LapFinishedIndicator msg) {
        this.raceView.onLapFinished(msg.getRiderIndex(), msg.getLapIndex());
    }

    /**
     * The comparison is strict, so an average of exactly 100 ms does not count as below the
     * threshold.
     */
    public boolean isLatencyBelowThreshold() {
        return this.latencyTimer.getAverage() < pingThresholdMillis;
    }

    /**
     * Replaces the competition and returns a join request for the given code without sending it.
     */
    public UserMessage joinGame(GameFactory factory, CityCatalog cities, String code) {
        this.createCompetition(factory, cities);
        return new JoinGameIndicator(this.sessionToken, code, this.clientSettings.getNickName(), this.clientSettings.getLogoName());
    }

    /**
     * Uses the race's player id with the given index. Nothing is sent without a race.
     */
    public void sendReadyToRace(int index) {
        OnlinePlayer player = this.competition.getRace();
        if (player != null) {
            ReadyToRaceIndicator indicator = new ReadyToRaceIndicator(player.getPlayerId(), index, this.sessionToken);
            this.sendMessage(indicator);
        }

    }

    /**
     * Passes the nick name, mail and logo file name to onProfileUpdated.
     */
    private void notifyOnlineProfile(GetLocalUserOnlineProfileResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onProfileUpdated(response.getNickName(), response.getMail(), response.getLogoFileName());
        }

    }

    /**
     * Passes the ranking type, first index, the ranking rows and the user's own rows to
     * onRankingLoaded.
     */
    private void notifyOnlineRanking(GetOnlineRankingResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onRankingLoaded(response.getOnlineRankingType(), response.getFirstIndex(), response.getOnlineRankingRows(), response.getUserOnlineRankingRows());
        }

    }

    /**
     * The sample is the local time now minus the time the message carries. sendPingServer stamps
     * pings with local currentTimeMillis, so a stamp of 1000 that arrives at 1080 gives a sample
     * of 80 ms.
     */
    private void handlePingServer(PingServerIndicator msg) {
        long newPing = System.currentTimeMillis() - msg.getCurrentTime();
        this.latencyTimer.addSample(newPing);
    }

    private void handlePingTime(PingTimeResponse msg) {
        this.raceView.applyPingTime(msg);
    }

    /**
     * Replays the queued messages in arrival order through the normal dispatch. This relies on
     * raceView already being set, so handlers apply each message instead of adding it back to the
     * list being iterated. The list is cleared only after the loop.
     */
    private synchronized void flushPendingMessages() {
        Iterator iterator = this.pendingMessages.iterator();

        while(iterator.hasNext()) {
            OnlineMessage message = (OnlineMessage) iterator.next();
            this.onMessageReceived(message);
        }

        this.pendingMessages.clear();
    }

    public void sendChangeLogoFileName(String logo) {
        ChangeLogoFileNameRequest message = new ChangeLogoFileNameRequest(sessionToken, logo);
        this.sendMessage(message);
    }

    /**
     * Calls onLoggedOut on every listener.
     */
    private void notifyPrivateGameQuit() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onLoggedOut();
        }

    }

    /**
     * Passes the finish times and rider states to the view; a view must be attached.
     */
    private void handleRaceOver(RaceOverIndicator msg) {
        this.raceView.onRaceOver(msg.getFinishTimes(), msg.getRiderStates());
    }

    /**
     * The message is queued without a view. Otherwise the raw state is converted with
     * RaceState.valueOf and applied.
     */
    private synchronized void handleRaceState(RaceStateIndicator indicator) {
        if (this.raceView == null) {
            this.pendingMessages.add(indicator);
        } else {
            RaceState state = RaceState.valueOf(indicator.getRaceState());
            this.raceView.setRaceState(state);
        }

    }

    private void handleRaceStopped(RaceStoppedIndicator msg) {
        this.raceView.onRaceStopped(msg.getRiderStates());
    }

    /**
     * Called on begin race. The hello with the session token goes out only if handleInitializeGame
     * started the UDP receiver.
     */
    public void startUdpIfReady() {
        if (this.udpChannel.isRunning()) {
            this.udpChannel.sendHello(this.sessionToken);
        }

    }

    /**
     * Reports the reset result through onLoginResult.
     */
    private void notifyPasswordReset(ResetPasswordResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onLoginResult(response.isOk(), response.getErrorText());
        }

    }

    /**
     * A positive id adopts the restored session and tells connection listeners. Every listener
     * then hears the result through onPasswordChanged. An id of 0 or less leaves userId unchanged
     * and reports false.
     */
    private void handleRestoreProfile(RestoreOnlineProfileResponse response) {
        boolean ok = false;
        int id = response.getUserId();
        if (id > 0) {
            this.userId = response.getUserId();
            Iterator connectionIterator = this.connectionListeners.iterator();

            while(connectionIterator.hasNext()) {
                ConnectionListener listener = (ConnectionListener)connectionIterator.next();
                listener.onSessionRestored(id, response.isAbleToBackup());
            }

            ok = true;
        }

        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onPasswordChanged(ok, response.getErrorMessage());
        }

    }

    /**
     * Calls onLoggedIn on every listener, after the UDP hello in the dispatch.
     */
    private void notifyBeginRace() {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onLoggedIn();
        }

    }

    /**
     * Converts the raw state with RuntimeRiderState.valueOf. This is not queued, so a view must be
     * attached.
     */
    private void handleRiderState(RiderStateIndicator indicator) {
        RuntimeRiderState state = RuntimeRiderState.valueOf(indicator.getRuntimeRiderState());
        this.raceView.setRiderState(indicator.getRiderIndex(), state);
    }

    /**
     * Logo, nick, password, set-mail-and-password and restore results all use onPasswordChanged,
     * so the callback alone does not show which request it answers.
     */
    private void notifyLogoChanged(ChangeLogoFileNameResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onPasswordChanged(response.isOk(), response.getErrorText());
        }

    }

    /**
     * Positions are queued without a view and replayed by attachRaceView.
     */
    private synchronized void handleRidersPositions(RidersPositionsIndicator indicator) {
        if (this.raceView == null) {
            this.pendingMessages.add(indicator);
        } else {
            this.raceView.updateRidersPositions(indicator);
        }

    }

    /**
     * Reports the mail change result through onRegistered.
     */
    private void notifyMailChanged(ChangeMailResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onRegistered(response.isOk(), response.getErrorText());
        }

    }

    /**
     * Goes straight to the supervisor socket, so pings work before a game session exists. Nothing
     * is sent without that socket.
     */
    public void sendPingServer() {
        if (this.supervisorSocket != null) {
            long milliseconds = System.currentTimeMillis();
            PingServerIndicator request = new PingServerIndicator(milliseconds);
            this.supervisorSocket.send(request);
        }
    }

    /**
     * Sends the given value with the race's player id. Nothing is sent without a race.
     */
    public void sendPingTime(long seconds) {
        OnlinePlayer entry = this.competition.getRace();
        if (entry != null) {
            PingTimeRequest message = new PingTimeRequest(entry.getPlayerId(), this.sessionToken, seconds);
            this.sendMessage(message);
        }

    }

    public void sendChangeNickName(String value) {
        ChangeNickNameRequest message = new ChangeNickNameRequest(sessionToken, value);
        this.sendMessage(message);
    }

    public void sendChangePassword(String oldPassword, String newPassword) {
        ChangePasswordRequest message = new ChangePasswordRequest(this.sessionToken, oldPassword, newPassword);
        this.sendMessage(message);
    }

    private void notifyNickChanged(ChangeNickNameResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onPasswordChanged(response.isOk(), response.getErrorText());
        }

    }

    private void notifyPasswordChanged(ChangePasswordResponse response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onPasswordChanged(response.isOk(), response.getErrorText());
        }

    }

    public boolean isUpdateRequired() {
        return this.updateRequired;
    }

    /**
     * Clears both listener lists, disconnects both sockets and stops UDP. The socket fields,
     * connected and userId keep their values.
     */
    public void clearSession() {
        this.listeners.clear();
        this.connectionListeners.clear();
        if (this.gameSocket != null) {
            this.gameSocket.disconnectAndClear();
        }

        if (this.supervisorSocket != null) {
            this.supervisorSocket.disconnectAndClear();
        }

        this.udpChannel.stop();
    }

    public void sendChangeMail(String mail, String password, Language language) {
        ChangeMailRequest message = new ChangeMailRequest(this.sessionToken, language, mail, password);
        this.sendMessage(message);
    }

    public void sendResetPassword(Language language, String login) {
        ResetPasswordRequest message = new ResetPasswordRequest(this.sessionToken, language, login);
        this.sendMessage(message);
    }

    /**
     * Passes the rider, lap and checkpoint to the view; this is not queued.
     */
    private void handleCheckpointAchieved(CheckpointAchievedIndicator msg) {
        this.raceView.onCheckpointAchieved(msg.getRiderIndex(), msg.getLapIndex(), msg.getCheckpointId());
    }

    /**
     * Passes the server's reason to onNotice.
     */
    private void notifyCompetitionCreateFailed(CompetitionCreateFailedIndicator response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onNotice(response.getReason());
        }

    }

    public void setInRace(boolean start) {
        this.inRace = start;
    }

    /**
     * Builds the race from server data with fixed BoilingHot weather. Listeners then receive
     * onTrackSelected with the built race. Any exception, including one from build, a null
     * competition or a listener, is caught and logged, and the remaining listeners are skipped.
     */
    private void handleCompetitionCreated(CompetitionCreatedIndicator response) {
        try {

            this.competition.build(this.trackLoaded, response.getTrackFileName(), response.getCompetitionId(), Weather.BoilingHot, response.getAudience(), response.getTrackGrip(), response.getPlayerIds(), response.getPlayerNames(), response.getRankingPoints(), response.getLogoNames(), response.getRulesIndex());
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                OnlineListener listener = (OnlineListener)iterator.next();
                listener.onTrackSelected(this.competition.getRace());
            }
        } catch (Exception e) {
            Logger.error("Cannot find track", e);
        }

    }

    /**
     * Passes the online player descriptions to onRidersUpdated.
     */
    private void notifyLineup(CompetitionLineupIndicator response) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            OnlineListener listener = (OnlineListener)iterator.next();
            listener.onRidersUpdated(response.getOnlinePlayerDescriptions());
        }

    }

    /**
     * Captures userId at call time. A competition created before the initialize-game response
     * therefore holds 0.
     */
    private void createCompetition(GameFactory factory, CityCatalog cities) {
        this.competition = new RaceBuilder(factory, cities, this.userId);
    }

    /**
     * Registers this instance and connects. The initialize request goes out from onOpen, and the
     * response sets userId.
     */
    private void connectGameServer() {
        this.gameSocket = new OnlineClient2("ws://203.0.113.12:40011") {
            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                // Only close code -1 leads to a disconnect. Other closes leave connected and the
                // socket unchanged.
                if (code == -1) {
                    OnlineClient.this.disconnect("CannotConnectToGameServer");
                }

            }

            @Override
            public void onOpen(ServerHandshake handshake) {
                super.onOpen(handshake);
                // Sent directly, not through sendMessage, which would drop it because userId stays
                // 0 until this request's response arrives.
                InitializeGameRequest request = new InitializeGameRequest(OnlineClient.this.sessionToken, OnlineClient.this.store);
                this.send(request);
            }
        };
        this.gameSocket.addListener(this);
        this.gameSocket.connect();
    }

    public long getPingTime() {
        return this.latencyTimer.getAverage();
    }

    /**
     * The status text given here becomes statusMessage when it differs from the current one.
     */
    private void disconnect(String sourceString) {
        this.updateConnectionState(false, sourceString);
    }

    /**
     * Marks the client online, which opens the game socket if none exists, and stores the server's
     * text.
     */
    private void connectWithStatus(String errorText) {
        this.updateConnectionState(true, errorText);
    }

    public void sendRestoreProfile(String mail, String password) {
        RestoreOnlineProfileRequest message = new RestoreOnlineProfileRequest(this.sessionToken, mail, password);
        this.sendMessage(message);
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public void sendRemoveFriend(int friendId) {
        RemoveFriendIndicator message = new RemoveFriendIndicator(this.sessionToken, friendId);
        this.sendMessage(message);
    }

    public void requestServerStats() {
        GetServerStatsRequest message = new GetServerStatsRequest(this.sessionToken);
        this.sendMessage(message);
    }

    public void requestUserFriends() {
        GetUserFriendsRequest message = new GetUserFriendsRequest(this.sessionToken);
        this.sendMessage(message);
    }

    public void stopPinging() {
        this.latencyTimer.stop();
    }

    public RankingModel getRanking() {
        return this.ranking;
    }

    /**
     * Compares with the current session id, which is 0 when no session is active.
     */
    public boolean isUserId(int userId) {
        return this.userId == userId;
    }

    public void sendFindUser(String login) {
        FindUserRequest message = new FindUserRequest(this.sessionToken, login);
        this.sendMessage(message);
    }

    /**
     * ArrayList.remove removes only the first occurrence, so a listener added twice stays
     * registered once.
     */
    public void removeListener(OnlineListener listener) {
        this.listeners.remove(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        this.connectionListeners.remove(listener);
    }

    /**
     * Adds without checking, so the same listener can be added twice.
     */
    public void addListener(OnlineListener listener) {
        this.listeners.add(listener);
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (!this.connectionListeners.contains(listener)) {
            this.connectionListeners.add(listener);
        }

    }

    public void startPinging() {
        this.latencyTimer.start();
    }

    public void requestInvitations() {
        GetInvitationsRequest message = new GetInvitationsRequest(this.sessionToken);
        this.sendMessage(message);
    }

    public void sendQuitGame() {
        QuitGameIndicator indicator = new QuitGameIndicator(this.sessionToken);
        this.sendMessage(indicator);
    }

    public void requestOnlineProfile() {
        GetLocalUserOnlineProfileRequest message = new GetLocalUserOnlineProfileRequest(this.sessionToken);
        this.sendMessage(message);
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void requestOnlineRanking(OnlineRankingType type, int index, int column) {
        GetOnlineRankingRequest message = new GetOnlineRankingRequest(sessionToken, type, index, column);
        this.sendMessage(message);
    }

    /**
     * Runs on socket callbacks and on replay from flushPendingMessages. Unknown types are ignored,
     * and the method always returns false.
     */
    @Override
    public boolean onMessageReceived(OnlineMessage message) {
        switch(message.getOnlineMessageType()) {
            case INITIALIZE_SUPERVISOR_RESPONSE:
                this.handleInitializeSupervisor((InitializeSupervisorResponse)message);
                break;
            case INITIALIZE_GAME_RESPONSE:
                this.handleInitializeGame((InitializeGameResponse)message);
                break;
            case GET_INVITATIONS_RESPONSE:
                this.notifyInvitations((GetInvitationsResponse)message);
                break;
            case GET_LOCAL_USER_ONLINE_PROFILE_RESPONSE:
                this.notifyOnlineProfile((GetLocalUserOnlineProfileResponse)message);
                break;
            case CHANGE_NICK_NAME_RESPONSE:
                this.notifyNickChanged((ChangeNickNameResponse)message);
                break;
            case CHANGE_LOGO_FILE_NAME_RESPONSE:
                this.notifyLogoChanged((ChangeLogoFileNameResponse)message);
                break;
            case SET_MAIL_AND_PASSWORD_RESPONSE:
                this.notifySetMailAndPassword((SetMailAndPasswordResponse)message);
                break;
            case RESET_PASSWORD_RESPONSE:
                this.notifyPasswordReset((ResetPasswordResponse)message);
                break;
            case CHANGE_MAIL_RESPONSE:
                this.notifyMailChanged((ChangeMailResponse)message);
                break;
            case CHANGE_PASSWORD_RESPONSE:
                this.notifyPasswordChanged((ChangePasswordResponse)message);
                break;
            case RESTORE_ONLINE_PROFILE_RESPONSE:
                this.handleRestoreProfile((RestoreOnlineProfileResponse)message);
                break;
            case FIND_USER_RESPONSE:
                this.notifyUserFound((FindUserResponse)message);
                break;
            case GET_LOCAL_USER_RESPONSE:
                this.notifyLocalUser((GetLocalUserResponse)message);
                break;
            case GET_SERVER_STATS_RESPONSE:
                this.notifyServerStats((GetServerStatsResponse)message);
                break;
            case GET_USER_FRIENDS_RESPONSE:
                this.notifyFriends((GetUserFriendsResponse)message);
                break;
            case COMPETITION_LINEUP_INDICATOR:
                this.notifyLineup((CompetitionLineupIndicator)message);
                break;
            case QUIT_PRIVATE_GAME_INDICATOR:
                this.notifyPrivateGameQuit();
                break;
            case COMPETITION_CREATED_INDICATOR:
                this.handleCompetitionCreated((CompetitionCreatedIndicator)message);
                break;
            // The UDP hello is sent before listeners hear that the race begins.
            case BEGIN_RACE_INDICATOR:
                this.startUdpIfReady();
                this.notifyBeginRace();
                break;
            case COMPETITION_CREATE_FAILED_INDICATOR:
                this.notifyCompetitionCreateFailed((CompetitionCreateFailedIndicator)message);
                break;
            case RACE_STATE_INDICATOR:
                this.handleRaceState((RaceStateIndicator)message);
                break;
            case RIDERS_POSITIONS_INDICATOR:
                this.handleRidersPositions((RidersPositionsIndicator)message);
                break;
            case RIDER_STATE_INDICATOR:
                this.handleRiderState((RiderStateIndicator)message);
                break;
            case PING_TIME_RESPONSE:
                this.handlePingTime((PingTimeResponse)message);
                break;
            case START_RACE_TIME_INDICATOR:
                this.handleStartRaceTime((StartRaceTimeIndicator)message);
                break;
            case RACE_OVER_INDICATOR:
                this.handleRaceOver((RaceOverIndicator)message);
                break;
            case RACE_STOPPED_INDICATOR:
                this.handleRaceStopped((RaceStoppedIndicator)message);
                break;
            case USER_DISCONNECTED_INDICATOR:
                this.handleUserDisconnected((UserDisconnectedIndicator)message);
                break;
            case PING_SERVER_INDICATOR:
                this.handlePingServer((PingServerIndicator)message);
                break;
            case USER_NOT_FOUND_INDICATOR:
                this.notifyUserNotFound();
                break;
            case GET_ONLINE_RANKING_RESPONSE:
                this.notifyOnlineRanking((GetOnlineRankingResponse)message);
                break;
            case CHECKPOINT_ACHIEVED_INDICATOR:
                this.handleCheckpointAchieved((CheckpointAchievedIndicator)message);
                break;
            case LAP_FINISHED_INDICATOR:
                this.handleLapFinished((LapFinishedIndicator)message);
                break;
            default:
                break;
        }

        return false;
    }

    public boolean isInRace() {
        return this.inRace;
    }

    /**
     * Called from the supervisor socket's onOpen. Nothing is sent without that socket.
     */
    public void sendInitializeSupervisor(Language language) {
        if (this.supervisorSocket != null) {
            InitializeSupervisorRequest message = new InitializeSupervisorRequest(this.store, language);
            this.supervisorSocket.send(message);
        }

    }

    /**
     * Needs a competition. Returns null when it has no race yet.
     */
    public RiderEntry getRaceSnapshot() {
        RaceLineup race = this.competition.getRace();
        return race != null ? race.getRider() : null;
    }

    /**
     * Resets connected and the status text, then opens the supervisor connection. The language is
     * captured for the initialize request that onOpen sends.
     */
    public void connectSession(int appVersion, String token, Language language) {
        this.appVersion = appVersion;
        this.sessionToken = token;
        this.connected = false;
        // The default status stays in place unless a supervisor response replaces it. It also
        // keeps statusMessage non-null for updateConnectionState.
        this.statusMessage = "CannotConnectToGameServer";
        this.supervisorSocket = new OnlineClient2("ws://203.0.113.12:40012") {
            @Override
            public void onOpen(ServerHandshake handshake) {
                super.onOpen(handshake);
                OnlineClient.this.sendInitializeSupervisor(language);
            }
        };
        this.supervisorSocket.addListener(this);
        this.supervisorSocket.connect();
    }

    /**
     * A failed send is not handled, and the method reports false.
     */
    @Override
    public boolean onSendFailed(OnlineMessage message) {
        return false;
    }
}
