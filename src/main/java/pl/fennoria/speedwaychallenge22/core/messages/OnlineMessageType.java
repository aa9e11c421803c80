/*
 * Maps each kind of online message to its class and rebuilds messages from a DataInputWithArray.
 * Every constant stores its class together with that class's constructor taking a
 * DataInputWithArray, which is looked up once when the enum is initialised. getByOrdinal turns an
 * int into a constant by position, and getByClass finds the constant for a message class.
 * createOnlineMessage then invokes the stored constructor, so the new message reads its own fields
 * from the input. Because lookups go by position, the order of the constants below is part of the
 * mapping.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.lang.reflect.Constructor;

public enum OnlineMessageType
{
	/**
	 * Position matters here: getByOrdinal indexes the cached values array, so inserting, removing
	 * or reordering a constant changes which class every later ordinal selects, while appending at
	 * the end keeps existing ordinals unchanged.
	 */
	INITIALIZE_SUPERVISOR_REQUEST(InitializeSupervisorRequest.class),
	INITIALIZE_SUPERVISOR_RESPONSE(InitializeSupervisorResponse.class),
	WRITE_VERSION_NUMBER_REQUEST(WriteVersionNumberRequest.class),
	WRITE_VERSION_NUMBER_RESPONSE(WriteVersionNumberResponse.class),
	GET_VERSION_NUMBER_REQUEST(GetVersionNumberRequest.class),
	GET_VERSION_NUMBER_RESPONSE(GetVersionNumberResponse.class),
	GET_SERVER_STATUS_REQUEST(GetServerStatusRequest.class),
	GET_SERVER_STATUS_RESPONSE(GetServerStatusResponse.class),
	SET_SERVER_STATUS_REQUEST(SetServerStatusRequest.class),
	SET_SERVER_STATUS_RESPONSE(SetServerStatusResponse.class),
	GET_ERROR_TEXT_REQUEST(GetErrorTextRequest.class),
	GET_ERROR_TEXT_RESPONSE(GetErrorTextResponse.class),
	SET_ERROR_TEXT_REQUEST(SetErrorTextRequest.class),
	SET_ERROR_TEXT_RESPONSE(SetErrorTextResponse.class),
	INITIALIZE_GAME_REQUEST(InitializeGameRequest.class),
	GET_LOCAL_USER_REQUEST(GetLocalUserRequest.class),
	GET_LOCAL_USER_RESPONSE(GetLocalUserResponse.class),
	GET_LOCAL_USER_ONLINE_PROFILE_REQUEST(GetLocalUserOnlineProfileRequest.class),
	GET_LOCAL_USER_ONLINE_PROFILE_RESPONSE(GetLocalUserOnlineProfileResponse.class),
	CHANGE_NICK_NAME_REQUEST(ChangeNickNameRequest.class),
	CHANGE_NICK_NAME_RESPONSE(ChangeNickNameResponse.class),
	SET_MAIL_AND_PASSWORD_REQUEST(SetMailAndPasswordRequest.class),
	SET_MAIL_AND_PASSWORD_RESPONSE(SetMailAndPasswordResponse.class),
	CHANGE_MAIL_REQUEST(ChangeMailRequest.class),
	CHANGE_MAIL_RESPONSE(ChangeMailResponse.class),
	CHANGE_PASSWORD_REQUEST(ChangePasswordRequest.class),
	CHANGE_PASSWORD_RESPONSE(ChangePasswordResponse.class),
	RESTORE_ONLINE_PROFILE_REQUEST(RestoreOnlineProfileRequest.class),
	RESTORE_ONLINE_PROFILE_RESPONSE(RestoreOnlineProfileResponse.class),
	RESET_PASSWORD_REQUEST(ResetPasswordRequest.class),
	RESET_PASSWORD_RESPONSE(ResetPasswordResponse.class),
	PING_SERVER_INDICATOR(PingServerIndicator.class),
	GET_SERVER_STATS_REQUEST(GetServerStatsRequest.class),
	GET_SERVER_STATS_RESPONSE(GetServerStatsResponse.class),
	CHANGE_LOGO_FILE_NAME_REQUEST(ChangeLogoFileNameRequest.class),
	CHANGE_LOGO_FILE_NAME_RESPONSE(ChangeLogoFileNameResponse.class),
	GET_ONLINE_RANKING_REQUEST(GetOnlineRankingRequest.class),
	JOIN_QUEUE_REQUEST(JoinQueueRequest.class),
	CREATE_GAME_INDICATOR(CreateGameIndicator.class),
	GET_INVITATIONS_REQUEST(GetInvitationsRequest.class),
	GET_INVITATIONS_RESPONSE(GetInvitationsResponse.class),
	JOIN_GAME_INDICATOR(JoinGameIndicator.class),
	QUIT_GAME_INDICATOR(QuitGameIndicator.class),
	QUIT_PRIVATE_GAME_INDICATOR(QuitPrivateGameIndicator.class),
	FIND_USER_REQUEST(FindUserRequest.class),
	FIND_USER_RESPONSE(FindUserResponse.class),
	GET_USER_FRIENDS_REQUEST(GetUserFriendsRequest.class),
	GET_USER_FRIENDS_RESPONSE(GetUserFriendsResponse.class),
	COMPETITION_CREATED_INDICATOR(CompetitionCreatedIndicator.class),
	COMPETITION_LINEUP_INDICATOR(CompetitionLineupIndicator.class),
	COMPETITION_CREATE_FAILED_INDICATOR(CompetitionCreateFailedIndicator.class),
	READY_TO_RACE_INDICATOR(ReadyToRaceIndicator.class),
	BEGIN_RACE_INDICATOR(BeginRaceIndicator.class),
	RACE_STATE_INDICATOR(RaceStateIndicator.class),
	RACE_STOPPED_INDICATOR(RaceStoppedIndicator.class),
	RACE_OVER_INDICATOR(RaceOverIndicator.class),
	START_RACE_TIME_INDICATOR(StartRaceTimeIndicator.class),
	RIDERS_POSITIONS_INDICATOR(RidersPositionsIndicator.class),
	RIDER_STATE_INDICATOR(RiderStateIndicator.class),
	USER_INPUT_INDICATOR(UserInputIndicator.class),
	PING_TIME_REQUEST(PingTimeRequest.class),
	PING_TIME_RESPONSE(PingTimeResponse.class),
	USER_DISCONNECTED_INDICATOR(UserDisconnectedIndicator.class),
	USER_NOT_FOUND_INDICATOR(UserNotFoundIndicator.class),
	REMOVE_FRIEND_INDICATOR(RemoveFriendIndicator.class),
	CHECKPOINT_ACHIEVED_INDICATOR(CheckpointAchievedIndicator.class),
	LAP_FINISHED_INDICATOR(LapFinishedIndicator.class),
	SEND_DIAGNOSTIC_FILE_REQUEST(SendDiagnosticFileRequest.class),
	SEND_DIAGNOSTIC_FILE_RESPONSE(SendDiagnosticFileResponse.class),
	SEND_FILE_PACKET_REQUEST(SendFilePacketRequest.class),
	SEND_FILE_PACKET_RESPONSE(SendFilePacketResponse.class),

	INITIALIZE_GAME_RESPONSE(InitializeGameResponse.class),
	GET_ONLINE_RANKING_RESPONSE(GetOnlineRankingResponse.class),
	RESTORE_PROFILE_REQUEST(RestoreProfileRequest.class),
	RESTORE_PROFILE_RESPONSE(RestoreProfileResponse.class),
	GET_NEWER_PROFILE_REQUEST(GetNewerProfileRequest.class),
	GET_NEWER_PROFILE_RESPONSE(GetNewerProfileResponse.class),
	BACKUP_PROFILE_REQUEST(BackupProfileRequest.class),
	BACKUP_PROFILE_RESPONSE(BackupProfileResponse.class),

	SEND_SAVE_FILE_REQUEST(SendSaveFileRequest.class),
	SEND_SAVE_FILE_RESPONSE(SendSaveFileResponse.class),

	SYNC_SAVE_FILE_REQUEST(SyncSaveFileRequest.class),
	SAVE_FILE_SYNC_RESPONSE(SyncSaveFileResponse.class),
	GET_SAVE_FILE_LIST_REQUEST(GetSaveFilesListRequest.class),
	GET_SAVE_FILE_LIST_RESPONSE(GetSaveFilesListResponse.class),
	DELETE_SAVE_FILE_REQUEST(DeleteSaveFileRequest.class),
	DELETE_SAVE_FILE_RESPONSE(DeleteSaveFileResponse.class),
	UDP_CONNECTION_READY_INDICATOR(UdpConnectionReadyIndicator.class),
	GET_SERVER_FULL_STATS_REQUEST(GetServerFullStatsRequest.class),
	GET_SERVER_FULL_STATS_RESPONSE(GetServerFullStatsResponse.class),
	SPECTATOR_STOPS_RACE_REQUEST(SpectatorStopsRaceRequest.class),
	;

	/**
	 * values() returns a fresh array on every call, so one copy is kept for the lookups below; it
	 * is filled only after all constants have been constructed.
	 */
	private static final OnlineMessageType[] _onlineMessageTypes = OnlineMessageType.values();

	private Class<? extends OnlineMessage> _messageClass;
	/**
	 * Found through getDeclaredConstructor, which also returns non-public constructors such as the
	 * protected reading constructors of the message classes.
	 */
	private Constructor<? extends OnlineMessage> _constructor;

	/**
	 * Runs once per constant during enum initialisation; a message class without a
	 * DataInputWithArray constructor makes the RuntimeException escape class initialisation, so
	 * the whole enum becomes unusable rather than just that one constant.
	 */
	OnlineMessageType(Class<? extends OnlineMessage> messageClass)
	{
		_messageClass = messageClass;
		try
		{
			_constructor = messageClass.getDeclaredConstructor(DataInputWithArray.class);
		}
		catch (NoSuchMethodException exception)
		{
			throw new RuntimeException("Cannot find DataInputWithArray constructor for class: " + messageClass, exception);
		}
	}

	public static OnlineMessageType getByClass(Class<? extends OnlineMessage> messageClass)
	{
		// Linear scan comparing classes by identity, so a subclass of a listed message class is
		// not matched, and an unlisted class yields null, which callers have to handle.
		for (OnlineMessageType onlineMessageType : _onlineMessageTypes)
		{
			if (onlineMessageType._messageClass == messageClass) return onlineMessageType;
		}

		return null;
	}

	/**
	 * No range check: an ordinal below zero or not less than the number of constants throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static OnlineMessageType getByOrdinal(int ordinal)
	{
		return _onlineMessageTypes[ordinal];
	}

	/**
	 * Any failure while constructing, including an IOException from the read (which reflection
	 * wraps) or an access error, surfaces as ClassNotFoundException naming the message class.
	 */
	public OnlineMessage createOnlineMessage(DataInputWithArray dataInputWithArray) throws ClassNotFoundException
	{
		try
		{
			return _constructor.newInstance(dataInputWithArray);
		}
		catch (Exception exception)
		{
			throw new ClassNotFoundException("Error when calling constructor for class " + _messageClass.toString());
		}
	}
}
