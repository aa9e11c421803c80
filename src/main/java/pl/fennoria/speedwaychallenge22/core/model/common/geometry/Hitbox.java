/*
 * Builds a rider's collision geometry from its position, velocity angle and heading, all in
 * degrees. A diamond front shape and a center shape turn with the velocity. A rectangular rear
 * shape hangs from a point ahead of the rider and turns with the heading. A six-vertex outline
 * joins the three, and an axis-aligned box encloses front and rear. update() refreshes the points,
 * front, rear and box at once, but only marks the center and combined shapes stale; those are
 * rebuilt on the next getCombinedShape call.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.geometry;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Hitbox {

    private final SteeredRider rider;
    private final Polygon frontShape;
    private final Polygon rearShape;
    private final Polygon centerShape;
    private final Polygon combinedShape;
    private final Rectangle bounds;

    /**
     * Result vectors are reused and overwritten by each updatePoints call, so a caller holding one
     * sees it change after update().
     */
    private final Vector2 frontPoint = new Vector2();
    private final Vector2 rearPoint = new Vector2();
    private final Vector2 sidePoint = new Vector2();
    private final Vector2 anchorPoint = new Vector2();
    private final Vector2 tailPoint = new Vector2();

    /**
     * The offsets are static and shared by all instances. updatePoints rotates them in place with
     * setAngleDeg, which keeps each length and only changes the direction.
     */
    private static final Vector2 frontOffset = new Vector2(0.51299995f, 0.0f);
    private static final Vector2 rearOffset = new Vector2(0.225f, 0.0f);
    private static final Vector2 sideOffset = new Vector2(1.107f, 0.0f);
    private static final Vector2 tailOffset = new Vector2(0.71999997f, 0.0f);
    /**
     * Because x is negative, subtracting this from frontPoint moves the anchor 1.305 units forward
     * along the heading.
     */
    private static final Vector2 anchorOffset = new Vector2(-1.3050001f, 0.0f);

    // True while the combined shape matches the current rider position
    private boolean combinedValid;

    // True while the center shape matches the current rider position
    private boolean centerValid;

    public Hitbox(SteeredRider rider) {
        this.rider = rider;

        // Local front diamond: it pivots about its rear vertex at the origin, is widest at x 0.369
        // and has its tip at x 1.107.
        float[] frontVertices = {
                0.0f, 0.0f,
                0.369f, 0.495f,
                1.107f, 0.0f,
                0.369f, -0.495f
        };

        this.frontShape = new Polygon(frontVertices);

        // The rear box runs 1.62 back from its origin and 0.225 to each side; updateRearShape
        // places that origin on frontPoint.
        float[] rearVertices = {
                -1.6199999f, 0.225f,
                0.0f, 0.225f,
                0.0f, -0.225f,
                -1.6199999f, -0.225f
        };

        this.rearShape = new Polygon(rearVertices);

        float[] centerVertices = {
                -0.17999999f, 0.315f,
                0.495f, 0.54f,
                0.495f, -0.54f,
                -0.17999999f, -0.315f
        };

        this.centerShape = new Polygon(centerVertices);

        // Six vertices that updateCombinedShape fills with world coordinates; this polygon is
        // never moved or rotated itself.
        this.combinedShape = new Polygon(new float[12]);

        this.bounds = new Rectangle();
    }

    private void updatePoints() {
        Vector2 position = rider.getPosition();
        float velocityAngle = rider.getVelocityAngle();
        float heading = rider.getHeading();

        // At position (0,0) with velocity angle 90, frontPoint is about (0, 0.513), and sidePoint
        // is (0, 1.107), which is the front diamond's tip.
        frontPoint.set(position).add(frontOffset.setAngleDeg(velocityAngle));
        rearPoint.set(position).sub(rearOffset.setAngleDeg(velocityAngle));
        sidePoint.set(position).add(sideOffset.setAngleDeg(velocityAngle));
        tailPoint.set(position).add(tailOffset.setAngleDeg(velocityAngle));
        anchorPoint.set(frontPoint).sub(anchorOffset.setAngleDeg(heading));
    }

    /**
     * Unites the world-space boxes of the front and rear shapes. At position (0,0) with both
     * angles 0, this gives x from -1.107 to 1.107 and y from -0.495 to 0.495.
     */
    private void updateBounds() {
        Rectangle frontBounds = frontShape.getBoundingRectangle();
        Rectangle rearBounds = rearShape.getBoundingRectangle();

        float minX = Math.min(frontBounds.x, rearBounds.x);
        float minY = Math.min(frontBounds.y, rearBounds.y);
        float maxX = Math.max(frontBounds.x + frontBounds.width, rearBounds.x + rearBounds.width);
        float maxY = Math.max(frontBounds.y + frontBounds.height, rearBounds.y + rearBounds.height);

        bounds.set(minX, minY, maxX - minX, maxY - minY);
    }

    private Polygon getCenterShape() {
        if (!centerValid) {
            updateCenterShape();
        }
        return centerShape;
    }

    /**
     * Stitches world vertices in this order: rear vertices 0 and 3, center vertex 2, the front
     * tip, then center vertices 1 and 0. Front and rear are read as update() last left them.
     */
    private void updateCombinedShape() {
        float[] frontVertices = getFrontShape().getTransformedVertices();
        float[] rearVertices = getRearShape().getTransformedVertices();
        float[] centerVertices = getCenterShape().getTransformedVertices();

        float[] vertices = combinedShape.getVertices();

        vertices[10] = centerVertices[0];
        vertices[11] = centerVertices[1];
        vertices[8] = centerVertices[2];
        vertices[9] = centerVertices[3];

        vertices[6] = frontVertices[4];
        vertices[7] = frontVertices[5];
        vertices[4] = centerVertices[4];
        vertices[5] = centerVertices[5];

        vertices[2] = rearVertices[6];
        vertices[3] = rearVertices[7];
        vertices[0] = rearVertices[0];
        vertices[1] = rearVertices[1];

        // Handing the edited array back through setVertices marks the cached transformed vertices
        // as needing recomputation.
        combinedShape.setVertices(vertices);

        combinedValid = true;
    }

    private void updateFrontShape() {
        frontShape.setPosition(rider.getPosition().x, rider.getPosition().y);
        frontShape.setRotation(rider.getVelocityAngle());
    }

    private void updateRearShape() {
        // Reads frontPoint, so update() runs updatePoints before this.
        rearShape.setPosition(frontPoint.x, frontPoint.y);
        rearShape.setRotation(rider.getHeading());
    }

    /**
     * Uses the same placement as the front shape and runs only through getCenterShape when the
     * flag is cleared.
     */
    private void updateCenterShape() {
        centerShape.setPosition(rider.getPosition().x, rider.getPosition().y);
        centerShape.setRotation(rider.getVelocityAngle());

        centerValid = true;
    }

    public Polygon getCombinedShape() {
        if (!combinedValid) {
            updateCombinedShape();
        }
        return combinedShape;
    }

    public Polygon getFrontShape() {
        return frontShape;
    }

    public Vector2 getTailPoint() {
        return tailPoint;
    }

    public Vector2 getSidePoint() {
        return sidePoint;
    }

    public Vector2 getRearPoint() {
        return rearPoint;
    }

    public Polygon getRearShape() {
        return rearShape;
    }

    public Vector2 getAnchorPoint() {
        return anchorPoint;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    public void update() {
        updatePoints();
        updateFrontShape();
        updateRearShape();
        updateBounds();
        centerValid = false;
        combinedValid = false;
    }
}
