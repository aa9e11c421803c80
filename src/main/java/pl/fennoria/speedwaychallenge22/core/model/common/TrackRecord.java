/*
 * Stores a finish time on one track: its record type, the track id, a date, the rider's names and
 * the time in milliseconds, plus an online-saved flag. A record is built either from a Competitor,
 * copying its names, or from a stream through readObject; writeObject and readObject use the same
 * field order, and a record read back carries no player reference.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.messages.DataInputWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.DataOutputWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.WritableObject;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;
import pl.fennoria.speedwaychallenge22.core.others.GameDate;

public class TrackRecord implements WritableObject {
    private TrackRecordType _trackRecordType;
    private int _trackId;
    private GameDate _recordDate;
    private String _riderFirstName;
    private String _riderLastName;
    private int _finishTimeInMS;
    private boolean _isOnlineSaved;
    /**
     * Not serialized, so it stays null for records restored from a stream.
     */
    private Competitor _player;

    public TrackRecord(DataInputWithArray inputStream) throws IOException {
        readObject(inputStream);
    }

    public int getFinishTimeInMS() {
        return this._finishTimeInMS;
    }

    public Competitor getPlayer() {
        return this._player;
    }

    public String getRiderFirstName() {
        return this._riderFirstName;
    }

    public String getRiderLastName() {
        return this._riderLastName;
    }

    public int getTrackId() {
        return this._trackId;
    }

    public void readObject(DataInputWithArray inputStream) throws IOException {
        // Field order here must match writeObject exactly; changing either side alone misreads
        // every later field.
        this._trackRecordType = TrackRecordType.fromIndex(inputStream.readInt());
        this._trackId = inputStream.readInt();
        this._recordDate = new GameDate(inputStream.readLong());
        this._riderFirstName = inputStream.readUTF();
        this._riderLastName = inputStream.readUTF();
        this._finishTimeInMS = inputStream.readInt();
        this._isOnlineSaved = inputStream.readBoolean();
    }

    @Override
    public void writeObject(DataOutputWithArray outputStream) throws IOException {
        // The type goes out as its ordinal, which TrackRecordType.fromIndex maps back through
        // values().
        outputStream.writeInt(this._trackRecordType.ordinal());
        outputStream.writeInt(this._trackId);
        outputStream.writeLong(this._recordDate.getTimestamp());
        outputStream.writeUTF(this._riderFirstName);
        outputStream.writeUTF(this._riderLastName);
        outputStream.writeInt(this._finishTimeInMS);
        outputStream.writeBoolean(this._isOnlineSaved);
    }

    public TrackRecord(TrackRecordType trackRecordType, int trackId, Competitor player, int finishTimeInMS) {
        this._trackRecordType = trackRecordType;
        this._trackId = trackId;
        // The date comes from the no-argument GameDate constructor, and the online flag starts
        // false.
        this._recordDate = new GameDate();
        this._riderFirstName = player.getFirstName();
        this._riderLastName = player.getSurname();
        this._finishTimeInMS = finishTimeInMS;
        this._isOnlineSaved = false;
        this._player = player;
    }
}
