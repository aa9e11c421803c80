/*
 * Skin stats fixed to the RIDER_VALUES item types, either zero-filled or read from a stream in the
 * layout SkinItemStats.writeObject produces.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.messages.DataInputWithArray;

public class RiderSkinStats extends SkinItemStats {
    public RiderSkinStats() {
        super(UserSkinItemType.RIDER_VALUES);
    }

    public RiderSkinStats(DataInputWithArray inputStream) throws IOException {
        super(UserSkinItemType.RIDER_VALUES, inputStream);
    }
}
