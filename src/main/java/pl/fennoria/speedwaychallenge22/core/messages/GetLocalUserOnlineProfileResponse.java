/*
 * Carries the user's profile as three UTF strings, nick name, mail and logo file name, which
 * writeObject sends in that order and the stream constructor reads back in that order after the
 * base constructor.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * The user's online profile: nick name, mail and logo file name.
 */
public class GetLocalUserOnlineProfileResponse extends OnlineMessage
{
	private String nickName;
	private String mail;
	private String logoFileName;

	public GetLocalUserOnlineProfileResponse(String nickName, String mail, String logoFileName)
	{
		this.nickName = nickName;
		this.mail = mail;
		this.logoFileName = logoFileName;
	}

	public String getNickName()
	{
		return nickName;
	}

	public String getMail()
	{
		return mail;
	}

	public String getLogoFileName()
	{
		return logoFileName;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeUTF(nickName);
		dataOutputWithArray.writeUTF(mail);
		dataOutputWithArray.writeUTF(logoFileName);
	}

	protected GetLocalUserOnlineProfileResponse(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		// All three fields are strings of the same kind, so swapping two reads would compile and
		// run yet put the mail into the nick name.
		this.nickName = dataInputWithArray.readUTF();
		this.mail = dataInputWithArray.readUTF();
		this.logoFileName = dataInputWithArray.readUTF();
	}
}
