/*
 * Asks for a page of a ranking: the user id goes to the base message, and writeObject adds the
 * ranking type as its enum ordinal, the first row index and the row count, all as ints.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks for rowsCount rows of a ranking from firstIndex on.
 */
public class GetOnlineRankingRequest extends UserMessage
{
	private OnlineRankingType onlineRankingType;
	private int firstIndex;
	private int rowsCount;

	public GetOnlineRankingRequest(String userId, OnlineRankingType onlineRankingType, int firstIndex, int rowsCount)
	{
		super(userId);

		this.onlineRankingType = onlineRankingType;
		this.firstIndex = firstIndex;
		this.rowsCount = rowsCount;
	}

	public OnlineRankingType getOnlineRankingType()
	{
		return onlineRankingType;
	}

	public int getFirstIndex()
	{
		return firstIndex;
	}

	public int getRowsCount()
	{
		return rowsCount;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(onlineRankingType.ordinal());
		dataOutputWithArray.writeInt(firstIndex);
		dataOutputWithArray.writeInt(rowsCount);
	}

	protected GetOnlineRankingRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// getByOrdinal turns the sent ordinal back into the enum, so both sides need the
		// OnlineRankingType constants in the same order; firstIndex 20 with rowsCount 10, for
		// example, asks for 10 rows from index 20 on.
		this.onlineRankingType = OnlineRankingType.getByOrdinal(dataInputWithArray.readInt());
		this.firstIndex = dataInputWithArray.readInt();
		this.rowsCount = dataInputWithArray.readInt();
	}
}
