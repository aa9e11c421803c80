package pl.fennoria.speedwaychallenge22.core.others;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.util.Arrays;

/**
 * Career save file read into memory and sent to the server in packets.
 */
public class OutgoingSaveFile {
    private static final int PACKET_SIZE = 10240;

    private final byte[] content;

    public OutgoingSaveFile(File file) {
        content = new FileHandle(file).readBytes();
    }

    public int getFileLength() {
        return content.length;
    }

    /**
     * True once the server expects no byte past the end.
     */
    public boolean isComplete(int nextByteIndex) {
        return nextByteIndex >= content.length;
    }

    /**
     * Up to 10240 bytes starting at the index.
     */
    public byte[] getPacket(int index) {
        return Arrays.copyOfRange(content, index, Math.min(index + PACKET_SIZE, content.length));
    }
}
