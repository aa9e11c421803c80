/*
 * Has no payload: writeObject writes nothing, and the reading constructor only lets OnlineMessage
 * read its part.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class QuitPrivateGameIndicator extends OnlineMessage
{
	public QuitPrivateGameIndicator()
	{
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{
	}

	protected QuitPrivateGameIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}
