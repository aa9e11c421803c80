package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Sent over UDP from the receiving socket, so the server learns the user's address and port.
 */
public class UdpConnectionReadyIndicator extends UserMessage
{
	private int localPort;

	public UdpConnectionReadyIndicator(String userId, int localPort)
	{
		super(userId);

		this.localPort = localPort;
	}

	public int getLocalPort()
	{
		return localPort;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(localPort);
	}

	protected UdpConnectionReadyIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.localPort = dataInputWithArray.readInt();
	}
}
