/*
 * Keeps a current and a maximum integer per skin item type, for a fixed set of types given by the
 * subclass. One constructor zero-fills both maps; the other reads what writeObject writes: a
 * count, then per type its ordinal, value and maximum. equals compares both maps over this
 * object's own types.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

import java.io.IOException;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.messages.DataInputWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.DataOutputWithArray;
import pl.fennoria.speedwaychallenge22.core.messages.WritableObject;

public abstract class SkinItemStats implements WritableObject {
    private final HashMap<UserSkinItemType, Integer> values = new HashMap<>();
    private final HashMap<UserSkinItemType, Integer> maxValues = new HashMap<>();

    private final UserSkinItemType[] itemTypes;

    public SkinItemStats(UserSkinItemType[] types){
        itemTypes = types;
        Integer value0 = 0;
        for (UserSkinItemType type : types) {
            values.put(type, value0);
            maxValues.put(type, value0);
        }
    }

    /**
     * Checks only the fixed type list, not the map keys, which the stream constructor may extend
     * with other types.
     */
    public boolean contains(UserSkinItemType type){
        for (UserSkinItemType t : itemTypes)
            if (type == t)
                return true;

        return false;
    }

    /**
     * Unboxes the map entry, so a type never stored throws NullPointerException; the stream
     * constructor stores only the types it reads.
     */
    public int getValue(UserSkinItemType type){
        return values.get(type);
    }

    public int getMaxValue(UserSkinItemType type){
        return maxValues.get(type);
    }

    public UserSkinItemType[] getItemTypes(){
        return itemTypes;
    }

    public void setValues(UserSkinItemType type, int value, int maxValue){
        values.put(type, value);
        maxValues.put(type, maxValue);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SkinItemStats)) return false;
        SkinItemStats o = (SkinItemStats)other;

        // A type missing from the other object makes its getters throw rather than return false.
        for (UserSkinItemType type : itemTypes){
            if (this.getValue(type) != o.getValue(type))
                return false;

            if (this.getMaxValue(type) != o.getMaxValue(type))
                return false;
        }

        return true;
    }

    @Override
    public void writeObject(DataOutputWithArray outputStream) throws IOException {
        // The count comes first so the reader knows how many records follow.
        outputStream.writeInt(itemTypes.length);

        Integer value0 = 0;

        for (UserSkinItemType type : itemTypes){
            outputStream.writeInt(type.ordinal());
            Integer value = values.get(type);
            // A missing entry is written as 0 so each record keeps its three ints.
            if (value == null)
                value = value0;
            outputStream.writeInt(value);

            Integer maxValue = maxValues.get(type);
            if (maxValue == null)
                maxValue = value0;

            outputStream.writeInt(maxValue);
        }
    }

    public SkinItemStats(UserSkinItemType[] types, DataInputWithArray inputStream) throws IOException {
        itemTypes = types;

        int count = inputStream.readInt();
        for (int i = 0 ; i < count ; ++i){
            int index = inputStream.readInt();
            // The ordinal is mapped back through UserSkinItemType.VALUES; an index outside that
            // array throws ArrayIndexOutOfBoundsException.
            UserSkinItemType type = UserSkinItemType.VALUES[index];

            int value = inputStream.readInt();
            values.put(type, value);
            int maxValue = inputStream.readInt();
            maxValues.put(type, maxValue);
        }
    }
}
