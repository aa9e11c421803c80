package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * An object that writes its fields to a stream; its reading constructor takes them back in the
 * same order.
 */
public interface WritableObject
{
	void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException;
}
