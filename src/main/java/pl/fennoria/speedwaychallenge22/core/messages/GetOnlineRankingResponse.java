/*
 * Returns one page of a ranking together with the rows of the requesting user; writeObject sends
 * the type ordinal and firstIndex, then each list as its size followed by each row written by
 * OnlineRankingRow.writeObject, and the stream constructor rebuilds both lists in that order. Row
 * encoding belongs to OnlineRankingRow, whose stream constructor must consume exactly what its
 * writeObject produced for the following rows and the second count to line up.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a ranking from firstIndex on, and the rows of the user himself.
 * The read lists are ArrayLists that the receiver may change.
 */
public class GetOnlineRankingResponse extends OnlineMessage
{
	private OnlineRankingType onlineRankingType;
	private int firstIndex;
	private List<OnlineRankingRow> onlineRankingRows;
	private List<OnlineRankingRow> userOnlineRankingRows;

	public GetOnlineRankingResponse(OnlineRankingType onlineRankingType,
	                                int firstIndex,
	                                List<OnlineRankingRow> onlineRankingRows,
	                                List<OnlineRankingRow> userOnlineRankingRows)
	{
		this.onlineRankingType = onlineRankingType;
		this.firstIndex = firstIndex;
		this.onlineRankingRows = onlineRankingRows;
		this.userOnlineRankingRows = userOnlineRankingRows;
	}

	public OnlineRankingType getOnlineRankingType()
	{
		return onlineRankingType;
	}

	public int getFirstIndex()
	{
		return firstIndex;
	}

	public List<OnlineRankingRow> getOnlineRankingRows()
	{
		return onlineRankingRows;
	}

	public List<OnlineRankingRow> getUserOnlineRankingRows()
	{
		return userOnlineRankingRows;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(onlineRankingType.ordinal());
		dataOutputWithArray.writeInt(firstIndex);
		// With three page rows and one user row, the payload after firstIndex is int 3, three
		// rows, int 1, one row; an empty list writes just its 0.
		dataOutputWithArray.writeInt(onlineRankingRows.size());
		for (OnlineRankingRow row : onlineRankingRows)
		{
			row.writeObject(dataOutputWithArray);
		}
		dataOutputWithArray.writeInt(userOnlineRankingRows.size());
		for (OnlineRankingRow row : userOnlineRankingRows)
		{
			row.writeObject(dataOutputWithArray);
		}
	}

	protected GetOnlineRankingResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.onlineRankingType = OnlineRankingType.getByOrdinal(dataInputWithArray.readInt());
		this.firstIndex = dataInputWithArray.readInt();
		int onlineRankingRowsCount = dataInputWithArray.readInt();
		// The count read first presizes the ArrayList and bounds the loop, so a count of 0 yields
		// an empty list rather than null.
		this.onlineRankingRows = new ArrayList<OnlineRankingRow>(onlineRankingRowsCount);
		for (int i = 0; i < onlineRankingRowsCount; i++)
		{
			onlineRankingRows.add(new OnlineRankingRow(dataInputWithArray));
		}
		int userOnlineRankingRowsCount = dataInputWithArray.readInt();
		this.userOnlineRankingRows = new ArrayList<OnlineRankingRow>(userOnlineRankingRowsCount);
		for (int i = 0; i < userOnlineRankingRowsCount; i++)
		{
			userOnlineRankingRows.add(new OnlineRankingRow(dataInputWithArray));
		}
	}
}
