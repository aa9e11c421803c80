package app.match.settings;

import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * Owner of a player's bike and rider looks, which the skin editors change and save.
 */
public interface ClientSettings {
    MotoSkinStats getBikeSkin();

    RiderSkinStats getRiderSkin();

    void saveBikeSkins() throws SQLiteGdxException;

    void saveRiderSkins() throws SQLiteGdxException;
}
