/*
 * Rider state change carried as an int rider index and a writeUTF string, read back in the same
 * order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * A rider's new RuntimeRiderState, by constant name.
 */
public class RiderStateIndicator extends OnlineMessage
{
	private int riderIndex;
	/**
	 * Held as a String rather than the enum, so the receiver matches it by constant name; renaming
	 * a RuntimeRiderState constant breaks that match.
	 */
	private String runtimeRiderState;

	public RiderStateIndicator(int riderIndex, String runtimeRiderState)
	{
		this.riderIndex = riderIndex;
		this.runtimeRiderState = runtimeRiderState;
	}

	public int getRiderIndex()
	{
		return riderIndex;
	}

	public String getRuntimeRiderState()
	{
		return runtimeRiderState;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(riderIndex);
		dataOutputWithArray.writeUTF(runtimeRiderState);
	}

	protected RiderStateIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.riderIndex = dataInputWithArray.readInt();
		this.runtimeRiderState = dataInputWithArray.readUTF();
	}
}
