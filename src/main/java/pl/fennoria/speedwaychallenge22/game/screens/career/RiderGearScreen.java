/*
 * Configures the shared skin editor for the rider model. It registers gear buttons, maps each gear
 * type to a camera focus point, and reads and saves the rider skin through the client settings.
 * The constructor looks up the cap, goggles, helmet and neck brace nodes once and keeps them.
 * openCategory later removes and re-adds these same instances in the model's node list, so that
 * only what fits the chosen category is shown. The scene starts without cap or number, so helmet
 * and goggles are visible by default.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import app.game.BaseGame;
import app.skin.GarageSkin;
import app.match.BaseMatch;
import app.match.settings.ClientSettings;

import net.mgsx.gltf.scene3d.scene.SceneAsset;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.model.common.SkinItemStats;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;

/**
 * Screen for styling the riders gear (helmet, goggles)
 */
public class RiderGearScreen extends SkinEditorScreen {
    private final Node helmetNode;
    private final Node gogglesNode;
    private final Node capNode;
    private final Node neckBraceNode;

    public RiderGearScreen(BaseGame game, BaseMatch match, ClientSettings settings) {
        super(game, match, settings, new Vector3(0, 2f, 2.5f), new Vector3(0, 1.0f, 0));
        // The base constructor must already have built scene, since every node lookup reads its
        // model instance.
        ModelInstance modelInstance = scene.modelInstance;
        capNode = modelInstance.getNode(UserSkinItemType.CAP.getKeyName());
        gogglesNode = modelInstance.getNode(UserSkinItemType.GOGGLES.getKeyName());
        helmetNode = modelInstance.getNode(UserSkinItemType.HELMET.getKeyName());
        neckBraceNode = modelInstance.getNode(UserSkinItemType.NECK_BRACE.getKeyName());
        Node numberNode = modelInstance.getNode(UserSkinItemType.NUMBER.getKeyName());

        // Remove cap and number from model
        modelInstance.nodes.removeValue(capNode, true);
        // Removal compares by identity; the number node is not kept in a field, so nothing in this
        // class adds it back.
        modelInstance.nodes.removeValue(numberNode, true);

        // The face material gets the face texture as its diffuse attribute once, at construction.
        applyFaceTexture();
    }

    private void applyFaceTexture() {
        Texture faceTexture = context.getParticleAssets().faceTexture();
        TextureAttribute diffuseAttribute = stage3D.createDiffuseTextureAttribute(faceTexture);
        scene.modelInstance.getMaterial(UserSkinItemType.FACE.getMaterialKeyName()).set(diffuseAttribute);
    }

    @Override
    protected void setupGarage(GarageSkin garageSkin) {
        // The third argument steps up by 150 per entry, from 97 for boots to 1147 for the cap.
        addPartButton(garageSkin.bootsButton(), UserSkinItemType.BOOTS, 97);
        addPartButton(garageSkin.glovesButton(), UserSkinItemType.GLOVES, 247);
        addPartButton(garageSkin.kevlarButton(), UserSkinItemType.KEVLAR, 397);
        addPartButton(garageSkin.gogglesButton(), UserSkinItemType.GOGGLES, 547);
        addPartButton(garageSkin.helmetButton(), UserSkinItemType.HELMET, 697);
        addPartButton(garageSkin.neckBraceButton(), UserSkinItemType.NECK_BRACE, 847);
        addPartButton(garageSkin.bottleButton(), UserSkinItemType.BOTTLE, 997);
        addPartButton(garageSkin.capButton(), UserSkinItemType.CAP, 1147);
    }

    @Override
    protected Vector3 getPartFocus(UserSkinItemType itemType) {
        switch (itemType) {
            case BOOTS:
                return new Vector3(0.0f, 0.1f, 1.0f);
            case KEVLAR:
                return new Vector3(0, 0.8f, 2.2f);
            case GLOVES:
                return new Vector3(-1.2f, 1.2f, 0);
            case GOGGLES:
                return new Vector3(0.5f, 2.0f, 0.5f);
            case HELMET:
                return new Vector3(0.8f, 2.0f, 0.6f);
            case NECK_BRACE:
                return new Vector3(0f, 1.6f, 0.9f);
            case BOTTLE:
                return new Vector3(1.0f, 0.2f, 1.0f);
            case CAP:
                return new Vector3(0.8f, 2.2f, 0.6f);
        }
        // Types without a case, such as the bike part types, yield null.
        return null;
    }

    @Override
    protected SkinItemStats createSkinModel(ClientSettings clientSettings) {
        return clientSettings.getRiderSkin();
    }

    @Override
    protected SceneAsset loadSceneAsset() {
        return context.getModelAssets().getGarageRider();
    }

    @Override
    protected void saveSkinData(ClientSettings settings) throws SQLiteGdxException {
        settings.saveRiderSkins();
    }

    @Override
    protected void openCategory(UserSkinItemType itemType) {
        super.openCategory(itemType);
        Array<Node> array = scene.modelInstance.nodes;

        // Helmet and goggles are re-added only if the cap is currently shown, so repeated helmet
        // or goggles picks do not append duplicates.
        if (itemType == UserSkinItemType.HELMET || itemType == UserSkinItemType.GOGGLES) {
            if (array.contains(capNode, true)) {
                array.removeValue(capNode, true);
                array.add(helmetNode, gogglesNode);
            }
        } else if (itemType == UserSkinItemType.CAP
                && !array.contains(capNode, true)) {
            // This swap runs only when the cap is absent: helmet and goggles are removed by
            // identity and the cap is appended, which keeps cap and helmet from showing together.
            array.removeValue(helmetNode, true);
            array.removeValue(gogglesNode, true);
            array.add(capNode);
        }
        // Hide neck brace while kevlar is selected
        if (itemType == UserSkinItemType.KEVLAR) {
            // Any category other than kevlar restores the neck brace, appending it only when
            // missing so the list holds one copy.
            array.removeValue(neckBraceNode, true);
        } else if (!array.contains(neckBraceNode, true)) {
            array.add(neckBraceNode);
        }
    }
}
