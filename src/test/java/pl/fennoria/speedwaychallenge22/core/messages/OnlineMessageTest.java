package pl.fennoria.speedwaychallenge22.core.messages;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;

public class OnlineMessageTest {
    @Test
    public void messageComesBackAsTheSameTypeWithItsFields() throws Exception {
        byte[] data = new RaceOverIndicator(new String[] {"Finish1", "ExcludedForDownfall"}, new float[] {61.5f, 0f}).serialize();

        RaceOverIndicator back = (RaceOverIndicator) OnlineMessage.deserialize(data);

        assertEquals(OnlineMessageType.RACE_OVER_INDICATOR, back.getOnlineMessageType());
        assertArrayEquals(new String[] {"Finish1", "ExcludedForDownfall"}, back.getRiderStates());
        assertArrayEquals(new float[] {61.5f, 0f}, back.getFinishTimes(), 0f);
    }

    @Test
    public void userMessageKeepsItsUserId() throws Exception {
        PingTimeRequest back = (PingTimeRequest) OnlineMessage.deserialize(new PingTimeRequest("race-7", "user-3", 1234L).serialize());

        assertEquals("user-3", back.getUserId());
        assertEquals("race-7", back.getCompetitionId());
        assertEquals(1234L, back.getCurrentTime());
    }

    @Test
    public void checksumFramedDatagramIsReadAndACorruptOneRefused() throws Exception {
        byte[] packet = new byte[256];
        byte[] data = new PingTimeRequest("race-7", "user-3", 99L).serializeWithChecksum();
        System.arraycopy(data, 0, packet, 0, data.length);

        assertEquals(99L, ((PingTimeRequest) OnlineMessage.deserializeWithChecksumCheck(packet, data.length)).getCurrentTime());

        packet[data.length / 2] ^= 1;
        try {
            OnlineMessage.deserializeWithChecksumCheck(packet, data.length);
            fail("a corrupted datagram was accepted");
        } catch (IOException expected) {
        }
    }
}
