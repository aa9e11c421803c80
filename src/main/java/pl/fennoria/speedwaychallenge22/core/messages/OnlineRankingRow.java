/*
 * Holds one player's entry in an online ranking and writes or reads it as seven fields in a fixed
 * order. setValues fills all stored fields and derives the per-race average, and the reading
 * constructor reuses it so a row received from the input gets the same derived value as one built
 * locally.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class OnlineRankingRow implements WritableObject
{
	private int userId;
	private int place;
	private String name;
	private int pointsSum;
	private int gamesCount;
	private int gamesEndedPointsSum;
	private int gamesEndedCount;
	/**
	 * Derived and never written; recomputed by setValues from the ended-games totals.
	 */
	private float gamesEndedPointsAvgForRace;

	public OnlineRankingRow()
	{
	}

	public int getGamesEndedCount()
	{
		return gamesEndedCount;
	}

	public float getGamesEndedPointsAvgForRace()
	{
		return gamesEndedPointsAvgForRace;
	}

	/**
	 * Games counted but not ended, e.g. 10 games with 7 ended gives 3.
	 */
	public int getGamesFailedCount()
	{
		return gamesCount - gamesEndedCount;
	}

	public String getName()
	{
		return name;
	}

	public int getPlace()
	{
		return place;
	}

	public int getPointsSum()
	{
		return pointsSum;
	}

	public int getUserId()
	{
		return userId;
	}

	public void setPlace(int place)
	{
		this.place = place;
	}

	public void setValues(int userId, int place, String name, int pointsSum, int gamesCount,
						  int gamesEndedPointsSum, int gamesEndedCount)
	{
		this.userId = userId;
		this.place = place;
		this.name = name;
		this.pointsSum = pointsSum;
		this.gamesCount = gamesCount;
		this.gamesEndedPointsSum = gamesEndedPointsSum;
		this.gamesEndedCount = gamesEndedCount;

		// With zero ended games the division is skipped, so the average keeps its previous value,
		// which is 0 for a fresh row.
		if (gamesEndedCount > 0)
		{
			// Points per ended game divided by four, e.g. 36 points over 3 ended games gives 36 /
			// 3 / 4 = 3.0.
			gamesEndedPointsAvgForRace = (float)gamesEndedPointsSum / (float)gamesEndedCount / 4f;
		}
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// Field order must match the reading constructor exactly, or every later field is read
		// from the wrong bytes.
		dataOutputWithArray.writeInt(userId);
		dataOutputWithArray.writeInt(place);
		dataOutputWithArray.writeUTF(name);
		dataOutputWithArray.writeInt(pointsSum);
		dataOutputWithArray.writeInt(gamesCount);
		dataOutputWithArray.writeInt(gamesEndedPointsSum);
		dataOutputWithArray.writeInt(gamesEndedCount);
	}

	public OnlineRankingRow(DataInputWithArray dataInputWithArray) throws IOException
	{
		int userId = dataInputWithArray.readInt();
		int place = dataInputWithArray.readInt();
		String name = dataInputWithArray.readUTF();
		int pointsSum = dataInputWithArray.readInt();
		int gamesCount = dataInputWithArray.readInt();
		int gamesEndedPointsSum = dataInputWithArray.readInt();
		int gamesEndedCount = dataInputWithArray.readInt();

		setValues(userId, place, name, pointsSum, gamesCount, gamesEndedPointsSum, gamesEndedCount);
	}
}
