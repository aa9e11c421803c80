package pl.fennoria.speedwaychallenge22.core.others;

/**
 * Career save file of a slot received from the server in packets, collected in memory until complete.
 */
public class IncomingSaveFile {
    private final long saveTimestamp;
    private final byte[] content;
    private int receivedLength;

    public IncomingSaveFile(int userId, SaveFileSlotType slotType, int slotNo, long saveTimestamp, int length) {
        this.saveTimestamp = saveTimestamp;
        this.content = new byte[length];
    }

    /**
     * Copies the packet's bytes to their place in the file.
     */
    public void writePacket(int firstByteIndex, byte[] bytes) {
        System.arraycopy(bytes, 0, content, firstByteIndex, bytes.length);
        receivedLength = Math.max(receivedLength, firstByteIndex + bytes.length);
    }

    public int getFileLength() {
        return content.length;
    }

    public boolean isComplete() {
        return receivedLength >= content.length;
    }

    public byte[] getContent() {
        return content;
    }

    public long getSaveTimestamp() {
        return saveTimestamp;
    }
}
