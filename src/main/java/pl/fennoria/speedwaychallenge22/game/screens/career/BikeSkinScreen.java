/*
 * Configures the shared skin editor for the motorcycle model. It registers one button per bike
 * part, maps each part to a camera focus point, and reads and saves the bike skin through the
 * client settings. The base class drives these hooks. The lowerFenders flag is the only state kept
 * here: getPartFocus sets it when the fenders are focused, and moveCameraTo reads it. Because of
 * that, getPartFocus must run for a part before the camera is moved for it.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.math.Vector3;

import app.game.BaseGame;
import app.skin.GarageSkin;
import app.match.BaseMatch;
import app.match.settings.ClientSettings;

import net.mgsx.gltf.scene3d.scene.SceneAsset;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.model.common.SkinItemStats;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * Screen for styling the user's bike skins (fenders, rear rack, etc.)
 */
public class BikeSkinScreen extends SkinEditorScreen {
    /** Whether the camera target should be lowered while the fenders are focused */
    private boolean lowerFenders;

    public BikeSkinScreen(BaseGame game, BaseMatch match, ClientSettings settings) {
        super(game, match, settings, new Vector3(-2.0f, 0.7f, 0), new Vector3(0, 0.7f, 0));
    }

    @Override
    protected void setupGarage(GarageSkin garageSkin) {
        // The third argument steps up by 130 per entry, from 67 for the cover to 1757 for the rear
        // rack, in the listed order.
        addPartButton(garageSkin.coverButton(), UserSkinItemType.COVER, 67);
        addPartButton(garageSkin.gripsButton(), UserSkinItemType.GRIPS, 197);
        addPartButton(garageSkin.rearWheelCoverButton(), UserSkinItemType.REAR_WHEEL_COVER, 327);
        addPartButton(garageSkin.fendersButton(), UserSkinItemType.FENDERS, 457);
        addPartButton(garageSkin.handlebarCoverButton(), UserSkinItemType.HANDLEBAR_COVER, 587);
        addPartButton(garageSkin.chainGuardButton(), UserSkinItemType.CHAIN_GUARD, 717);
        addPartButton(garageSkin.exhaustCoverButton(), UserSkinItemType.EXHAUST_COVER, 847);
        addPartButton(garageSkin.cablesButton(), UserSkinItemType.CABLES, 977);
        addPartButton(garageSkin.forkRubberButton(), UserSkinItemType.FORK_RUBBER, 1107);
        addPartButton(garageSkin.wheelHubsButton(), UserSkinItemType.WHEEL_HUBS, 1237);
        addPartButton(garageSkin.wheelRimsButton(), UserSkinItemType.WHEEL_RIMS, 1367);
        addPartButton(garageSkin.wheelSpokesButton(), UserSkinItemType.WHEEL_SPOKES, 1497);
        addPartButton(garageSkin.forkButton(), UserSkinItemType.FORK, 1627);
        addPartButton(garageSkin.rearRackButton(), UserSkinItemType.REAR_RACK, 1757);
    }

    @Override
    protected Vector3 getPartFocus(UserSkinItemType itemType) {
        // Reset first so that focusing any part other than the fenders clears a flag left over
        // from an earlier fenders focus.
        lowerFenders = false;
        switch (itemType) {
            case COVER:
                return new Vector3(-2.0f, 0.5f, 0);
            case GRIPS:
                return new Vector3(-0.5f, 1.2f, 1.8f);
            case REAR_WHEEL_COVER:
                return new Vector3(-1.2f, 0.3f, -1.2f);
            case FENDERS:
                // Only the fenders case sets the flag, so the next moveCameraTo call lowers its
                // direction by one unit.
                lowerFenders = true;
                return new Vector3(1.0f, 1.5f, 1.0f);
            case HANDLEBAR_COVER:
                return new Vector3(0, 1.2f, 1.8f);
            case CHAIN_GUARD:
                return new Vector3(1.5f, 0.5f, 0);
            case EXHAUST_COVER:
                return new Vector3(-1.0f, 0.1f, -1.0f);
            case CABLES:
                return new Vector3(0, 1.2f, 1.5f);
            case FORK_RUBBER:
                return new Vector3(1.0f, 0.5f, 1.5f);
            case WHEEL_HUBS:
                return new Vector3(1.0f, 0.4f, 1.5f);
            case WHEEL_RIMS:
                return new Vector3(1.8f, 0.5f, 0);
            case WHEEL_SPOKES:
                return new Vector3(1.7f, 0.5f, 0);
            case FORK:
                return new Vector3(1.3f, 1.0f, 1.3f);
            case REAR_RACK:
                return new Vector3(1.0f, 0.4f, -1.5f);
        }
        // Any type without a case here, such as the rider's gear types, yields null.
        return null;
    }

    @Override
    protected SkinItemStats createSkinModel(ClientSettings clientSettings) {
        return clientSettings.getBikeSkin();
    }

    @Override
    protected SceneAsset loadSceneAsset() {
        return context.getModelAssets().getGarageMoto();
    }

    @Override
    protected void moveCameraTo(Vector3 position, Vector3 direction) {
        // The passed direction vector itself is changed, so the caller's vector keeps the lowered
        // y; a y of 0.7 becomes -0.3 before the base camera move.
        if (lowerFenders) {
            direction.y -= 1f;
        }
        super.moveCameraTo(position, direction);
    }

    @Override
    protected void closePreview() {
        super.closePreview();
        // Clearing after the base close means a later camera move outside part focus is not
        // lowered.
        lowerFenders = false;
    }

    @Override
    protected void saveSkinData(ClientSettings clientSettings) throws SQLiteGdxException {
        clientSettings.saveBikeSkins();
    }
}
