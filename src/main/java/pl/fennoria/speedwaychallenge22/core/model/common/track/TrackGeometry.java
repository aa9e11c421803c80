package pl.fennoria.speedwaychallenge22.core.model.common.track;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import app.log.Logger;

/**
 * Shape of a track, read from its end map ("E.map"). The records follow one another in this
 * order, each in the ShapeSerializer layout: outer border (fence) polygon, inner border (kerb)
 * polygon, start area rectangle, start zone rectangle, first, second, third and fourth zone
 * rectangles, the start lane rectangles of gates 1 to 4, start line polyline and finish line
 * polyline. Riders start on the home straight heading along +x, gate 1 nearest the infield, turn
 * left (counter-clockwise) and pass the zones in the order first, second, third, fourth; the start
 * zone holds the finish line.
 */
public class TrackGeometry extends EncodedDataReader {
    private static final int GATE_COUNT = 4;
    private static final Color SURFACE = new Color(0.55f, 0.36f, 0.22f, 1f);

    private Polygon outerBorder;
    private Polygon innerBorder;
    private Polyline fence;
    private Rectangle startArea;
    private Rectangle startZone;
    private final Rectangle[] zones = new Rectangle[4];
    private final Rectangle[] lanes = new Rectangle[GATE_COUNT];
    private Polyline startLine;
    private Polyline finishLine;
    private Rectangle bounds;
    private Vector2 startPosition;

    private final Vector2 segmentStart = new Vector2();
    private final Vector2 segmentEnd = new Vector2();

    @Override
    protected boolean parse(byte[] value) {
        try {
            int offset = 0;
            outerBorder = ShapeSerializer.readPolygon(value, offset);
            offset += ShapeSerializer.sizeOfPolygon(outerBorder);
            innerBorder = ShapeSerializer.readPolygon(value, offset);
            offset += ShapeSerializer.sizeOfPolygon(innerBorder);
            startArea = ShapeSerializer.readRectangle(value, offset);
            offset += ShapeSerializer.sizeOfRectangle(startArea);
            startZone = ShapeSerializer.readRectangle(value, offset);
            offset += ShapeSerializer.sizeOfRectangle(startZone);
            for (int i = 0; i < zones.length; i++) {
                zones[i] = ShapeSerializer.readRectangle(value, offset);
                offset += ShapeSerializer.sizeOfRectangle(zones[i]);
            }
            for (int i = 0; i < lanes.length; i++) {
                lanes[i] = ShapeSerializer.readRectangle(value, offset);
                offset += ShapeSerializer.sizeOfRectangle(lanes[i]);
            }
            startLine = ShapeSerializer.readPolyline(value, offset);
            offset += ShapeSerializer.sizeOfPolyline(startLine);
            finishLine = ShapeSerializer.readPolyline(value, offset);
        } catch (RuntimeException e) {
            Logger.error("Unable to read track geometry", e);
            return false;
        }

        // The fence is the outer border as a closed line.
        float[] outer = outerBorder.getVertices();
        float[] closed = new float[outer.length + 2];
        System.arraycopy(outer, 0, closed, 0, outer.length);
        closed[outer.length] = outer[0];
        closed[outer.length + 1] = outer[1];
        fence = new Polyline(closed);

        bounds = outerBorder.getBoundingRectangle();
        startPosition = innerBorder.getBoundingRectangle().getCenter(new Vector2());
        return true;
    }

    //<editor-fold desc="Borders">
    public Polygon getOuterBorder() {
        return outerBorder;
    }

    public Polygon getOuterShape() {
        return outerBorder;
    }

    public Polygon getOutline() {
        return outerBorder;
    }

    /**
     * The kerb, which the computer riders keep clear of.
     */
    public Polygon getWallPolygon() {
        return innerBorder;
    }

    public Polygon getInnerBorder() {
        return innerBorder;
    }

    public Polygon getInnerShape() {
        return innerBorder;
    }

    public Polyline getStartLine() {
        return startLine;
    }

    public Polyline getFinishLine() {
        return finishLine;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * Colour of the track surface, used for the dust.
     */
    public Color getSurface() {
        return SURFACE;
    }
    //</editor-fold>

    //<editor-fold desc="Start">
    public Rectangle getStartArea() {
        return startArea;
    }

    public Rectangle getGateArea() {
        return startArea;
    }

    /**
     * gate counts from 1 (nearest the infield) to 4.
     */
    public Rectangle getLaneBounds(int gate) {
        return lanes[gate - 1];
    }

    public Rectangle getStartLane(int gate) {
        return getLaneBounds(gate);
    }

    /**
     * Centre of the gate's start lane.
     */
    public Vector2 getStartPoint(int gate) {
        return getLaneBounds(gate).getCenter(new Vector2());
    }

    /**
     * The middle of the infield, where riders who are out of the heat ride to.
     */
    public Vector2 getStartPosition() {
        return startPosition;
    }
    //</editor-fold>

    //<editor-fold desc="Zones">
    public Rectangle getStartZone() {
        return startZone;
    }

    public Rectangle getFirstZone() {
        return zones[0];
    }

    public Rectangle getSecondZone() {
        return zones[1];
    }

    public Rectangle getThirdZone() {
        return zones[2];
    }

    public Rectangle getFourthZone() {
        return zones[3];
    }
    //</editor-fold>

    //<editor-fold desc="Tests">

    /**
     * True on the infield grass, inside the inner border.
     */
    public boolean isGrass(Vector2 point) {
        return innerBorder.contains(point);
    }

    /**
     * True off the racing surface: on the infield or beyond the fence.
     */
    public boolean isInside(Vector2 point) {
        return innerBorder.contains(point) || !outerBorder.contains(point);
    }

    /**
     * True beyond the fence, where a rider must be pushed back.
     */
    public boolean isOnTrack(float x, float y) {
        return !outerBorder.contains(x, y);
    }

    /**
     * The fence line when it crosses the given area, otherwise null.
     */
    public Polyline findPolyline(Rectangle area) {
        float[] vertices = fence.getTransformedVertices();
        for (int i = 0; i + 3 < vertices.length; i += 2) {
            segmentStart.set(vertices[i], vertices[i + 1]);
            segmentEnd.set(vertices[i + 2], vertices[i + 3]);
            if (Intersector.intersectSegmentRectangle(segmentStart, segmentEnd, area)) {
                return fence;
            }
        }
        return null;
    }

    public boolean intersects(Polyline line, Polygon shape) {
        return findContactSegment(line, shape, segmentStart, segmentEnd);
    }

    /**
     * Finds the first segment of the line that crosses the shape and copies its ends into start
     * and end.
     */
    public boolean findContactSegment(Polyline line, Polygon shape, Vector2 start, Vector2 end) {
        float[] vertices = line.getTransformedVertices();
        for (int i = 0; i + 3 < vertices.length; i += 2) {
            start.set(vertices[i], vertices[i + 1]);
            end.set(vertices[i + 2], vertices[i + 3]);
            if (Intersector.intersectSegmentPolygon(start, end, shape)) {
                return true;
            }
        }
        return false;
    }
    //</editor-fold>
}
