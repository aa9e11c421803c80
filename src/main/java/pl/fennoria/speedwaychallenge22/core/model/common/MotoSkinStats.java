/*
 * Skin stats fixed to the MOTO_VALUES item types, either zero-filled or read from a stream in the
 * layout SkinItemStats.writeObject produces.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

import java.io.IOException;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.messages.DataInputWithArray;

public class MotoSkinStats extends SkinItemStats {
    public MotoSkinStats() {
        super(UserSkinItemType.MOTO_VALUES);
    }

    public MotoSkinStats(DataInputWithArray inputStream) throws IOException {
        super(UserSkinItemType.MOTO_VALUES, inputStream);
    }
}
