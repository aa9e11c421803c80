/*
 * A user message carrying the requested nick name as one UTF string.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Asks to change the user's nick name.
 */
public class ChangeNickNameRequest extends UserMessage
{
	private String nickName;

	public ChangeNickNameRequest(String userId, String nickName)
	{
		super(userId);

		this.nickName = nickName;
	}

	public String getNickName()
	{
		return nickName;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(nickName);
	}

	/**
	 * The superclass takes its share of the stream first, so the nick name is the next value read
	 * after that share.
	 */
	protected ChangeNickNameRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.nickName = dataInputWithArray.readUTF();
	}
}
