/*
 * Position snapshot whose payload is an 8-byte tick followed by five float arrays, each a 4-byte
 * count plus 4 bytes per rider, in the order x, y, velocity x, velocity y, orientation; the
 * reading constructor reads them back in that order.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import java.io.IOException;

/**
 * Rider positions at a race tick, as parallel arrays indexed by rider: position, velocity and
 * orientation. Also sent over UDP, so it must stay within a small datagram.
 */
public class RidersPositionsIndicator extends OnlineMessage
{
	private long tick;
	private float[] positionsX;
	private float[] positionsY;
	private float[] velocitiesX;
	private float[] velocitiesY;
	private float[] orientations;

	/**
	 * The arrays are stored by reference, not copied, so changes the caller makes before writing
	 * show up in the written message.
	 */
	public RidersPositionsIndicator(long tick,
	                                float[] positionsX,
	                                float[] positionsY,
	                                float[] velocitiesX,
	                                float[] velocitiesY,
	                                float[] orientations)
	{
		this.tick = tick;
		this.positionsX = positionsX;
		this.positionsY = positionsY;
		this.velocitiesX = velocitiesX;
		this.velocitiesY = velocitiesY;
		this.orientations = orientations;
	}

	public long getTick()
	{
		return tick;
	}

	public float[] getPositionsX()
	{
		return positionsX;
	}

	public float[] getPositionsY()
	{
		return positionsY;
	}

	public float[] getVelocitiesX()
	{
		return velocitiesX;
	}

	public float[] getVelocitiesY()
	{
		return velocitiesY;
	}

	public float[] getOrientations()
	{
		return orientations;
	}

	@Override
	public void writeObject(DataOutputWithArray dataOutputWithArray) throws IOException
	{
		// Worked size: with 4 riders each array is 4 + 16 = 20 bytes, so the payload is 8 + 5 × 20
		// = 108 bytes before the type ordinal and stream framing.
		dataOutputWithArray.writeLong(tick);
		// Every array carries its own count and nothing compares the five lengths; entry i of each
		// array belongs to rider i.
		dataOutputWithArray.writeFloatArray(positionsX);
		dataOutputWithArray.writeFloatArray(positionsY);
		dataOutputWithArray.writeFloatArray(velocitiesX);
		dataOutputWithArray.writeFloatArray(velocitiesY);
		dataOutputWithArray.writeFloatArray(orientations);
	}

	protected RidersPositionsIndicator(DataInputWithArray dataInputWithArray) throws IOException
	{
		super(dataInputWithArray);

		this.tick = dataInputWithArray.readLong();
		this.positionsX = dataInputWithArray.readFloatArray();
		this.positionsY = dataInputWithArray.readFloatArray();
		this.velocitiesX = dataInputWithArray.readFloatArray();
		this.velocitiesY = dataInputWithArray.readFloatArray();
		this.orientations = dataInputWithArray.readFloatArray();
	}
}
