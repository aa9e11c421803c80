/*
 * Keeps a window of ranking rows in list order together with an index from user id to row.
 * modifyRows replaces the list from a given offset onward and then rebuilds the index from all
 * rows, so lookups by user id reflect only the last update. Reads go through position slices or a
 * place-sorted list of chosen users.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineRankingRows
{
	private final CopyOnWriteArrayList<OnlineRankingRow> rows = new CopyOnWriteArrayList<OnlineRankingRow>();
	private final HashMap<Integer, OnlineRankingRow> rowsByUserId = new HashMap<Integer, OnlineRankingRow>();

	public OnlineRankingRow getRowByIndex(int rowIndex)
	{
		return rows.get(rowIndex);
	}

	public List<OnlineRankingRow> getRowsByPosition(int offset, int rowsCount)
	{
		// Example: with 10 rows, offset 8 and count 5 give toIndex 13, clipped to 10, so rows 8
		// and 9 come back as a view backed by rows; an offset at or past the end yields a new
		// empty list.
		if (rows.size() > offset)
		{
			int toIndex = offset + rowsCount;
			if (rows.size() < toIndex) toIndex = rows.size();

			return rows.subList(offset, toIndex);
		}
		else return new ArrayList<OnlineRankingRow>();
	}

	public int getRowsCount()
	{
		return rows.size();
	}

	public List<OnlineRankingRow> getUserIdsRowsSortedByPosition(ArrayList<Integer> userIds)
	{
		ArrayList<OnlineRankingRow> filteredRows = new ArrayList<OnlineRankingRow>();

		// Ids without a row are skipped, and an id listed twice adds its row twice.
		for (Integer userId : userIds)
		{
			int userIdInt = userId;

			OnlineRankingRow row = rowsByUserId.get(userIdInt);

			if (row != null)
			{
				filteredRows.add(row);
			}
		}

		Collections.sort(filteredRows, PlaceComparator);

		return filteredRows;
	}

	public void modifyRows(int offset, Collection<OnlineRankingRow> rowsCollection)
	{
		// Rows before offset are kept; everything from offset onward is dropped before the new
		// rows are appended.
		if (offset < rows.size())
		{
			rows.subList(offset, rows.size()).clear();
		}

		rows.addAll(rowsCollection);

		// remove from array those which are over limit
		int rowsUpToIndex = offset + rowsCollection.size();
		int allRowsCount = rows.size();

		if (rowsUpToIndex < allRowsCount)
		{
			List<OnlineRankingRow> rowsToRemove = rows.subList(rowsUpToIndex, allRowsCount);
			rows.removeAll(rowsToRemove);
		}

		//update hashmap
		rowsByUserId.clear();

		for (OnlineRankingRow row : rows)
		{
			rowsByUserId.put(row.getUserId(), row);
		}
	}

	public static Comparator<OnlineRankingRow> PlaceComparator
		= new Comparator<OnlineRankingRow>()
	{

		@Override
		public int compare(OnlineRankingRow leftRow, OnlineRankingRow rightRow)
		{
			// Ascending by place, so place 1 sorts first.
			return leftRow.getPlace() - rightRow.getPlace();
		}
	};
}
