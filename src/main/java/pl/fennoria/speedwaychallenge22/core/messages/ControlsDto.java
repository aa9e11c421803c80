/*
 * Holds a rider's two button states as a reusable value that set can overwrite in place and that
 * writes itself as two booleans, left then right.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Snapshot of a rider's left and right buttons.
 */
public class ControlsDto implements WritableObject
{
	private boolean leftPressed;
	private boolean rightPressed;

	public ControlsDto(boolean leftPressed, boolean rightPressed)
	{
		set(leftPressed, rightPressed);
	}

	public boolean isLeftPressed()
	{
		return leftPressed;
	}

	public boolean isRightPressed()
	{
		return rightPressed;
	}

	public void set(boolean leftPressed, boolean rightPressed)
	{
		this.leftPressed = leftPressed;
		this.rightPressed = rightPressed;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeBoolean(leftPressed);
		dataOutputWithArray.writeBoolean(rightPressed);
	}

	/**
	 * Unlike the message classes this reader is public and has no base part: it reads exactly the
	 * two booleans writeObject wrote.
	 */
	public ControlsDto(DataInputWithArray dataInputWithArray) throws IOException
	{
		this.leftPressed = dataInputWithArray.readBoolean();
		this.rightPressed = dataInputWithArray.readBoolean();
	}
}
