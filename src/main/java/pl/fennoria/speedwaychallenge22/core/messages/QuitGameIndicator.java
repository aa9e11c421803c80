/*
 * Has no fields of its own beyond the user id passed to UserMessage, so writeObject writes nothing
 * and reading is left to the base class.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

public class QuitGameIndicator extends UserMessage
{
	public QuitGameIndicator(String userId)
	{
		super(userId);
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray)
	{

	}

	protected QuitGameIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);
	}
}
