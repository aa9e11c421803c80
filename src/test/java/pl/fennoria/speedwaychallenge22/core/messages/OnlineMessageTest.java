/*
 * Checks that online messages survive serialization. The plain bytes read back through deserialize
 * give the same type and fields. The checksum-framed form is read from a larger buffer by its
 * length and refused with an IOException once a single bit changes. The last test walks every
 * message type, building a sample of each by reflection from the class held in the type's private
 * _messageClass field. It then requires the plain and framed round trips to serialize to the same
 * bytes as the original.
 */
package pl.fennoria.speedwaychallenge22.core.messages;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;

public class OnlineMessageTest {
    @Test
    public void messageComesBackAsTheSameTypeWithItsFields() throws Exception {
        // Rider states as enum names and their finish times, paired by index.
        byte[] data = new RaceOverIndicator(new String[] {"Finish1", "ExcludedForDownfall"}, new float[] {61.5f, 0f}).serialize();

        RaceOverIndicator back = (RaceOverIndicator) OnlineMessage.deserialize(data);

        assertEquals(OnlineMessageType.RACE_OVER_INDICATOR, back.getOnlineMessageType());
        assertArrayEquals(new String[] {"Finish1", "ExcludedForDownfall"}, back.getRiderStates());
        // A delta of 0 demands the floats come back exactly.
        assertArrayEquals(new float[] {61.5f, 0f}, back.getFinishTimes(), 0f);
    }

    @Test
    public void userMessageKeepsItsUserId() throws Exception {
        // Constructor arguments are competition id, user id and time, as the getters below
        // confirm.
        PingTimeRequest back = (PingTimeRequest) OnlineMessage.deserialize(new PingTimeRequest("race-7", "user-3", 1234L).serialize());

        assertEquals("user-3", back.getUserId());
        assertEquals("race-7", back.getCompetitionId());
        assertEquals(1234L, back.getCurrentTime());
    }

    @Test
    public void checksumFramedDatagramIsReadAndACorruptOneRefused() throws Exception {
        // The packet buffer is larger than the message; the length argument marks how much of it
        // is message, and the rest stays zero.
        byte[] packet = new byte[256];
        byte[] data = new PingTimeRequest("race-7", "user-3", 99L).serializeWithChecksum();
        System.arraycopy(data, 0, packet, 0, data.length);

        assertEquals(99L, ((PingTimeRequest) OnlineMessage.deserializeWithChecksumCheck(packet, data.length)).getCurrentTime());

        // Flipping the lowest bit of the middle byte must make the checksum check throw.
        packet[data.length / 2] ^= 1;
        try {
            OnlineMessage.deserializeWithChecksumCheck(packet, data.length);
            fail("a corrupted datagram was accepted");
        } catch (IOException expected) {
        }
    }

    @Test
    public void everyKindOfMessageRoundTripsInBothForms() throws Exception {
        for (OnlineMessageType type : OnlineMessageType.values()) {
            OnlineMessage message = build(type);
            OnlineMessage back = OnlineMessage.deserialize(message.serialize());
            byte[] framed = message.serializeWithChecksum();
            OnlineMessage checked = OnlineMessage.deserializeWithChecksumCheck(framed, framed.length);

            assertEquals(type, back.getOnlineMessageType());
            // Comparing re-serialized bytes covers every field without per-type getters; the type
            // name labels any failure.
            assertArrayEquals(type.name(), message.serialize(), back.serialize());
            assertArrayEquals(type.name(), message.serialize(), checked.serialize());
        }
    }

    /** A message of the type, built by its widest constructor with a sample of each argument. */
    private static OnlineMessage build(OnlineMessageType type) throws Exception {
        java.lang.reflect.Field field = OnlineMessageType.class.getDeclaredField("_messageClass");
        field.setAccessible(true);
        Class<?> messageClass = (Class<?>) field.get(type);
        java.lang.reflect.Constructor<?> widest = null;
        for (java.lang.reflect.Constructor<?> constructor : messageClass.getDeclaredConstructors()) {
            // A constructor whose only parameter is a DataInputWithArray is left out. Of the rest,
            // the one with the most parameters wins; on a tie the first found is kept, since the
            // comparison is strict.
            boolean reading = constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0] == DataInputWithArray.class;
            if (!reading && (widest == null || constructor.getParameterCount() > widest.getParameterCount())) {
                widest = constructor;
            }
        }
        // With no other constructor, the message is made by writing only the type's ordinal as an
        // int and deserializing that.
        if (widest == null) {
            // Only read by the game (server administration): built from its type alone.
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (ObjectOutputStreamWithArray out = new ObjectOutputStreamWithArray(bytes)) {
                out.writeInt(type.ordinal());
            }
            return OnlineMessage.deserialize(bytes.toByteArray());
        }
        Class<?>[] parameters = widest.getParameterTypes();
        Object[] arguments = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            arguments[i] = sample(parameters[i]);
        }
        // Needed when the chosen constructor is not public.
        widest.setAccessible(true);
        return (OnlineMessage) widest.newInstance(arguments);
    }

    private static Object sample(Class<?> type) {
        if (type == int.class) return 7;
        if (type == long.class) return 70000000000L;
        if (type == float.class) return 1.5f;
        if (type == boolean.class) return true;
        if (type == String.class) return "text";
        if (type == byte[].class) return new byte[] {1, 2, 3};
        if (type == int[].class) return new int[] {4, 5};
        if (type == long[].class) return new long[] {6L};
        if (type == float[].class) return new float[] {2.5f, 0f};
        if (type == String[].class) return new String[] {"a", "b"};
        // Enums take their last constant.
        if (type.isEnum()) return type.getEnumConstants()[type.getEnumConstants().length - 1];
        // Enum arrays get one element, sampled the same way.
        if (type.isArray() && type.getComponentType().isEnum()) {
            Object array = java.lang.reflect.Array.newInstance(type.getComponentType(), 1);
            java.lang.reflect.Array.set(array, 0, sample(type.getComponentType()));
            return array;
        }
        // Other array types come back empty.
        if (type.isArray()) return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
        // Any List parameter gets a single ranking row.
        if (type == java.util.List.class) {
            OnlineRankingRow row = new OnlineRankingRow();
            row.setValues(3, 1, "Rider", 12, 4, 9, 3);
            return java.util.Collections.singletonList(row);
        }
        if (type == IndexedControlsDto.class) return new IndexedControlsDto(9L, 90f, new ControlsDto(true, false));
        // An unlisted parameter type fails with its class name, so a message with a new argument
        // type needs a sample added here.
        throw new IllegalArgumentException(type.getName());
    }
}
