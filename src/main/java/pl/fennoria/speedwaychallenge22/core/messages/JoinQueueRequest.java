/*
 * Queue request on top of UserMessage that adds two writeUTF strings, nick name then logo file
 * name.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Puts the user in the queue for a public game, under his nick name and logo.
 */
public class JoinQueueRequest extends UserMessage
{
	private String nickName;
	private String logoFileName;

	public JoinQueueRequest(String userId, String nickName, String logoFileName)
	{
		super(userId);

		this.nickName = nickName;
		this.logoFileName = logoFileName;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getLogoFileName()
	{
		return logoFileName;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// Both strings must be non-null for writeUTF; the reading constructor takes them in this
		// same order, and since both are strings a swap would go unnoticed.
		dataOutputWithArray.writeUTF(nickName);
		dataOutputWithArray.writeUTF(logoFileName);
	}

	protected JoinQueueRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.nickName = dataInputWithArray.readUTF();
		this.logoFileName = dataInputWithArray.readUTF();
	}
}
