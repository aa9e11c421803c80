/*
 * Background thread that receives rider position datagrams on an ephemeral UDP socket and forwards
 * them to a RaceView. sendHello sends the socket's local port, serialized with a checksum, to the
 * address that OnlineClient2.serverUrl resolves, using the same socket the receive loop reads.
 * setListener must run before position messages arrive, and shutdown stops the loop by closing the
 * socket.
 */
package app.cloudsync;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URI;

import app.log.Logger;
import app.race.rider.RaceView;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineMessage;
import pl.fennoria.speedwaychallenge22.core.messages.OnlineMessageType;
import pl.fennoria.speedwaychallenge22.core.messages.RidersPositionsIndicator;
import pl.fennoria.speedwaychallenge22.core.messages.UdpConnectionReadyIndicator;

public class UdpReceiver extends Thread
{
	/**
	 * One buffer is reused for every packet. Reuse works because each datagram is fully handled
	 * before the next receive. Datagrams longer than 256 bytes are cut to that length.
	 */
	private final byte[] buffer = new byte[256];
	private DatagramSocket socket;
	private RaceView listener;
	private volatile boolean running = false;

	public UdpReceiver()
	{
		try
		{
			socket = new DatagramSocket();
			socket.setReuseAddress(true);
		} catch(SocketException e)
		{
			Logger.error("Exception while creating udp socket", e);
		}
	}

	private int getLocalPort()
	{
		// Returns 0 when the socket could not be created, and sendHello then announces that as the
		// port.
		return socket != null ? socket.getLocalPort() : 0;
	}

	private void handleMessage(OnlineMessage onlineMessage)
	{
		if(onlineMessage.getOnlineMessageType() == OnlineMessageType.RIDERS_POSITIONS_INDICATOR)
		{
			RidersPositionsIndicator positions = (RidersPositionsIndicator) onlineMessage;
			// A position message that arrives before setListener throws NullPointerException here,
			// which handleDatagram catches and logs.
			listener.updatePositions(positions);
		} else
		{
			Logger.warn("Received unexpected message on UDP port");
		}
	}

	private void handleDatagram(byte[] byteArray, int length)
	{
		try
		{
			OnlineMessage message = OnlineMessage.deserializeWithChecksumCheck(byteArray, length);
			handleMessage(message);
		} catch(Exception e)
		{
			Logger.error("Exception while deserializing message", e);
		}
	}

	private void receivePacket()
	{
		try
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			socket.receive(packet);
			handleDatagram(packet.getData(), packet.getLength());
		} catch(SocketException e)
		{
			// Closing the socket in shutdown unblocks receive with this exception, so it is
			// expected when stopping.
			Logger.info("Closing UDP socket");
		} catch(IOException e)
		{
			Logger.error("IOException while receiving UDP message", e);
		} catch(Exception e)
		{
			Logger.error("Exception while receiving UDP message", e);
		}
	}

	public void shutdown()
	{
		// running is cleared before the close, so the loop exits after the resulting exception
		// instead of receiving again.
		running = false;
		socket.close();
	}

	public boolean isRunning()
	{
		return running;
	}

	public void sendHello(String secretHello)
	{
		OnlineMessage message = new UdpConnectionReadyIndicator(secretHello, getLocalPort());
		byte[] data;

		try
		{
			data = message.serializeWithChecksum();
			URI server = URI.create(OnlineClient2.serverUrl("ws://203.0.113.2:40011"));
			DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(server.getHost()), server.getPort());
			socket.send(packet);
		} catch(Exception e)
		{
			Logger.error("Exception while sending UDP hello message", e);
		}
	}

	public void setListener(RaceView listener)
	{
		this.listener = listener;
	}

	public void startListening()
	{
		if(!running)
		{
			running = true;
			start();
		}
	}

	@Override
	public void run()
	{
		while(running)
		{
			receivePacket();
		}
	}
}
