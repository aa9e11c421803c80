/*
 * Shows a career rider's profile with a panel of personal data, a home-place selector, buttons to
 * the gear editor and career history, and a slowly orbiting 3D preview of the rider. The
 * constructor builds the 3D scene first and the 2D layout after it. Each show resets the selector
 * to the rider's stored track and starts loading skin textures. Render then waits until the
 * particle assets report ready and applies the skin materials once, guarded by skinDirty. Changing
 * the home place goes through a confirm dialog whose callbacks either apply the new track or
 * restore the old one.
 */
package pl.fennoria.speedwaychallenge22.game.screens.career;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonWithText;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.OneSideExpandSelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.game.BaseGame;
import app.assets.GameResources;
import app.garage.SkinStore;
import app.archive.Callback;
import app.archive.NumberFormatter;
import app.archive.SkinCatalog;
import app.archive.SkinItem;
import app.match.SquadRiderController;
import app.garage2.rider.RiderRef;

import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

import pl.fennoria.speedwaychallenge22.core.enums.UserSkinItemType;
import pl.fennoria.speedwaychallenge22.core.model.common.Injury;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.enums.TrackGroup;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.EnabledClickListener;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.Formatter;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.MeterBar;
import pl.fennoria.speedwaychallenge22.game.screens.trackinfo.WidgetFactory;

/**
 * Shows the rider's profile with a rotating 3D preview and lets the player change the home place
 */
public class RiderScreen extends ContractScreenBase {
    /**
     * Field initializers run after the super constructor, so game is already set here; this object
     * supplies models, particle textures and the unload call.
     */
    private final GameResources skinService = game.getPlatform();
    protected SquadRiderController careerState;
    private RiderRef rider;
    private final ModelSceneManager sceneRenderer;
    /**
     * Set when texture loading starts and cleared by render once materials are applied.
     */
    private boolean skinDirty;
    private Scene riderScene;
    private OneSideExpandSelectBox<Track> homePlaceSelect;
    private ChangeListener homePlaceListener;

    public RiderScreen(BaseGame game, SquadRiderController careerState) {
        super(game, careerState, "Rider", true, false);
        this.careerState = careerState;
        this.rider = careerState.getRider();
        // Built before setupLayout; createCamera reads the stage size, which the super constructor
        // must have set up.
        this.sceneRenderer = createRiderScene();
        setupLayout();
    }

    private ModelSceneManager createRiderScene() {
        ModelSceneManager sceneManager = game.createScreen(0);
        // The light direction (1, -3, 1) has length √11 ≈ 3.32, so normalising gives about (0.30,
        // -0.90, 0.30), which points mostly downward.
        sceneManager.applyDirectionalLight(Color.WHITE, new Vector3(1, -3, 1).nor());
        riderScene = loadRiderModel();
        sceneManager.addScene(riderScene);
        sceneManager.setCamera(createCamera());
        return sceneManager;
    }

    private void buildInfoLabels() {
        Actor groupWindow = widgets.createDefaultWindow("");
        groupWindow.setTouchable(Touchable.disabled);
        groupWindow.setBounds(20, 355, 785, 505);
        stage.addActor(groupWindow);

        Label labelBirthYear = widgets.createNormalColoredLabel(localize("BirthYear"), WidgetFactory.WHITE);
        Label labelBirthCountry = widgets.createNormalColoredLabel(localize("BirthCountry"), WidgetFactory.WHITE);
        Label labelRetireYear = widgets.createNormalColoredLabel(localize("RetireYear"), WidgetFactory.WHITE);
        Label labelOverallValue = widgets.createNormalColoredLabel(localize("OverallValue"), WidgetFactory.WHITE);
        Label labelHealth = widgets.createNormalColoredLabel(localize("Health"), WidgetFactory.WHITE);
        Label labelHomePlace = widgets.createNormalColoredLabel(localize("HomePlace"), WidgetFactory.WHITE);

        Label labelFirstName = widgets.createLargeColoredLabel(rider.getFirstName() + " " + rider.getSurname(), WidgetFactory.GOLD);
        Image flag = uiFactory.getFlag(rider.getCountry());
        // Age is the season year minus the value shown as birth year. For season 2022 and a value
        // of 1995 the text reads 1995 (27 followed by the localized short years word. Retired
        // riders get the year alone.
        int age = careerState.getSeasonYear() - rider.getStartPosition();
        String birthYear = Integer.toString(rider.getStartPosition());
        if (!rider.isRetired()) {
            birthYear += " (" + age + " " + localize("Years_short") + ")";
        }
        Label labelBirthYearValue = widgets.createNormalColoredLabel(birthYear, WidgetFactory.GOLD);
        labelBirthYearValue.setAlignment(Align.right);
        Label labelBirthCountryValue = widgets.createNormalColoredLabel(localize(rider.getCountry().name()), WidgetFactory.GOLD);
        labelBirthCountryValue.setAlignment(Align.right);
        MeterBar meterBarOverallValue = widgets.createLargeMeterBar();
        meterBarOverallValue.setValue(rider.getProgress());
        // The retire-year value shows getLaps as is; it is added to the table only for retired
        // riders.
        Label labelRetireYearValue = widgets.createNormalColoredLabel(Integer.toString(rider.getLaps()), WidgetFactory.GOLD);
        labelRetireYearValue.setAlignment(Align.right);
        Label labelHealthValue = widgets.createNormalColoredLabel(localize("Healthy"), WidgetFactory.GOLD);
        labelHealthValue.setAlignment(Align.right);
        // Health reads Healthy unless the rider is on a segment at the current settings; in that
        // case the injury end date is shown instead.
        if (rider.isOnSegment(careerState.copySettings())) {
            Injury injury = rider.getSegmentAt(careerState.copySettings());
            labelHealthValue.setText(localize("Injury") + " (" + injury.getEndDate().toString() + ")");
        }
        homePlaceListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The confirm flow is gated on isEventStored for the ledger's home place id, and
                // the same id is formatted into the prompt text.
                int homePlaceId = careerState.getLedger().getHomePlaceId();
                if (careerState.isEventStored(homePlaceId)) {
                    showDialog(widgets.createDefaultConfirmDialogWithButtons(localize("AreYouSureToChangeHomePlace") + " " + NumberFormatter.formatScc(homePlaceId) + "?", new Callback() {
                        @Override
                        public void execute() {
                            // Confirm applies the currently selected track and starts the action
                            // sequence; decline puts the selector back through restoreHomePlace.
                            careerState.applyRiderOrder(homePlaceSelect.getSelected());
                            beginActionSequence();
                        }
                    }, new Callback() {
                        @Override
                        public void execute() {
                            restoreHomePlace();
                        }
                    }));
                } else {
                    // When the check fails, the change event is cancelled and only an
                    // informational dialog is shown, with no callbacks.
                    event.cancel();
                    showDialog(widgets.createLargeDialog(localize("NotEnoughSCC")));
                }
            }
        };
        homePlaceSelect = widgets.createDefaultOneSideExpandSelectBoxWithFormatter(new Formatter<Track>() {
            @Override
            public String format(Track object) {
                return object.getTitle();
            }
        });
        // The options are the tracks of every TrackGroup for the current season, concatenated in
        // enum order with duplicates kept.
        ArrayList<Track> homePlaces = new ArrayList<>();
        for (TrackGroup group : TrackGroup.values()) {
            homePlaces.addAll(Arrays.asList(group.getTracks(careerState.getSeason())));
        }
        homePlaceSelect.setItems(homePlaces.toArray(new Track[0]));
        homePlaceSelect.addListener(homePlaceListener);

        Table table = new Table();
        table.top();
        // The table sits 20 in from each side and 10 from top and bottom. That makes it 785 - 40 =
        // 745 wide, exactly the 315 + 430 column widths, and 505 - 20 = 485 tall.
        table.setBounds(groupWindow.getX() + 20, groupWindow.getY() + 10, groupWindow.getWidth() - 40, groupWindow.getHeight() - 20);
        table.columnDefaults(0).width(315);
        table.columnDefaults(1).width(430);
        table.row().height(100);
        table.add(labelFirstName);
        table.add(flag).width(128).height(64).align(Align.right);
        table.row().height(70);
        table.add(labelBirthCountry);
        table.add(labelBirthCountryValue);
        table.row().height(70);
        table.add(labelBirthYear);
        table.add(labelBirthYearValue);
        // Retired riders get the retire-year row instead of health, overall value and home place.
        // For them the selector is built but never added to the stage.
        if (rider.isRetired()) {
            table.row().height(70).padBottom(20);
            table.add(labelRetireYear);
            table.add(labelRetireYearValue);
        } else {
            table.row().height(70);
            table.add(labelHealth);
            table.add(labelHealthValue);
            table.row().height(70);
            table.add(labelOverallValue);
            table.add(meterBarOverallValue);
            table.row().height(80).padTop(10);
            table.add(labelHomePlace);
            table.add(homePlaceSelect).right();
        }
        stage.addActor(table);
    }

    private void buildLookButton() {
        ButtonWithText buttonLook = widgets.createSmallButtonWithText(localize("Look"), uiFactory.getRiderButtonStyle());
        buttonLook.setBounds(100, 49, 174, 174);
        buttonLook.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                openSkinEditor(event, x, y, pointer, button);
            }
        });
        stage.addActor(buttonLook);
    }

    private void buildCareerButton() {
        ButtonWithText buttonHistory = widgets.createSmallButtonWithText(localize("CareerHistory"), assets.diaryButton().getStyle());
        buttonHistory.setBounds(280, 49, 174, 174);
        buttonHistory.addListener(new EnabledClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                pushScreen(new CareerHistoryScreen(game, careerState, rider));
            }
        });
        stage.addActor(buttonHistory);
    }

    private Scene loadRiderModel() {
        // A new Scene is built from the asset's scene, with the same cap and number removal as the
        // gear editor, so the preview shows helmet and goggles.
        SceneAsset sceneAsset = skinService.getModelAssets().getGarageRider();
        Scene scene = new Scene(sceneAsset.scene);

        ModelInstance modelInstance = scene.modelInstance;
        Node capNode = modelInstance.getNode(UserSkinItemType.CAP.getKeyName());
        Node numberNode = modelInstance.getNode(UserSkinItemType.NUMBER.getKeyName());

        // Remove cap and number from model
        modelInstance.nodes.removeValue(capNode, true);
        modelInstance.nodes.removeValue(numberNode, true);

        return scene;
    }

    private void openSkinEditor(InputEvent event, float x, float y, int pointer, int button) {
        // The cast requires the roster to be a SkinStore, or it throws a ClassCastException; the
        // store is then passed to the editor as its settings.
        SkinStore skinStore = (SkinStore) careerState.getRoster();
        // The rider skin id is set to 0 on the store before the editor receives it.
        skinStore.setRiderSkinId(0);
        pushScreen(new RiderGearScreen(game, careerState, skinStore));
    }

    private HashMap<UserSkinItemType, SkinItem> getSkinItems() {
        // Builds a fresh map on every call from the roster's current rider skin, so both loading
        // and the material pass see the latest saved skin.
        return SkinCatalog.buildItems(careerState.getRoster().getRiderSkin());
    }

    private void loadSkinTextures() {
        for (Map.Entry<UserSkinItemType, SkinItem> entry : getSkinItems().entrySet()) {
            SkinItem skinItem = entry.getValue();
            // Null items are skipped; each other item's onEquip is called with the particle assets
            // before a single load call.
            if (skinItem != null) {
                skinItem.onEquip(skinService.getParticleAssets());
            }
        }
        skinService.getParticleAssets().load();
        // Materials are not applied here; render applies them once the particle assets report
        // ready.
        skinDirty = true;
    }

    private void applySkinMaterials() {
        for (Map.Entry<UserSkinItemType, SkinItem> entry : getSkinItems().entrySet()) {
            ModelInstance modelInstance = riderScene.modelInstance;
            Attributes attributes = modelInstance.getMaterial(entry.getKey().getMaterialKeyName());
            // Skin types with no matching material in the rider model are skipped, as are null
            // items.
            if (attributes == null) {
                continue;
            }
            SkinItem skinItem = entry.getValue();
            if (skinItem == null) {
                continue;
            }
            Attribute diffuseAttribute = skinItem.createAttribute(sceneRenderer, skinService.getParticleAssets());
            if (diffuseAttribute != null) {
                attributes.set(diffuseAttribute);
            } else {
                // An item that yields no attribute clears all attributes of that material, not
                // just the diffuse one.
                attributes.clear();
            }
        }
        // The face texture is set last, so it is present even if the loop cleared the face
        // material.
        applyFaceTexture(sceneRenderer, riderScene);
    }

    private void applyFaceTexture(ModelSceneManager sceneRenderer, Scene scene) {
        Texture faceTexture = skinService.getParticleAssets().faceTexture();
        TextureAttribute diffuseAttribute = sceneRenderer.createDiffuseTextureAttribute(faceTexture);
        scene.modelInstance.getMaterial(UserSkinItemType.FACE.getMaterialKeyName()).set(diffuseAttribute);
    }

    private Camera createCamera() {
        // Uses a 67 degree field of view over the stage size; the camera starts at x -1 looking at
        // (-1, 1.2, 0), with a depth range of 0.1 to 20.
        Camera camera = new PerspectiveCamera(67, stage.getWidth(), stage.getHeight());
        camera.position.set(-1f, 1.5f, 2.5f);
        camera.lookAt(-1f, 1.2f, 0);
        camera.near = 0.1f;
        camera.far = 20f;
        camera.update();
        return camera;
    }

    private void restoreHomePlace() {
        // The listener is detached while setting the selection, so this programmatic change does
        // not open the confirm dialog.
        homePlaceSelect.removeListener(homePlaceListener);
        homePlaceSelect.setSelected(rider.getTrack());
        homePlaceSelect.addListener(homePlaceListener);
    }

    protected void setupLayout() {
        buildInfoLabels();
        buildLookButton();
        buildCareerButton();
    }

    @Override
    public void dispose() {
        // Releases the 3D scene and the menu models before the base screen cleanup.
        sceneRenderer.dispose();
        skinService.unloadMenuModels();
        super.dispose();
    }

    @Override
    protected void drawContent(float delta) {
        super.drawContent(delta);
        // Orbits the origin about the Y axis at 10 degrees per second, a full turn every 36
        // seconds; the update call must follow to refresh the camera matrices.
        sceneRenderer.camera.rotateAround(Vector3.Zero, Vector3.Y, 10 * delta);
        sceneRenderer.camera.update();
        // Only depth is cleared, so the 3D model draws over whatever the base content drew without
        // being hidden by its depth values.
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
        sceneRenderer.update(delta);
        sceneRenderer.render();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The flag is cleared before applying, so the materials are set once per load rather than
        // every frame.
        if (skinDirty && skinService.getParticleAssets().isReady()) {
            skinDirty = false;
            applySkinMaterials();
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show, including a return from a pushed screen, so the selector and skin
        // reflect current data.
        restoreHomePlace();
        loadSkinTextures();
    }
}
