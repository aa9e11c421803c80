/*
 * Pairs a client time with a server time as two longs, written and read in that order with the
 * client value first. The reading constructor lets OnlineMessage read its part before either long.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class PingTimeResponse extends OnlineMessage
{
	private long clientTime;
	private long serverTime;

	public PingTimeResponse(long clientTime, long serverTime)
	{
		this.clientTime = clientTime;
		this.serverTime = serverTime;
	}

	public long getClientTime()
	{
		return clientTime;
	}

	public long getServerTime()
	{
		return serverTime;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeLong(clientTime);
		dataOutputWithArray.writeLong(serverTime);
	}

	protected PingTimeResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.clientTime = dataInputWithArray.readLong();
		this.serverTime = dataInputWithArray.readLong();
	}
}
