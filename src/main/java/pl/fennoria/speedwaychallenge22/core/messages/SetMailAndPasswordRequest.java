/*
 * Account credentials request on top of UserMessage: the Language ordinal as an int, then mail and
 * password as writeUTF strings, read back in that order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.Language;

/**
 * Sets the mail and password of an account that has none yet; the language is that of the mail sent.
 */
public class SetMailAndPasswordRequest extends UserMessage
{
	private Language language;
	private String mail;
	private String password;

	public SetMailAndPasswordRequest(String userId, Language language, String mail, String password)
	{
		super(userId);

		this.language = language;
		this.mail = mail;
		this.password = password;
	}

	public Language getLanguage()
	{
		return language;
	}

	public String getMail()
	{
		return mail;
	}

	public String getPassword()
	{
		return password;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// Language travels by ordinal and returns through Language.fromIndex, so both sides need
		// the same constant order.
		dataOutputWithArray.writeInt(language.ordinal());
		dataOutputWithArray.writeUTF(mail);
		// Mail and password are both strings, so a swapped read would parse but exchange them;
		// both must be non-null for writeUTF.
		dataOutputWithArray.writeUTF(password);
	}

	protected SetMailAndPasswordRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.language = Language.fromIndex(dataInputWithArray.readInt());
		this.mail = dataInputWithArray.readUTF();
		this.password = dataInputWithArray.readUTF();
	}
}
