/*
 * Time-stamped rider input that other messages embed, since it is not an OnlineMessage: it writes
 * an 8-byte tick and a 4-byte float orientation, then hands the stream to ControlsDto for the
 * buttons.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * A rider's buttons stamped with the race tick and the rider's orientation at that tick.
 */
public class IndexedControlsDto implements WritableObject
{
	private long tick;
	private float orientation;
	private ControlsDto controlsDto;

	public IndexedControlsDto(long tick, float orientation, ControlsDto controlsDto)
	{
		this.tick = tick;
		this.orientation = orientation;
		this.controlsDto = controlsDto;
	}

	public long getTick()
	{
		return tick;
	}

	public float getOrientation()
	{
		return orientation;
	}

	public ControlsDto getControlsDto()
	{
		return controlsDto;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		dataOutputWithArray.writeLong(tick);
		dataOutputWithArray.writeFloat(orientation);
		controlsDto.writeObject(dataOutputWithArray);
	}

	/**
	 * Public, unlike the protected message reading constructors, so an enclosing reader can build
	 * one in place; it reads in writeObject order and leaves the stream just after the ControlsDto
	 * bytes.
	 */
	public IndexedControlsDto(DataInputWithArray dataInputWithArray) throws IOException
	{
		this.tick = dataInputWithArray.readLong();
		this.orientation = dataInputWithArray.readFloat();
		this.controlsDto = new ControlsDto(dataInputWithArray);
	}
}
