/*
 * Reply holding one writeUTF string, the token, written and read back alone.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * The upload token for the packets of a diagnostic file.
 */
public class SendDiagnosticFileResponse extends OnlineMessage
{
	/**
	 * Per the SendFilePacketRequest comment, packets pass this token as their user id; it must be
	 * non-null to be written.
	 */
	private String token;

	public SendDiagnosticFileResponse(String token)
	{
		this.token = token;
	}

	public String getToken()
	{
		return token;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(token);
	}

	protected SendDiagnosticFileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.token = dataInputWithArray.readUTF();
	}
}
