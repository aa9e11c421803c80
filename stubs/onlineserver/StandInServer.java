// Stand-in for the game's online servers (supervisor, game with UDP, profile sync, diagnostics) on 127.0.0.1.
package onlineserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import com.badlogic.gdx.math.MathUtils;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import app.league.LeagueFactory;
import app.league.Team;
import pl.fennoria.speedwaychallenge22.core.enums.RaceState;
import pl.fennoria.speedwaychallenge22.core.enums.RuntimeRiderState;
import pl.fennoria.speedwaychallenge22.core.enums.ServerClientCompareResult;
import pl.fennoria.speedwaychallenge22.core.enums.ServerStatus;
import pl.fennoria.speedwaychallenge22.core.messages.*;
import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.race.GateSlot;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Round;
import pl.fennoria.speedwaychallenge22.core.others.SaveFileSlotType;

/**
 * Stand-in for the game's online servers (supervisor, game server with its UDP channel, profile
 * sync, diagnostics), which are not part of this project. It serves them on 127.0.0.1 with the
 * project's own OnlineMessages and answers every request from what it has received, kept in
 * memory: users by device token, nicknames, logos, mail and password, ranking from the results of
 * the races it ran, invitations to private games, the queue, lobbies and races. It has no race
 * physics: a rider's laps are counted from the orientations his client reports with its
 * controls in radians (a full turn, 2 pi, is a lap), so it sends no rider positions; a race ends when every player
 * has finished or left, or when its time is up.
 * Run alone: java onlineserver.StandInServer (the client's own ports 40011, 40012, 40023, 40024).
 */
public class StandInServer {
    public static final int GAME_PORT = 40011, SUPERVISOR_PORT = 40012, DIAGNOSTICS_PORT = 40023, PROFILE_PORT = 40024;
    /** Four riders and, last, the spectator who watches the heats and may stop one. */
    private static final int PLACES = 5;
    private static final int[] HEAT_POINTS = {3, 2, 1, 0};
    private static final long DAY = 24L * 3600 * 1000;

    /** The app version the supervisor reports; an older client is asked to update. */
    public int versionNumber;
    public int laps = Integer.getInteger("speedway.standin.laps", 4);
    public long queueWaitMillis = Long.getLong("speedway.standin.queueMillis", 10000);
    public long lapMillis = Long.getLong("speedway.standin.lapMillis", 30000);
    /** The client's schedule of the meeting (LeagueFactory.createSchedule): 0 four heats, 4 one. */
    public int rules = Integer.getInteger("speedway.standin.rules", 0);
    public final List<String> tracks = new ArrayList<>(Arrays.asList("wroclaw"));

    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Lobby> lobbies = new HashMap<>();
    private final Map<String, byte[]> diagnosticFiles = new HashMap<>();
    private final Map<String, String[]> diagnosticSenders = new HashMap<>();
    private final Timer timer = new Timer("stand-in server", true);
    private final List<Endpoint> endpoints = new ArrayList<>();
    private DatagramSocket udp;
    private Lobby queue;
    private int competitions;

    /** Starts every endpoint; port 0 takes free ports and points the client at them. */
    public static StandInServer start(int basePort) throws Exception {
        StandInServer server = new StandInServer();
        server.udp = new DatagramSocket(basePort == 0 ? 0 : GAME_PORT, InetAddress.getLoopbackAddress());
        server.open(GAME_PORT, basePort == 0 ? server.udp.getLocalPort() : GAME_PORT, server::onGameMessage);
        server.open(SUPERVISOR_PORT, basePort == 0 ? 0 : SUPERVISOR_PORT, server::onSupervisorMessage);
        server.open(DIAGNOSTICS_PORT, basePort == 0 ? 0 : DIAGNOSTICS_PORT, server::onDiagnosticsMessage);
        server.open(PROFILE_PORT, basePort == 0 ? 0 : PROFILE_PORT, server::onProfileMessage);
        Thread receiver = new Thread(server::receiveDatagrams, "stand-in udp");
        receiver.setDaemon(true);
        receiver.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(GAME_PORT);
        System.out.println("Stand-in servers on 127.0.0.1: 40011 (game, udp), 40012, 40023, 40024");
        Thread.currentThread().join();
    }

    public void stop() throws InterruptedException {
        timer.cancel();
        udp.close();
        for (Endpoint endpoint : endpoints) {
            endpoint.stop(1000);
        }
    }

    /** The bytes of the diagnostic file of that name once all of it came, or null. */
    public synchronized byte[] getDiagnosticFile(String name) {
        return diagnosticFiles.get(name);
    }

    /** The sender's id and key (the report's title and message) of that diagnostic file, or null. */
    public synchronized String[] getDiagnosticSender(String name) {
        return diagnosticSenders.get(name);
    }

    //<editor-fold desc="Endpoints">
    private interface Handler {
        void onMessage(WebSocket socket, OnlineMessage message) throws IOException;
    }

    private class Endpoint extends WebSocketServer {
        private final Handler handler;
        private final CountDownLatch started = new CountDownLatch(1);

        Endpoint(int port, Handler handler) {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 1);
            this.handler = handler;
            setReuseAddr(true);
            setTcpNoDelay(true);
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            if (socket.getAttachment() instanceof User) {
                onGameSocketClosed(socket);
            }
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
        }

        @Override
        public void onMessage(WebSocket socket, ByteBuffer bytes) {
            byte[] data = new byte[bytes.remaining()];
            bytes.get(data);
            try {
                OnlineMessage message = OnlineMessage.deserialize(data);
                synchronized (StandInServer.this) {
                    handler.onMessage(socket, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(WebSocket socket, Exception ex) {
            if (socket == null) {
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }
    }

    private void open(int clientPort, int port, Handler handler) throws InterruptedException {
        Endpoint endpoint = new Endpoint(port, handler);
        endpoint.start();
        endpoint.started.await();
        endpoints.add(endpoint);
        System.setProperty("speedway.server.port." + clientPort, Integer.toString(endpoint.getPort()));
    }

    private static void send(WebSocket socket, OnlineMessage message) {
        try {
            if (socket != null && socket.isOpen()) {
                socket.send(message.serialize());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Supervisor">
    private void onSupervisorMessage(WebSocket socket, OnlineMessage message) {
        switch (message.getOnlineMessageType()) {
            case INITIALIZE_SUPERVISOR_REQUEST:
                send(socket, new InitializeSupervisorResponse(versionNumber, ServerStatus.ENABLED, ""));
                break;
            case PING_SERVER_INDICATOR:
                send(socket, message);
                break;
            default:
                break;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Users">
    private static class User {
        int id;
        String nickName;
        String logo = "";
        String mail;
        String password;
        int rankingPoints;
        WebSocket socket;
        SocketAddress udpAddress;
        Lobby lobby;
        final LinkedHashSet<User> friends = new LinkedHashSet<>();
        final List<long[]> results = new ArrayList<>();
        long profileSessionStart = -1;
        byte[] profile;
        final Map<String, SaveFile> saveFiles = new HashMap<>();
    }

    private static class SaveFile {
        SaveFileSlotType type;
        int slot;
        long timestamp;
        byte[] content;
    }

    private User userOf(OnlineMessage message) {
        return message instanceof UserMessage ? usersByToken.get(((UserMessage) message).getUserId()) : null;
    }

    private User userById(int id) {
        for (User user : users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    private User userByMail(String mail) {
        for (User user : users) {
            if (mail != null && mail.equalsIgnoreCase(user.mail)) {
                return user;
            }
        }
        return null;
    }

    private User userByNick(String nick) {
        for (User user : users) {
            if (user.nickName.equalsIgnoreCase(nick)) {
                return user;
            }
        }
        return null;
    }

    private String checkNick(User user, String nick) {
        if (nick == null || nick.trim().isEmpty()) {
            return "NickNameEmpty";
        }
        User other = userByNick(nick.trim());
        return other != null && other != user ? "NickNameAlreadyUsed" : null;
    }

    private String checkMail(User user, String mail, String password) {
        if (mail == null || !mail.contains("@")) {
            return "InvalidMail";
        }
        if (password == null || password.isEmpty()) {
            return "PasswordEmpty";
        }
        User other = userByMail(mail);
        return other != null && other != user ? "MailAlreadyUsed" : null;
    }
    //</editor-fold>

    //<editor-fold desc="Game server">
    private void onGameMessage(WebSocket socket, OnlineMessage message) throws IOException {
        User user = userOf(message);
        if (user == null && message.getOnlineMessageType() != OnlineMessageType.INITIALIZE_GAME_REQUEST) {
            send(socket, new UserNotFoundIndicator());
            return;
        }
        switch (message.getOnlineMessageType()) {
            case INITIALIZE_GAME_REQUEST: {
                String token = ((InitializeGameRequest) message).getUserId();
                if (user == null) {
                    user = new User();
                    user.id = users.size() + 1;
                    user.nickName = "Player" + user.id;
                    users.add(user);
                    usersByToken.put(token, user);
                }
                user.socket = socket;
                socket.setAttachment(user);
                send(socket, new InitializeGameResponse(user.id, false, "", true, true));
                break;
            }
            case GET_LOCAL_USER_REQUEST:
                send(socket, new GetLocalUserResponse(user.id, user.nickName, user.logo, user.rankingPoints));
                break;
            case GET_LOCAL_USER_ONLINE_PROFILE_REQUEST:
                send(socket, new GetLocalUserOnlineProfileResponse(user.nickName, user.mail == null ? "" : user.mail, user.logo));
                break;
            case CHANGE_NICK_NAME_REQUEST: {
                String nick = ((ChangeNickNameRequest) message).getNickName();
                String error = checkNick(user, nick);
                if (error == null) {
                    user.nickName = nick.trim();
                }
                send(socket, new ChangeNickNameResponse(error == null, error == null ? "" : error));
                break;
            }
            case CHANGE_LOGO_FILE_NAME_REQUEST:
                user.logo = ((ChangeLogoFileNameRequest) message).getLogoFileName();
                send(socket, new ChangeLogoFileNameResponse(true, ""));
                break;
            case SET_MAIL_AND_PASSWORD_REQUEST: {
                SetMailAndPasswordRequest request = (SetMailAndPasswordRequest) message;
                String error = user.mail != null ? "MailAlreadySet" : checkMail(user, request.getMail(), request.getPassword());
                if (error == null) {
                    user.mail = request.getMail();
                    user.password = request.getPassword();
                }
                send(socket, new SetMailAndPasswordResponse(error == null, error == null ? "" : error));
                break;
            }
            case CHANGE_MAIL_REQUEST: {
                ChangeMailRequest request = (ChangeMailRequest) message;
                String error = user.password != null && !user.password.equals(request.getPassword()) ? "WrongPassword"
                        : checkMail(user, request.getMail(), request.getPassword());
                if (error == null) {
                    user.mail = request.getMail();
                    user.password = request.getPassword();
                }
                send(socket, new ChangeMailResponse(error == null, error == null ? "" : error));
                break;
            }
            case CHANGE_PASSWORD_REQUEST: {
                ChangePasswordRequest request = (ChangePasswordRequest) message;
                String error = user.password == null || !user.password.equals(request.getOldPassword()) ? "WrongPassword"
                        : request.getNewPassword().isEmpty() ? "PasswordEmpty" : null;
                if (error == null) {
                    user.password = request.getNewPassword();
                }
                send(socket, new ChangePasswordResponse(error == null, error == null ? "" : error));
                break;
            }
            case RESET_PASSWORD_REQUEST: {
                User owner = userByMail(((ResetPasswordRequest) message).getMail());
                if (owner != null) {
                    owner.password = Long.toString(System.nanoTime() % 1000000);
                    System.out.println("Stand-in server: new password of " + owner.mail + ": " + owner.password);
                }
                send(socket, new ResetPasswordResponse(owner != null, owner != null ? "" : "UserNotFound"));
                break;
            }
            case RESTORE_ONLINE_PROFILE_REQUEST: {
                RestoreOnlineProfileRequest request = (RestoreOnlineProfileRequest) message;
                User owner = userByMail(request.getMail());
                if (owner == null || !owner.password.equals(request.getPassword())) {
                    send(socket, new RestoreOnlineProfileResponse(0, false, owner == null ? "UserNotFound" : "WrongPassword"));
                } else {
                    usersByToken.put(request.getUserId(), owner);
                    owner.socket = socket;
                    socket.setAttachment(owner);
                    send(socket, new RestoreOnlineProfileResponse(owner.id, owner.profile != null, ""));
                }
                break;
            }
            case GET_SERVER_STATS_REQUEST:
                send(socket, new GetServerStatsResponse(users.size(), competitions));
                break;
            case GET_USER_FRIENDS_REQUEST: {
                int[] ids = new int[user.friends.size()];
                String[] names = new String[ids.length];
                int i = 0;
                for (User friend : user.friends) {
                    ids[i] = friend.id;
                    names[i++] = friend.nickName;
                }
                send(socket, new GetUserFriendsResponse(ids, names));
                break;
            }
            case FIND_USER_REQUEST: {
                String login = ((FindUserRequest) message).getLogin();
                User found = login.contains("@") ? userByMail(login) : userByNick(login);
                if (found != null && found != user) {
                    user.friends.add(found);
                }
                send(socket, new FindUserResponse(found == null ? 0 : found.id, found == null ? "" : found.nickName, found != null));
                break;
            }
            case REMOVE_FRIEND_INDICATOR:
                user.friends.remove(userById(((RemoveFriendIndicator) message).getFriendId()));
                break;
            case GET_INVITATIONS_REQUEST:
                sendInvitations(user);
                break;
            case GET_ONLINE_RANKING_REQUEST:
                sendRanking(user, (GetOnlineRankingRequest) message);
                break;
            case JOIN_QUEUE_REQUEST: {
                JoinQueueRequest request = (JoinQueueRequest) message;
                if (queue == null || queue.competitionId != null) {
                    queue = new Lobby("Q" + (lobbies.size() + 1), user, false, tracks.get(lobbies.size() % tracks.size()));
                    lobbies.put(queue.code, queue);
                    final Lobby waiting = queue;
                    schedule(queueWaitMillis, () -> createCompetition(waiting));
                }
                join(queue, user, request.getNickName(), request.getLogoFileName());
                if (queue.members.size() == PLACES) {
                    createCompetition(queue);
                }
                break;
            }
            case CREATE_GAME_INDICATOR: {
                CreateGameIndicator request = (CreateGameIndicator) message;
                Lobby lobby = new Lobby(request.getNickName() + "#" + (lobbies.size() + 1), user, true, request.getTrackFileName());
                lobbies.put(lobby.code, lobby);
                join(lobby, user, request.getNickName(), request.getLogoFileName());
                break;
            }
            case JOIN_GAME_INDICATOR: {
                JoinGameIndicator request = (JoinGameIndicator) message;
                Lobby lobby = lobbies.get(request.getCode());
                if (lobby == null || !lobby.open) {
                    send(socket, new CompetitionCreateFailedIndicator("GameNotFound"));
                } else if (lobby.competitionId != null) {
                    send(socket, new UserNotFoundIndicator());
                } else {
                    join(lobby, user, request.getNickName(), request.getLogoFileName());
                    if (lobby.members.size() == PLACES) {
                        createCompetition(lobby);
                    }
                }
                break;
            }
            case QUIT_GAME_INDICATOR:
                leave(user);
                break;
            case READY_TO_RACE_INDICATOR:
                ready(user, ((ReadyToRaceIndicator) message).getCompetitionId());
                break;
            case USER_INPUT_INDICATOR:
                onInput(user, (UserInputIndicator) message);
                break;
            case PING_TIME_REQUEST:
                send(socket, new PingTimeResponse(((PingTimeRequest) message).getCurrentTime(), System.currentTimeMillis()));
                break;
            case SPECTATOR_STOPS_RACE_REQUEST:
                stopRace(user, (SpectatorStopsRaceRequest) message);
                break;
            default:
                break;
        }
    }

    private void onGameSocketClosed(WebSocket socket) {
        synchronized (this) {
            User user = socket.getAttachment();
            if (user != null && user.socket == socket) {
                user.socket = null;
                try {
                    leave(user);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendInvitations(User user) {
        List<Lobby> open = new ArrayList<>();
        for (Lobby lobby : lobbies.values()) {
            if (lobby.open && lobby.competitionId == null && lobby.creator != user) {
                open.add(lobby);
            }
        }
        String[] codes = new String[open.size()];
        String[] creators = new String[open.size()];
        long[] times = new long[open.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = open.get(i).code;
            creators[i] = open.get(i).creatorNick;
            times[i] = open.get(i).createdAt;
        }
        send(user.socket, new GetInvitationsResponse(codes, creators, times));
    }

    private void sendRanking(User user, GetOnlineRankingRequest request) {
        long since = 0;
        switch (request.getOnlineRankingType()) {
            case DAILY: since = System.currentTimeMillis() - DAY; break;
            case WEEKLY: since = System.currentTimeMillis() - 7 * DAY; break;
            case MONTHLY: since = System.currentTimeMillis() - 30 * DAY; break;
            default: break;
        }
        List<OnlineRankingRow> rows = new ArrayList<>();
        for (User each : users) {
            int points = 0, games = 0, endedPoints = 0, ended = 0;
            for (long[] result : each.results) {
                if (result[0] >= since) {
                    games++;
                    points += result[1];
                    if (result[2] == 1) {
                        ended++;
                        endedPoints += result[1];
                    }
                }
            }
            OnlineRankingRow row = new OnlineRankingRow();
            row.setValues(each.id, 0, each.nickName, points, games, endedPoints, ended);
            rows.add(row);
        }
        rows.sort((a, b) -> b.getPointsSum() != a.getPointsSum() ? b.getPointsSum() - a.getPointsSum() : a.getUserId() - b.getUserId());
        List<OnlineRankingRow> page = new ArrayList<>();
        List<OnlineRankingRow> own = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setPlace(i + 1);
            if (i >= request.getFirstIndex() && i < request.getFirstIndex() + request.getRowsCount()) {
                page.add(rows.get(i));
            }
            if (rows.get(i).getUserId() == user.id) {
                own.add(rows.get(i));
            }
        }
        send(user.socket, new GetOnlineRankingResponse(request.getOnlineRankingType(), request.getFirstIndex(), page, own));
    }
    //</editor-fold>

    //<editor-fold desc="Lobbies and races">
    private static class Rider {
        User user;
        String name;
        String logo;
        int rankingPoints;
        float lastOrientation = Float.NaN;
        float turned;
        int checkpoints;
        int points;
        float finishTime;
        RuntimeRiderState state = RuntimeRiderState.BeforePositioning;
    }

    private class Lobby {
        final String code;
        final User creator;
        final String creatorNick;
        final boolean open;
        final String track;
        final long createdAt = System.currentTimeMillis();
        final List<Rider> members = new ArrayList<>();
        final List<Rider> gates = new ArrayList<>();
        final LinkedHashSet<User> ready = new LinkedHashSet<>();
        String competitionId;
        Heat[] heats;
        int heat;
        long startTime;
        boolean over;

        Lobby(String code, User creator, boolean open, String track) {
            this.code = code;
            this.creator = creator;
            this.creatorNick = creator.nickName;
            this.open = open;
            this.track = track;
        }

        void sendAll(OnlineMessage message) {
            for (Rider rider : members) {
                if (rider.user != null) {
                    send(rider.user.socket, message);
                }
            }
        }
    }

    private void schedule(long delay, Runnable task) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (StandInServer.this) {
                    task.run();
                }
            }
        }, delay);
    }

    private void join(Lobby lobby, User user, String nick, String logo) throws IOException {
        leave(user);
        Rider rider = new Rider();
        rider.user = user;
        rider.name = user.nickName;
        rider.logo = user.logo.isEmpty() && logo != null ? logo : user.logo;
        rider.rankingPoints = user.rankingPoints;
        lobby.members.add(rider);
        user.lobby = lobby;
        sendLineup(lobby);
    }

    private void sendLineup(Lobby lobby) throws IOException {
        Team[] lineup = new Team[lobby.members.size()];
        for (int i = 0; i < lineup.length; i++) {
            Rider rider = lobby.members.get(i);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStreamWithArray out = new ObjectOutputStreamWithArray(bytes)) {
                out.writeInt(i + 1);
                out.writeUTF(rider.name);
                out.writeInt(rider.rankingPoints);
                out.writeUTF(rider.logo);
                out.writeInt(0);
                new RiderSkinStats().writeObject(out);
                new MotoSkinStats().writeObject(out);
            }
            try (ObjectInputStreamWithArray in = new ObjectInputStreamWithArray(new ByteArrayInputStream(bytes.toByteArray()))) {
                lineup[i] = new Team(in);
            }
        }
        lobby.sendAll(new CompetitionLineupIndicator(lineup));
    }

    /**
     * Builds the competition for the players present; free places become "bot" slots. The riders
     * of each heat are the first four by the schedule's start numbers; the fifth place watches.
     */
    private void createCompetition(Lobby lobby) {
        if (lobby.competitionId != null || lobby.members.isEmpty()) {
            return;
        }
        lobby.competitionId = "C" + (++competitions);
        while (lobby.members.size() < PLACES) {
            Rider bot = new Rider();
            bot.name = "bot";
            bot.logo = "bot";
            lobby.members.add(bot);
        }
        int[] ids = new int[lobby.members.size()];
        String[] names = new String[ids.length];
        int[] points = new int[ids.length];
        String[] logos = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            Rider rider = lobby.members.get(i);
            ids[i] = rider.user == null ? 0 : rider.user.id;
            names[i] = rider.name;
            points[i] = rider.rankingPoints;
            logos[i] = rider.logo;
            if (rider.user != null) {
                rider.user.results.add(new long[]{System.currentTimeMillis(), 0, 0});
                for (Rider other : lobby.members) {
                    if (other.user != null && other.user != rider.user) {
                        rider.user.friends.add(other.user);
                    }
                }
            }
        }
        Round round = LeagueFactory.createSchedule(rules).getRoundAt(1);
        lobby.heats = new Heat[round.getHeatCount()];
        for (int i = 0; i < lobby.heats.length; i++) {
            lobby.heats[i] = round.getHeat(i + 1);
        }
        lobby.sendAll(new CompetitionCreatedIndicator(lobby.track, lobby.competitionId, laps, 1f, ids, names, points, logos, rules));
    }

    private void ready(User user, String competitionId) {
        Lobby lobby = user.lobby;
        if (lobby == null || !competitionId.equals(lobby.competitionId) || lobby.startTime > 0) {
            return;
        }
        lobby.ready.add(user);
        for (Rider rider : lobby.members) {
            if (rider.user != null && !lobby.ready.contains(rider.user)) {
                return;
            }
        }
        startRace(lobby);
    }

    /** Starts the next heat; its messages name riders by gate, as the client's heat does. */
    private void startRace(final Lobby lobby) {
        lobby.gates.clear();
        for (GateSlot slot : lobby.heats[lobby.heat].getSlots()) {
            Rider rider = lobby.members.get(slot.getStartPosition() - 1);
            rider.lastOrientation = Float.NaN;
            rider.turned = 0;
            rider.checkpoints = 0;
            rider.finishTime = 0;
            rider.state = RuntimeRiderState.BeforePositioning;
            lobby.gates.add(rider);
        }
        lobby.startTime = System.currentTimeMillis() + 4000;
        lobby.sendAll(new BeginRaceIndicator());
        lobby.sendAll(new StartRaceTimeIndicator(lobby.startTime));
        raceState(lobby, RaceState.Positioning, 0);
        raceState(lobby, RaceState.AfterPositioning, 1000);
        raceState(lobby, RaceState.WaitingForRiders, 1500);
        raceState(lobby, RaceState.Countdown, 2000);
        raceState(lobby, RaceState.Race, 4000);
        final int heat = lobby.heat;
        schedule(4000 + laps * lapMillis, () -> {
            if (lobby.heat == heat) {
                finishRace(lobby);
            }
        });
    }

    private void raceState(final Lobby lobby, final RaceState state, long delay) {
        schedule(delay, () -> {
            if (!lobby.over) {
                if (state == RaceState.Race) {
                    for (int i = 0; i < lobby.gates.size(); i++) {
                        riderState(lobby, i, RuntimeRiderState.Riding);
                    }
                }
                lobby.sendAll(new RaceStateIndicator(state.name()));
            }
        });
    }

    private void riderState(Lobby lobby, int index, RuntimeRiderState state) {
        lobby.gates.get(index).state = state;
        lobby.sendAll(new RiderStateIndicator(index, state.name()));
    }

    /**
     * Each reported orientation (radians, as the client's rider has it) adds the turn since the
     * last one; every quarter turn is a checkpoint and every full turn (2 pi) a lap.
     */
    private void onInput(User user, UserInputIndicator input) {
        Lobby lobby = user.lobby;
        if (lobby == null || lobby.over || !input.getCompetitionId().equals(lobby.competitionId)
                || System.currentTimeMillis() < lobby.startTime) {
            return;
        }
        int index = lobby.gates.indexOf(lobby.members.get(indexOf(lobby, user)));
        Rider rider = lobby.gates.get(index);
        float orientation = input.getIndexedControlsDto().getOrientation();
        if (!Float.isNaN(rider.lastOrientation) && rider.state == RuntimeRiderState.Riding) {
            float turn = orientation - rider.lastOrientation;
            turn -= MathUtils.PI2 * Math.round(turn / MathUtils.PI2);
            rider.turned += turn;
            while (Math.abs(rider.turned) >= MathUtils.HALF_PI * (rider.checkpoints + 1)) {
                int lap = rider.checkpoints / 4;
                int checkpoint = rider.checkpoints % 4;
                rider.checkpoints++;
                lobby.sendAll(new CheckpointAchievedIndicator(index, lap, checkpoint));
                if (checkpoint == 3) {
                    lobby.sendAll(new LapFinishedIndicator(index, lap));
                    if (lap + 1 == laps) {
                        rider.finishTime = (System.currentTimeMillis() - lobby.startTime) / 1000f;
                        riderState(lobby, index, RuntimeRiderState.Finish);
                        checkRaceOver(lobby);
                        break;
                    }
                }
            }
        }
        rider.lastOrientation = orientation;
    }

    private int indexOf(Lobby lobby, User user) {
        for (int i = 0; i < lobby.members.size(); i++) {
            if (lobby.members.get(i).user == user) {
                return i;
            }
        }
        return -1;
    }

    private void checkRaceOver(Lobby lobby) {
        for (Rider rider : lobby.gates) {
            if (rider.user != null && rider.state != RuntimeRiderState.Finish) {
                return;
            }
        }
        finishRace(lobby);
    }

    /**
     * Heat over: finishers score 3, 2, 1, 0 by their times, the others nothing. After the last
     * heat each player's points of the meeting go to his ranking.
     */
    private void finishRace(Lobby lobby) {
        if (lobby.over || lobby.startTime == 0) {
            return;
        }
        String[] states = new String[lobby.gates.size()];
        float[] times = new float[states.length];
        List<Rider> finishers = new ArrayList<>();
        for (int i = 0; i < states.length; i++) {
            Rider rider = lobby.gates.get(i);
            if (rider.state != RuntimeRiderState.Finish) {
                rider.state = RuntimeRiderState.Defect;
            } else {
                finishers.add(rider);
            }
            states[i] = rider.state.name();
            times[i] = rider.finishTime;
        }
        finishers.sort((a, b) -> Float.compare(a.finishTime, b.finishTime));
        for (int place = 0; place < finishers.size(); place++) {
            finishers.get(place).points += HEAT_POINTS[place];
        }
        lobby.sendAll(new RaceOverIndicator(states, times));
        endHeat(lobby);
    }

    private void endHeat(Lobby lobby) {
        lobby.startTime = 0;
        lobby.ready.clear();
        if (++lobby.heat < lobby.heats.length) {
            return;
        }
        lobby.over = true;
        for (Rider rider : lobby.members) {
            if (rider.user != null) {
                rider.user.rankingPoints += rider.points;
                long[] result = rider.user.results.get(rider.user.results.size() - 1);
                result[1] = rider.points;
                result[2] = 1;
            }
        }
        closeLobby(lobby);
    }

    /**
     * The spectator stops the heat, naming the rider at fault by his helmet colour (Color.toString
     * of the heat's gate colour; gray names no one).
     */
    private void stopRace(User user, SpectatorStopsRaceRequest request) {
        Lobby lobby = user.lobby;
        int index = lobby == null ? -1 : indexOf(lobby, user);
        if (index != PLACES - 1 || lobby.over || lobby.startTime == 0 || !request.getCompetitionId().equals(lobby.competitionId)) {
            return;
        }
        String[] states = new String[lobby.gates.size()];
        for (int i = 0; i < states.length; i++) {
            Rider rider = lobby.gates.get(i);
            if (lobby.heats[lobby.heat].getSlot(i).getColor().toString().equals(request.getCode())) {
                rider.state = RuntimeRiderState.Defect;
            }
            states[i] = rider.state.name();
        }
        lobby.sendAll(new RaceStoppedIndicator(states));
        endHeat(lobby);
    }

    private void closeLobby(Lobby lobby) {
        lobbies.remove(lobby.code);
        for (Rider rider : lobby.members) {
            if (rider.user != null) {
                rider.user.lobby = null;
            }
        }
    }

    /** A player leaving a lobby is taken off its lineup; leaving a competition leaves a bot slot. */
    private void leave(User user) throws IOException {
        Lobby lobby = user.lobby;
        if (lobby == null) {
            return;
        }
        user.lobby = null;
        int index = indexOf(lobby, user);
        if (lobby.competitionId == null) {
            lobby.members.remove(index);
            if (lobby.members.isEmpty() || lobby.open && lobby.creator == user) {
                lobbies.remove(lobby.code);
                lobby.sendAll(new QuitPrivateGameIndicator());
                for (Rider rider : lobby.members) {
                    rider.user.lobby = null;
                }
            } else {
                sendLineup(lobby);
            }
            return;
        }
        Rider rider = lobby.members.get(index);
        rider.user = null;
        rider.logo = "bot";
        boolean racing = lobby.startTime > 0 && !lobby.over;
        lobby.sendAll(new UserDisconnectedIndicator(index + 1, racing));
        if (racing) {
            rider.state = RuntimeRiderState.Defect;
            lobby.sendAll(new RiderStateIndicator(lobby.gates.indexOf(rider), RuntimeRiderState.Defect.name()));
            checkRaceOver(lobby);
        } else if (lobby.startTime == 0) {
            boolean anyone = false;
            for (Rider other : lobby.members) {
                anyone |= other.user != null;
            }
            if (!anyone) {
                lobbies.remove(lobby.code);
            } else if (lobby.ready.containsAll(humans(lobby))) {
                startRace(lobby);
            }
        }
    }

    private List<User> humans(Lobby lobby) {
        List<User> humans = new ArrayList<>();
        for (Rider rider : lobby.members) {
            if (rider.user != null) {
                humans.add(rider.user);
            }
        }
        return humans;
    }

    private void receiveDatagrams() {
        byte[] buffer = new byte[256];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                OnlineMessage message = OnlineMessage.deserializeWithChecksumCheck(packet.getData(), packet.getLength());
                synchronized (this) {
                    User user = userOf(message);
                    if (user != null && message instanceof UdpConnectionReadyIndicator) {
                        user.udpAddress = new InetSocketAddress(packet.getAddress(), ((UdpConnectionReadyIndicator) message).getLocalPort());
                    }
                }
            } catch (Exception e) {
                if (!udp.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Profile sync">
    private static class Transfer {
        User user;
        SaveFile file;
        int length;
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] outgoing;
    }

    private void onProfileMessage(WebSocket socket, OnlineMessage message) {
        switch (message.getOnlineMessageType()) {
            case GET_NEWER_PROFILE_REQUEST: {
                GetNewerProfileRequest request = (GetNewerProfileRequest) message;
                User user = userById(request.getUserId());
                if (user != null && user.profile != null && user.profileSessionStart > request.getSessionStartMillis()) {
                    send(socket, new GetNewerProfileResponse(true, user.profile));
                } else {
                    if (user != null) {
                        user.profile = request.getProfileContent();
                        user.profileSessionStart = request.getSessionStartMillis();
                    }
                    send(socket, new GetNewerProfileResponse(false, new byte[0]));
                }
                break;
            }
            case BACKUP_PROFILE_REQUEST: {
                BackupProfileRequest request = (BackupProfileRequest) message;
                User user = userById(request.getUserId());
                if (user != null) {
                    user.profile = request.getProfileContent();
                    user.profileSessionStart = request.getSessionStartMillis();
                }
                send(socket, new BackupProfileResponse(user != null));
                break;
            }
            case RESTORE_PROFILE_REQUEST: {
                User user = userById(((RestoreProfileRequest) message).getUserId());
                boolean exists = user != null && user.profile != null;
                send(socket, new RestoreProfileResponse(exists, exists ? user.profile : new byte[0]));
                break;
            }
            case SYNC_SAVE_FILE_REQUEST: {
                SyncSaveFileRequest request = (SyncSaveFileRequest) message;
                User user = userById(request.getUserId());
                SaveFile file = user == null ? null : user.saveFiles.get(request.getSaveFileSlotType() + "/" + request.getSlotNo());
                ServerClientCompareResult result = file == null || file.timestamp < request.getLastModified() ? ServerClientCompareResult.CLIENT_NEWER
                        : file.timestamp > request.getLastModified() ? ServerClientCompareResult.SERVER_NEWER : ServerClientCompareResult.EQUAL;
                send(socket, new SyncSaveFileResponse(result, request.getSaveFileSlotType(), request.getSlotNo()));
                if (result == ServerClientCompareResult.SERVER_NEWER) {
                    Transfer transfer = new Transfer();
                    transfer.outgoing = file.content;
                    socket.setAttachment(transfer);
                    send(socket, new SendSaveFileRequest(user.id, file.type, file.slot, file.timestamp, file.content.length));
                }
                break;
            }
            case SEND_SAVE_FILE_REQUEST: {
                SendSaveFileRequest request = (SendSaveFileRequest) message;
                Transfer transfer = new Transfer();
                transfer.user = userById(request.getUserId());
                transfer.file = new SaveFile();
                transfer.file.type = request.getSaveFileSlotType();
                transfer.file.slot = request.getSlotNo();
                transfer.file.timestamp = request.getSaveTimestamp();
                transfer.length = (int) request.getFileLength();
                socket.setAttachment(transfer);
                send(socket, new SendSaveFileResponse(transfer.user == null, 0L));
                break;
            }
            case SEND_SAVE_FILE_RESPONSE:
            case SEND_FILE_PACKET_RESPONSE: {
                Transfer transfer = socket.getAttachment();
                int next = message instanceof SendFilePacketResponse ? ((SendFilePacketResponse) message).getNextByteToSendIndex() : 0;
                if (transfer != null && transfer.outgoing != null && next < transfer.outgoing.length) {
                    int end = Math.min(transfer.outgoing.length, next + 10240);
                    send(socket, new SendFilePacketRequest("", next, Arrays.copyOfRange(transfer.outgoing, next, end)));
                }
                break;
            }
            case SEND_FILE_PACKET_REQUEST: {
                SendFilePacketRequest request = (SendFilePacketRequest) message;
                Transfer transfer = socket.getAttachment();
                if (transfer != null && transfer.file != null) {
                    transfer.received.write(request.getByteArray(), 0, request.getByteArray().length);
                    if (transfer.received.size() >= transfer.length) {
                        transfer.file.content = transfer.received.toByteArray();
                        transfer.user.saveFiles.put(transfer.file.type + "/" + transfer.file.slot, transfer.file);
                    }
                    send(socket, new SendFilePacketResponse(transfer.received.size()));
                }
                break;
            }
            case GET_SAVE_FILE_LIST_REQUEST: {
                User user = userById(((GetSaveFilesListRequest) message).getUserId());
                List<SaveFile> files = user == null ? new ArrayList<>() : new ArrayList<>(user.saveFiles.values());
                SaveFileSlotType[] types = new SaveFileSlotType[files.size()];
                int[] slots = new int[files.size()];
                long[] times = new long[files.size()];
                long[] sizes = new long[files.size()];
                for (int i = 0; i < types.length; i++) {
                    types[i] = files.get(i).type;
                    slots[i] = files.get(i).slot;
                    times[i] = files.get(i).timestamp;
                    sizes[i] = files.get(i).content.length;
                }
                send(socket, new GetSaveFilesListResponse(types, slots, times, sizes));
                break;
            }
            case DELETE_SAVE_FILE_REQUEST: {
                DeleteSaveFileRequest request = (DeleteSaveFileRequest) message;
                User user = userById(request.getUserId());
                boolean deleted = user != null && user.saveFiles.remove(request.getSaveFileSlotType() + "/" + request.getSlotNo()) != null;
                send(socket, new DeleteSaveFileResponse(deleted, 0L));
                break;
            }
            default:
                break;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Diagnostics">
    private void onDiagnosticsMessage(WebSocket socket, OnlineMessage message) {
        if (message instanceof SendDiagnosticFileRequest) {
            SendDiagnosticFileRequest request = (SendDiagnosticFileRequest) message;
            Transfer transfer = new Transfer();
            transfer.length = request.getFileLength();
            transfer.file = new SaveFile();
            socket.setAttachment(new Object[]{request.getFileName(), transfer});
            diagnosticSenders.put(request.getFileName(), new String[]{request.getUserId(), request.getSenderKey()});
            send(socket, new SendDiagnosticFileResponse(request.getFileName() + "#" + System.nanoTime()));
        } else if (message instanceof SendFilePacketRequest) {
            Object[] upload = socket.getAttachment();
            Transfer transfer = (Transfer) upload[1];
            SendFilePacketRequest request = (SendFilePacketRequest) message;
            transfer.received.write(request.getByteArray(), 0, request.getByteArray().length);
            if (transfer.received.size() >= transfer.length) {
                diagnosticFiles.put((String) upload[0], transfer.received.toByteArray());
            }
            send(socket, new SendFilePacketResponse(transfer.received.size()));
        }
    }
    //</editor-fold>
}
