/*
 * Carries a language and a mail address for a password reset, plus the user id handed to
 * UserMessage. The language is written as its ordinal and turned back into a Language by
 * Language.fromIndex, so both must use the same numbering; the mail follows as a UTF string.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.Language;

public class ResetPasswordRequest extends UserMessage
{
	private Language language;
	private String mail;

	public ResetPasswordRequest(String userId, Language language, String mail)
	{
		super(userId);

		this.language = language;
		this.mail = mail;
	}

	public Language getLanguage()
	{
		return language;
	}

	public String getMail()
	{
		return mail;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeInt(language.ordinal());
		dataOutputWithArray.writeUTF(mail);
	}

	protected ResetPasswordRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		language = Language.fromIndex(dataInputWithArray.readInt());
		mail = dataInputWithArray.readUTF();
	}
}
