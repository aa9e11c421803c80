/*
 * Serialisable team record. The constructor reads id, name, number, abbreviation, store index and
 * two nested stat blocks from a stream, and writeObject writes them back in the same order, so a
 * written team can be read back by the constructor. Any added field must go into both methods at
 * the same position.
 */
package app.league;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.DistributionStore;
import pl.fennoria.speedwaychallenge22.core.messages.DataInputWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.DataOutputWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.WritableObject;
import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;

public class Team implements WritableObject
{
    private final int id;

    private final String name;

    private final int number;

    private final String abbreviation;

    private final DistributionStore store;

    private final RiderSkinStats details;

    private final MotoSkinStats record;

    public Team(DataInputWithArray data) throws IOException {
        id = data.readInt();

        name = data.readUTF();

        number = data.readInt();

        abbreviation = data.readUTF();

        // Read as an index; since writeObject writes store.ordinal(), the round trip holds only
        // while fromIndex maps each ordinal back to the same constant.
        store = DistributionStore.fromIndex( data.readInt());

        // The nested stat objects consume their own data from the same stream, so they must stay
        // after the store index and in this order.
        details = new RiderSkinStats( data);

        record = new MotoSkinStats( data);
    }

    public DistributionStore getStore() {
        return store;
    }

    public String getAbbreviation()
    {
        return abbreviation;
    }

    public MotoSkinStats getRecord()
    {
        return record;
    }

    public String getName()
    {
        return name;
    }

    public int getNumber()
    {
        return number;
    }

    public RiderSkinStats getDetails()
    {
        return details;
    }

    public int getId()
    {
        return id;
    }

    @Override
    public void writeObject(DataOutputWithArray data) throws IOException
    {
        data.writeInt( id);

        data.writeUTF( name);

        data.writeInt( number);

        data.writeUTF( abbreviation);

        data.writeInt( store.ordinal());

        details.writeObject( data);

        record.writeObject( data);
    }
}
