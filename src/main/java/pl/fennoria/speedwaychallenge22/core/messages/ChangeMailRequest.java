/*
 * A user message asking for a new mail address. It carries the language of the mail sent, then the
 * address and the confirming password, moved as one int and two UTF strings.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.Language;

/**
 * Asks to change the account mail, confirmed by the password; the language is that of the mail sent.
 */
public class ChangeMailRequest extends UserMessage
{
	private Language language;
	private String mail;
	private String password;

	public ChangeMailRequest(String userId, Language language, String mail, String password)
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
		// The language goes out as its enum ordinal, so reordering or inserting Language constants
		// changes what fromIndex restores on the receiving side. Both ends need the same constant
		// order.
		dataOutputWithArray.writeInt(language.ordinal());
		dataOutputWithArray.writeUTF(mail);
		dataOutputWithArray.writeUTF(password);
	}

	/**
	 * The superclass part is read before the language, which matches the order writeObject relies
	 * on.
	 */
	protected ChangeMailRequest(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.language = Language.fromIndex(dataInputWithArray.readInt());
		this.mail = dataInputWithArray.readUTF();
		this.password = dataInputWithArray.readUTF();
	}
}
