/*
 * Builds and drives the 3D race view on top of a ModelSceneManager. The constructor sets up the
 * skybox and light, then one scene for each rider that is ReadyForStart, then the track scene with
 * its tape_lock node, then the camera and, depending on GameOptions, the trail and dust renderers.
 * Rider views and the tape view are registered with the RaceModel, and rider views are also added
 * as listeners on their RiderBase; detachRiderView and release undo this. When not paused, update
 * advances views, the tape, the scene manager, trails and dust; the camera updates every frame.
 * createTrackScene can be overridden and runs inside this constructor, before any subclass field
 * initializers.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

import pl.fennoria.speedwaychallenge22.core.enums.RiderState;
import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;

import app.assets.GameResources;
import app.assets.ModelAssets;
import app.language.GameOptions;
import app.skin.TexturePresenter;
import app.rider.RaceModel;
import app.rider.RiderBase;
import app.rider.AiRider2;

public class RaceScreenBase {
    protected final ModelSceneManager screen;
    private final Skybox skybox;
    private final CameraManager cameraRig;
    /**
     * One view per rider that was ReadyForStart at construction; removeRiderView takes entries out
     * again.
     */
    private final ArrayList<RiderView> riderViews;
    /**
     * The views of the RaceModel's tracked AI riders, in getTrackedRiders order, handed to
     * CameraManager.
     */
    private final ArrayList<RiderView> trackedViews;
    private final SuspensionView tapeLock;
    private final DecalRenderer lapTracker;
    private final TrailRenderer ghost;
    /**
     * Stays null unless trails are enabled, because only createTrailNode assigns it; release
     * disposes it when it is set.
     */
    private Mesh trailMesh;
    private final RaceModel raceState;

    private final GameResources levelConfig;

    public RaceScreenBase(ModelSceneManager screen, GameResources resources, RaceModel state) {
        this.raceState = state;
        final RaceSession format = state.getSession();

        this.levelConfig = resources;

        this.screen = screen;
        this.skybox = new Skybox(screen, resources.getPhysicsAssets(), format.getWeather());

        // Views must exist before collectTrackedViews and CameraManager run, because both work on
        // this list.
        this.riderViews = this.createRiderViews(screen, resources, state);
        for (RiderView view : this.riderViews) {
            screen.addScene(view.getScene());
        }

        Scene scene = this.createTrackScene(screen, resources);
        screen.addScene(scene);
        // The track scene must contain a node named tape_lock; its view is registered so the
        // RaceModel can drive it, and release unregisters it.
        this.tapeLock = new SuspensionView(scene.modelInstance.getNode("tape_lock"));
        state.register(this.tapeLock);

        this.trackedViews = this.collectTrackedViews(state);

        TrackGeometry trackInfo = format.getEvent().getTrack().getGeometry();
        // The camera is given the width of the outer border's bounding rectangle, not the width of
        // getBounds used for the trail plane.
        float trackWidth = trackInfo.getOuterBorder().getBoundingRectangle().width;

        this.cameraRig = new CameraManager(trackWidth, this.riderViews, this.trackedViews);
        screen.setCamera(this.cameraRig.getCamera());
        // A zero-delta update places the camera and the scene before the first real frame.
        this.cameraRig.update(0f);
        screen.update(0f);

        // Load trail render depending on game settings
        GameOptions settings = GameOptions.getInstance();
        if (!settings.isTrailsEnabled()) {
            this.ghost = null;
        } else {
            Rectangle rect = trackInfo.getBounds();
            Node node = this.createTrailNode(rect.width, rect.height);

            // The plane is added to the track scene's model instance, so it is drawn as part of
            // that scene.
            scene.modelInstance.nodes.add(node);
            this.ghost = TrailBuffer.createTrail(screen, node, this.levelConfig.getWeatherAssets().getTrail(), this.riderViews);
        }

        // Load dust renderer depending on game settings
        if (!settings.isDustEnabled()) {
            this.lapTracker = null;
        } else {
            this.lapTracker = new DecalRenderer(this.riderViews, this.levelConfig.getWeatherAssets().getDustImage(),
                    this.cameraRig, trackInfo.getSurface());
        }
    }

    private RiderView createRiderView(ModelSceneManager screen, GameResources resources, SteeredRider rider) {
        ModelAssets assets = resources.getModelAssets();
        int riderId = rider.getRiderData().getRider().getId();
        TexturePresenter bikerTextures = this.levelConfig.selectRenderer(rider.getRaceContext().getEvent().getRace(), rider.getRiderData().getRider());

        // The wheel number is the rider's position in the lineup, looked up by id; for example,
        // the third id in the lineup gets number region 2.
        int wheelIndex = this.raceState.getSession().getEvent().getLineup().indexOf(riderId);
        TextureAtlas.AtlasRegion wheelRegion = this.levelConfig.getWheelAssets().getNumberRegion(wheelIndex);

        return new RiderView(screen, assets, bikerTextures.texture(), wheelRegion, rider);
    }

    private ArrayList<RiderView> createRiderViews(ModelSceneManager screen, GameResources resources, RaceModel state) {
        ArrayList<RiderView> scenes = new ArrayList<>();
        for (SteeredRider rider : state.getSession().getRiders()) {
            // Riders in any other state get no view, so findRiderView later returns null for them.
            if (rider.getRiderData().getState() != RiderState.ReadyForStart) continue;

            RiderView model = this.createRiderView(screen, resources, rider);

            // The view listens to its RiderBase and is registered with the model; detachRiderView
            // reverses both steps.
            RiderBase r = state.findRider(rider);
            r.addListener(model);
            state.register(model);
            scenes.add(model);
        }

        return scenes;
    }

    private Node createTrailNode(float width, float height) {
        MeshBuilder meshBuilder = new MeshBuilder();
        meshBuilder.begin(VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal
                | VertexAttributes.Usage.TextureCoordinates);
        MeshPart part1 = meshBuilder.part("part1", GL20.GL_TRIANGLES);
        // The plane lies flat at height 0.05 with an upward normal and is centred on the origin;
        // for example, bounds of 100 by 60 give corners at x ±50 and z ±30.
        float y = 0.05f;
        float width2 = width * 0.5f;
        float height2 = height * 0.5f;
        meshBuilder.rect(-width2, y, height2, width2, y, height2, width2, y, -height2, -width2, y, -height2, 0, 1, 0);
        // The mesh is kept in a field so that release can dispose it; the Node only refers to the
        // mesh part.
        this.trailMesh = meshBuilder.end();
        NodePart nodePart = new NodePart(part1, new Material());
        Node trail = new Node();
        trail.id = "trails_plane";
        trail.parts.add(nodePart);
        return trail;
    }

    private ArrayList<RiderView> collectTrackedViews(RaceModel state) {
        ArrayList<RiderView> tracked = new ArrayList<>();

        ArrayList<AiRider2> ais = state.getTrackedRiders();
        for (AiRider2 ai : ais) {
            RiderView scene = this.findRiderView(ai.getSteeredRider());
            // Tracked riders without a view are skipped, so this list can be shorter than
            // getTrackedRiders.
            if (scene != null) {
                tracked.add(scene);
            }
        }

        return tracked;
    }

    private RiderView findRiderView(SteeredRider rider) {
        for (RiderView view : this.riderViews) {
            // Matches by reference, not by equals.
            if (view.getRider() == rider) {
                return view;
            }
        }

        return null;
    }

    private void detachRiderView(RiderView riderView) {
        RiderBase r = this.raceState.findRider(riderView.getRider());
        // findRider can return null, in which case only the unregister step runs.
        if (r != null) {
            r.removeListener(riderView);
        }
        this.raceState.unregister(riderView);
    }

    public void clearScreen() {
        // Resets the viewport to the whole back buffer, then clears colour to opaque black and
        // clears depth.
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
    }

    protected Scene createTrackScene(ModelSceneManager screen, GameResources resources) {
        ModelAssets assets = resources.getModelAssets();
        SceneAsset asset = assets.getTrackModel();
        Scene scene = new Scene(asset.scene);

        Node trackNode = scene.modelInstance.getNode("track");
        Array<Node> nodes = scene.modelInstance.nodes;
        // The node named track is removed by identity from the instance's node list, so that node
        // is not part of the scene that gets drawn.
        nodes.removeValue(trackNode, true);

        Material stadiumMaterial = scene.modelInstance.getMaterial("stadium");
        // The stadium material's diffuse texture is replaced with the texture from getRiderScene.
        stadiumMaterial.set(screen.createDiffuseTextureAttribute(resources.getRiderScene().getTexture()));

        return scene;
    }

    public void release() {
        // The tape and rider views are unregistered before anything is disposed; the scene manager
        // and skybox come last.
        this.raceState.unregister(this.tapeLock);

        for (RiderView view : this.riderViews) {
            this.detachRiderView(view);
        }

        if (this.trailMesh != null) {
            this.trailMesh.dispose();
        }

        if (this.ghost != null) {
            this.ghost.dispose();
        }

        if (this.lapTracker != null) {
            this.lapTracker.dispose();
        }

        this.screen.dispose();
        this.skybox.dispose();
    }

    public CameraManager getCameraRig() {
        return this.cameraRig;
    }

    public void removeRiderView(SteeredRider rider) {
        RiderView view = this.findRiderView(rider);
        // Does nothing for a rider with no view; otherwise it removes the view from the scene, the
        // model, the camera, this list and the dust renderer.
        if (view != null) {
            this.screen.removeScene(view.getScene());
            this.detachRiderView(view);
            this.cameraRig.onRiderRemoved(view);
            this.riderViews.remove(view);

            if (this.lapTracker != null) {
                this.lapTracker.removeRider(rider);
            }
        }
    }

    public void render(float delta) {
        this.screen.render();

        if (this.lapTracker != null) {
            this.lapTracker.render();
        }
    }

    public void update(float delta, boolean paused) {
        // While paused, riders, tape, scene, trails and dust are frozen, but the camera still
        // moves.
        if (!paused) {
            for (RiderView view : this.riderViews) {
                view.update(delta);
            }

            this.tapeLock.animate(delta);
            this.screen.update(delta);

            if (this.ghost != null) {
                // The trail renderer is called from update, so trails only advance while the race
                // is not paused.
                this.ghost.render();
            }

            if (this.lapTracker != null) {
                this.lapTracker.update(delta);
            }
        }

        this.cameraRig.update(delta);
    }

}
