/*
 * Private-game join message on top of UserMessage: three strings, code, nick name and logo file
 * name, are written with writeUTF in that order and read back the same way.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Joins the private game with the given code, under the user's nick name and logo.
 */
public class JoinGameIndicator extends UserMessage
{
	private String code;
	private String nickName;
	private String logoFileName;

	public JoinGameIndicator(String userId, String code, String nickName, String logoFileName)
	{
		super(userId);

		this.code = code;
		this.nickName = nickName;
		this.logoFileName = logoFileName;
	}

	public String getCode()
	{
		return code;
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
		// Each writeUTF needs a non-null string of at most 65535 encoded bytes; all three fields
		// are strings, so a reader that swapped two would still succeed but mix up the values.
		dataOutputWithArray.writeUTF(code);
		dataOutputWithArray.writeUTF(nickName);
		dataOutputWithArray.writeUTF(logoFileName);
	}

	protected JoinGameIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.code = dataInputWithArray.readUTF();
		this.nickName = dataInputWithArray.readUTF();
		this.logoFileName = dataInputWithArray.readUTF();
	}
}
