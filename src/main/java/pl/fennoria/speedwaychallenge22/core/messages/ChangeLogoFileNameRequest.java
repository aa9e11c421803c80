/*
 * A user message carrying one new logo file name, which writeObject and the reading constructor
 * move as a single UTF string.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks to change the user's online logo.
 */
public class ChangeLogoFileNameRequest extends UserMessage
{
	private String logoFileName;

	public ChangeLogoFileNameRequest(String userId, String logoFileName)
	{
		super(userId);

		this.logoFileName = logoFileName;
	}

	public String getLogoFileName()
	{
		return logoFileName;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(logoFileName);
	}

	/**
	 * The superclass constructor reads its own share of the stream before anything here, and only
	 * then is the name read.
	 */
	protected ChangeLogoFileNameRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.logoFileName = dataInputWithArray.readUTF();
	}
}
