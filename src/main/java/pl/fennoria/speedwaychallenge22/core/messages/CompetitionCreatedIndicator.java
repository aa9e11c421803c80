/*
 * Describes a new competition to its players: writeObject sends two strings, an int and a float,
 * then four arrays each prefixed by its length, and the rules index last; the stream constructor
 * reads them back in the same nine steps after the base constructor. Players are held as parallel
 * arrays in which the same index in playerIds, playerNames, rankingPoints and logoNames refers to
 * one player.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * The competition built from the lobby: track, id, audience, grip, rules and the players
 * as parallel arrays of ids, names, ranking points and logos.
 */
public class CompetitionCreatedIndicator extends OnlineMessage
{
	private String trackFileName;
	private String competitionId;
	private int audience;
	private float trackGrip;
	/**
	 * Entry i here goes with entry i of playerNames, rankingPoints and logoNames; each array is
	 * written with its own length, so nothing in this class ties the four lengths together.
	 */
	private int[] playerIds;
	private String[] playerNames;
	private int[] rankingPoints;
	private String[] logoNames;
	private int rulesIndex;

	public CompetitionCreatedIndicator(String trackFileName,
	                                   String competitionId,
	                                   int audience,
	                                   float trackGrip,
	                                   int[] playerIds,
	                                   String[] playerNames,
	                                   int[] rankingPoints,
	                                   String[] logoNames,
	                                   int rulesIndex)
	{
		this.trackFileName = trackFileName;
		this.competitionId = competitionId;
		this.audience = audience;
		this.trackGrip = trackGrip;
		this.playerIds = playerIds;
		this.playerNames = playerNames;
		this.rankingPoints = rankingPoints;
		this.logoNames = logoNames;
		this.rulesIndex = rulesIndex;
	}

	public String getTrackFileName()
	{
		return trackFileName;
	}

	public String getCompetitionId()
	{
		return competitionId;
	}

	public int getAudience()
	{
		return audience;
	}

	public float getTrackGrip()
	{
		return trackGrip;
	}

	public int[] getPlayerIds()
	{
		return playerIds;
	}

	public String[] getPlayerNames()
	{
		return playerNames;
	}

	public int[] getRankingPoints()
	{
		return rankingPoints;
	}

	public String[] getLogoNames()
	{
		return logoNames;
	}

	public int getRulesIndex()
	{
		return rulesIndex;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(trackFileName);
		dataOutputWithArray.writeUTF(competitionId);
		dataOutputWithArray.writeInt(audience);
		dataOutputWithArray.writeFloat(trackGrip);
		// With two players this part of the stream is int 2 and two ids, int 2 and two names, int
		// 2 and two point values, then int 2 and two logo names.
		dataOutputWithArray.writeIntArray(playerIds);
		dataOutputWithArray.writeStringArray(playerNames);
		dataOutputWithArray.writeIntArray(rankingPoints);
		dataOutputWithArray.writeStringArray(logoNames);
		dataOutputWithArray.writeInt(rulesIndex);
	}

	protected CompetitionCreatedIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// Reading follows writeObject field for field; a change of order or type on one side
		// shifts every later value.
		this.trackFileName = dataInputWithArray.readUTF();
		this.competitionId = dataInputWithArray.readUTF();
		this.audience = dataInputWithArray.readInt();
		this.trackGrip = dataInputWithArray.readFloat();
		this.playerIds = dataInputWithArray.readIntArray();
		this.playerNames = dataInputWithArray.readStringArray();
		this.rankingPoints = dataInputWithArray.readIntArray();
		this.logoNames = dataInputWithArray.readStringArray();
		this.rulesIndex = dataInputWithArray.readInt();
	}
}
