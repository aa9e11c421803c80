package app.engine.core.game.archive;

/**
 * Scrambles stored profile bytes; applying transform twice gives the original bytes back.
 */
public final class ByteCodec {
    private static final byte[] KEY = {0x53, 0x43, 0x32, 0x32, 0x5A, 0x17, 0x6B, 0x2D};

    private ByteCodec() {
    }

    public static byte[] transform(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        return out;
    }
}
