/*
 * Adds debug geometry to the race view. At construction it builds shared box and sphere models,
 * adds boxes along the track borders and start and finish lines plus a box over the gate area, and
 * adds a sphere at each front and rear hitbox vertex and at the anchor point of every participant.
 * Each render moves those spheres to the polygons' current vertices, calls the base render,
 * rebuilds the AI path spheres whose path object has changed, and draws telemetry for the first
 * participant. vertexCount is filled during the base constructor through createTrackScene; it has
 * no initializer, so the value survives when this class's field initialization runs afterwards.
 */
package pl.fennoria.speedwaychallenge22.game.screens.race.cameras;

import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.mgsx.gltf.scene3d.scene.Scene;

import pl.fennoria.speedwaychallenge22.core.model.common.race.session.RaceSession;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Hitbox;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackMetadata;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;
import pl.fennoria.speedwaychallenge22.game.screens.ModelSceneManager;

import app.archive.NumberFormatter;
import app.assets.GameResources;
import app.language.GameAssets;
import app.rider.AiRider;
import app.rider.RaceModel;
import app.rider.RiderBase;

/**
 * Debug variant of the race screen: shows track edges, rider hitboxes, AI paths and telemetry text.
 */
public class TrackScreen extends RaceScreenBase {
    private Model boxModel;
    private Model bigSphereModel;
    private Model smallSphereModel;
    private Model gateModel;
    /**
     * The sum of the vertex counts of every mesh in the track model, shown in the debug text.
     */
    private int vertexCount;

    /**
     * For each rider, the list of spheres holds one entry per polygon vertex in vertex order, and
     * updateBoundary relies on that order.
     */
    private final HashMap<SteeredRider, ArrayList<Scene>> greenBoundaries = new HashMap<>();
    private final HashMap<SteeredRider, ArrayList<Scene>> whiteBoundaries = new HashMap<>();
    private final HashMap<SteeredRider, Scene> riderMarkers = new HashMap<>();
    /**
     * Stores the Vector2 returned by getAnchorPoint at construction; render reads this stored
     * vector and does not call getAnchorPoint again.
     */
    private final HashMap<SteeredRider, Vector2> riderPositions = new HashMap<>();

    private final BitmapFont font;
    private final SpriteBatch batch;
    private final ArrayList<RiderBase> competitors;
    private final RaceSession session;

    private final ArrayList<PathTrail> trails = new ArrayList<>();

    public TrackScreen(ModelSceneManager screen, GameAssets assets, SpriteBatch batch, GameResources resources, RaceModel state) {
        super(screen, resources, state);
        this.font = assets.getFont();
        this.batch = batch;
        // render reads element 0 of this list for the telemetry text, so it must not be empty.
        this.competitors = state.getParticipants();
        this.session = state.getSession();

        this.createModels();

        ArrayList<Scene> scenes = this.createTrackScenes();
        for (Scene scene : scenes) {
            this.screen.addScene(scene);
        }

        this.collectTrails();
        for (RiderBase rider : this.competitors) {
            SteeredRider m = rider.getSteeredRider();
            Hitbox mask = m.getSteerHelper();

            ArrayList<Scene> boundaryFront = this.createVertexScenes(mask.getFrontShape(), Color.GREEN);
            this.greenBoundaries.put(m, boundaryFront);
            this.screen.addScenes(boundaryFront);

            ArrayList<Scene> boundaryRear = this.createVertexScenes(mask.getRearShape(), Color.WHITE);
            this.whiteBoundaries.put(m, boundaryRear);
            this.screen.addScenes(boundaryRear);

            Vector2 p = mask.getAnchorPoint();
            this.riderPositions.put(m, p);

            Scene marker = this.createSmallSphere(p.x, p.y, Color.RED);
            this.riderMarkers.put(m, marker);
            this.screen.addScene(marker);
        }
    }

    private void setScenePosition(Scene scene, float x, float y) {
        // Maps 2D (x, y) to 3D (x, 0, -y), the same axes as createScene, but replaces the whole
        // transform instead of adding to it.
        scene.modelInstance.transform.set(x, 0f, -y, 0f, 0f, 0f, 0f);
    }

    private void updateBoundary(Polygon polygon, ArrayList<Scene> boundary) {
        // Needs the list built by createVertexScenes from the same polygon, holding one scene for
        // each x,y pair.
        float[] points = polygon.getTransformedVertices();
        for (int j = 0; j < points.length; j += 2) {
            Scene b = boundary.get(j / 2);
            this.setScenePosition(b, points[j], points[j + 1]);
        }
    }

    private void drawDebugText(SteeredRider rider) {
        this.batch.begin();
        this.font.draw(this.batch, "Acc: " + NumberFormatter.formatDecimal(rider.getMaxLinearAcceleration(), 4, 1), 10, 400);
        this.font.draw(this.batch, "Speed: " + NumberFormatter.formatDecimal(rider.getSpeed(), 4, 1), 10, 435);
        this.font.draw(this.batch, "Max: " + NumberFormatter.formatDecimal(rider.getRiderData().getMaxProgress(), 4, 1), 10, 470);
        this.font.draw(this.batch, "Fric: " + NumberFormatter.formatDecimal(rider.getThrust(), 4, 2), 10, 505);

        Vector2 p2 = rider.getSteerHelper().getAnchorPoint();

        TrackMetadata track = this.session.getEvent().getTrack().getMetadata();
        float targetAcc = track.getAccelerationAt(p2);
        // Target values are multiplied by 100 and cut to an int; for example, 0.437 is shown as
        // 43.
        this.font.draw(this.batch, "TAcc: " + (int) (targetAcc * 100), 10, 575);
        float targetSpeed = track.getSpeedAt(p2);
        this.font.draw(this.batch, "TSpeed: " + (int) (targetSpeed * 100), 10, 610);
        float targetFriction = track.getFrictionAt(p2);
        this.font.draw(this.batch, "TFric: " + (int) (targetFriction * 100), 10, 645);

        this.font.draw(this.batch, "Time: " + NumberFormatter.formatDecimal(this.session.getTime(), 4, 1) + "s", 10, 715);
        this.font.draw(this.batch, "Last lap: " + NumberFormatter.formatDecimal(rider.getProgress(), 4, 2) + "s", 10, 750);

        this.font.draw(this.batch, "Track vertices: " + this.vertexCount, 10, 785);
        this.batch.end();
    }

    private Scene createBox(float x, float y, Color color) {
        return this.createScene(this.boxModel, x, y, color);
    }

    private ArrayList<Scene> createBoxRow(float fromX, float toX, float y, Color color) {
        ArrayList<Scene> boxes = new ArrayList<>();
        // Swaps the ends so the loop always runs from the smaller x.
        if (fromX > toX) {
            float temp = fromX;
            fromX = toX;
            toX = temp;
        }

        // Places a box every 2 units from the truncated start up to, but not including, toX; for
        // example, 3.7 to 9.2 gives boxes at 3, 5, 7 and 9.
        for (int x = ((int) fromX); x < toX; x += 2) {
            Scene box = this.createBox((float) x, y, color);
            boxes.add(box);
        }

        return boxes;
    }

    /**
     * vertices is a flat list of x,y pairs; each vertex gets a box, and when x jumps by more than
     * 10 from the previous vertex, a row of boxes at the current vertex's y fills the gap. For
     * example, going from x 0 to x 15 at y 4 adds boxes at x 0, 2 and so on up to 14. Only gaps in
     * x are filled.
     */
    private ArrayList<Scene> createEdgeScenes(float[] vertices, Color color) {
        ArrayList<Scene> edge = new ArrayList<>();

        float prevX = 0f;
        for (int i = 0; i < vertices.length; i += 2) {
            edge.add(this.createBox(vertices[i], vertices[i + 1], color));
            // fill long horizontal gaps between consecutive vertices with a row of boxes
            if ((i > 0) && (Math.abs(prevX - vertices[i]) > 10f)) {
                ArrayList<Scene> boxRow = this.createBoxRow(prevX, vertices[i], vertices[i + 1], color);
                edge.addAll(boxRow);
            }
            prevX = vertices[i];
        }

        return edge;
    }

    private void createModels() {
        ModelBuilder modelBuilder = new ModelBuilder();

        int usage = VertexAttributes.Usage.Position |
                VertexAttributes.Usage.Normal;

        // These models are shared by every debug scene; each scene gets its own colour in
        // createScene.
        this.boxModel = modelBuilder.createBox(0.5f, 0.5f, 0.5f, new Material(), usage);
        this.bigSphereModel = modelBuilder.createSphere(0.75f,0.75f, 0.75f,20,20, new Material(), usage);
        this.smallSphereModel = modelBuilder.createSphere(0.25f,0.25f, 0.25f, 20,20, new Material(), usage);
    }

    private Scene createRectScene(Rectangle rect, Color color) {
        ModelBuilder modelBuilder = new ModelBuilder();
        Material idMaterial = new Material();
        int usage = VertexAttributes.Usage.Position |
            VertexAttributes.Usage.Normal;
        // The box is 1 unit tall, with the rectangle's width along x and its height along z, and
        // it is centred on the rectangle's centre; each call replaces gateModel.
        Model model = modelBuilder.createBox(rect.width, 1f, rect.height, idMaterial, usage);
        this.gateModel = model;
        return this.createScene(model,rect.x + rect.width / 2f, rect.y + rect.height / 2f, color);
    }

    private  Scene createSmallSphere(float x, float y, Color color) {
        return this.createScene(this.smallSphereModel, x, y, color);
    }

    private void collectTrails() {
        for (RiderBase rider : this.competitors) {
            if (rider instanceof AiRider) {
                this.trails.add(new PathTrail((AiRider) rider));
            }
        }
    }

    private Scene createScene(Model model, float x, float y, Color color) {
        ModelInstance instance = new ModelInstance(model);
        // Assumes the model has at least one material and sets the colour on the first one.
        instance.materials.get(0).set(this.screen.createDiffuseAttribute(color));
        instance.transform.translate(x, 0, -y);
        return new Scene(instance);
    }

    private ArrayList<Scene> createVertexScenes(Polygon mask, Color color) {
        ArrayList<Scene> vertexScenes = new ArrayList<>();
        float[] points = mask.getTransformedVertices();

        for (int i = 0; i < points.length; i += 2) {
            Scene vertexScene = this.createSmallSphere(points[i], points[i + 1], color);
            vertexScenes.add(vertexScene);
        }

        return vertexScenes;
    }

    private Scene createBigSphere(float x, float y, Color color) {
        return this.createScene(this.bigSphereModel, x, y, color);
    }

    /**
     * Adds the inner border in green, the outer border in white, the gate area, then the start and
     * finish lines in yellow.
     */
    private ArrayList<Scene> createTrackScenes() {
        ArrayList<Scene> scenes = new ArrayList<>();

        TrackGeometry mask = this.session.getEvent().getTrack().getGeometry();

        scenes.addAll(this.createEdgeScenes(mask.getInnerBorder().getVertices(), Color.GREEN));
        scenes.addAll(this.createEdgeScenes(mask.getOuterBorder().getVertices(), Color.WHITE));
        scenes.add(this.createRectScene(mask.getGateArea(), Color.WHITE));
        scenes.addAll(this.createEdgeScenes(mask.getStartLine().getVertices(), Color.YELLOW));
        scenes.addAll(this.createEdgeScenes(mask.getFinishLine().getVertices(), Color.YELLOW));

        return scenes;
    }

    private void updateTrails() {
        for (PathTrail t : this.trails) {
            t.update();
        }
    }

    @Override
    protected Scene createTrackScene(ModelSceneManager screen, GameResources resources) {
        Scene scene = super.createTrackScene(screen, resources);

        Iterator<Mesh> meshIterator = scene.modelInstance.model.meshes.iterator();
        while (meshIterator.hasNext()) {
            Mesh model = meshIterator.next();
            this.vertexCount += model.getNumVertices();
        }

        return scene;
    }

    @Override
    public void release() {
        // Disposes the four debug models.
        this.boxModel.dispose();
        this.bigSphereModel.dispose();
        this.smallSphereModel.dispose();
        this.gateModel.dispose();
    }

    @Override
    public void render(float delta) {

        // Markers are moved before the base render, so the frame shows the current hitbox
        // positions.
        for (RiderBase rider : this.competitors) {
            SteeredRider m = rider.getSteeredRider();
            Hitbox mask = m.getSteerHelper();
            this.updateBoundary(mask.getFrontShape(), this.greenBoundaries.get(m));
            this.updateBoundary(mask.getRearShape(), this.whiteBoundaries.get(m));

            Vector2 p = this.riderPositions.get(m);
            Scene marker = this.riderMarkers.get(m);
            this.setScenePosition(marker, p.x, p.y);
        }

        super.render(delta);

        this.updateTrails();
        // Only the first participant's telemetry is drawn.
        this.drawDebugText(this.competitors.get(0).getSteeredRider());
    }

    /**
     * Shows one AI rider's current follow path as a big sphere in the rider's colour at the start
     * of each segment.
     */
    private class PathTrail {
        private final AiRider aiRider;
        private final ArrayList<Scene> scenes = new ArrayList<>();
        private LinePath<Vector2> lastPath;

        PathTrail(AiRider aiRider) {
            this.aiRider = aiRider;
        }

        void update() {
            FollowPath followPath = this.aiRider.getFollowPath();
            if (followPath == null) {
                return;
            }

            LinePath<Vector2> path = (LinePath<Vector2>) followPath.getPath();
            // Compares by reference: the spheres are rebuilt only when the AI switches to a
            // different path object, not when the same path changes in place.
            if (path == this.lastPath) {
                return;
            }

            // Spheres from the previous path are taken out of the scene manager before new ones
            // are added.
            for (Scene scene : this.scenes) {
                TrackScreen.this.screen.removeScene(scene);
            }
            this.scenes.clear();

            Color color = this.aiRider.getSteeredRider().getRiderData().getColor();
            Array<LinePath.Segment<Vector2>> segments = path.getSegments();

            // Only segment start points get a sphere, so the end of the last segment is not
            // marked.
            for (int i = 0; i < segments.size; i++) {
                LinePath.Segment<Vector2> segment = segments.get(i);
                Vector2 a = segment.getBegin();
                Scene bigSphere = TrackScreen.this.createBigSphere(a.x, a.y, color);
                TrackScreen.this.screen.addScene(bigSphere);
                this.scenes.add(bigSphere);
            }

            this.lastPath = path;
        }
    }
}
