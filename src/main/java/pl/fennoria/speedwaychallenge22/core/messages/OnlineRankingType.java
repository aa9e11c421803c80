/*
 * Lists the ranking periods and maps an ordinal back to one, throwing
 * ArrayIndexOutOfBoundsException when it is out of range.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

public enum OnlineRankingType
{
	ALL_TIME,
	DAILY,
	WEEKLY,
	MONTHLY;

	public static final OnlineRankingType[] VALUES = values();

	public static OnlineRankingType getByOrdinal(int ordinal)
	{
		return VALUES[ordinal];
	}
}
