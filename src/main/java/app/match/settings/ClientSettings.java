package app.match.settings;

import pl.fennoria.speedwaychallenge22.core.model.common.MotoSkinStats;
import pl.fennoria.speedwaychallenge22.core.model.common.RiderSkinStats;

/**
 * The local player as shown online: nickname, logo and the rider and bike looks; also told when
 * the app pauses or stops.
 */
public interface ClientSettings {
    void onPause();

    void onStop();

    MotoSkinStats getMotoStats();

    RiderSkinStats getRiderStats();

    String getNickName();

    String getLogoName();

    /**
     * Keeps the nickname and logo that the server holds for the local user.
     */
    void setOnlineUser(String nickName, String logoName);
}
