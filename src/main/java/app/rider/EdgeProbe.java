/*
 * Measures how far one wheel shape's contact point lies from the track outline. update reads the
 * polygon's fourth transformed vertex. If the track reports that point on track, findNearestEdge
 * locates the closest outline edge and stores in offset the vector from the point to that edge;
 * otherwise offset is zeroed. offset and the edge vectors are reused across calls, so getOffset
 * returns the result of the latest update.
 */
package app.rider;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;

public class EdgeProbe {

    private Polygon         wheelPolygon;
    private boolean         hasContact;
    private Vector2         edgeStart;
    private Vector2         edgeEnd;
    private Vector2         nearestPoint;
    private Vector2         offset;
    private TrackGeometry   track;

    public EdgeProbe(TrackGeometry track, Polygon wheelPolygon) {
        this.track      = track;
        this.wheelPolygon   = wheelPolygon;
        edgeStart = new Vector2();
        edgeEnd = new Vector2();
        nearestPoint = new Vector2();
        offset = new Vector2();
    }

    private static float squaredDistance(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        return dx * dx + dy * dy;
    }

    /**
     * Finds the outline vertex closest to the point by squared distance, which needs no square
     * root for comparing, then checks only the two edges meeting at that vertex, wrapping at the
     * ends; e.g. with 4 vertices and nearest vertex 0, the edges tested are 3-0 and 0-1. Ties go
     * to the second edge, and the outline needs at least one vertex.
     */
    private void findNearestEdge(Vector2 contactPoint) {
        float[] vertices = track.getOutline().getVertices();
        int verticesCount = vertices.length / 2;

        int nearestVertexIdx = 0;
        float minSquaredDistance = squaredDistance(vertices[0], vertices[1], contactPoint.x, contactPoint.y);
        float distanceSquared = 0;
        for (int i = 1; i < verticesCount; i++) {
            distanceSquared = squaredDistance(vertices[i * 2], vertices[i * 2 + 1], contactPoint.x, contactPoint.y);
            if (distanceSquared < minSquaredDistance) {
                nearestVertexIdx = i;
                minSquaredDistance = distanceSquared;
            }
        }

        int prevVertexIdx = (nearestVertexIdx > 0) ? (nearestVertexIdx - 1) : (verticesCount - 1);
        float v1x = vertices[prevVertexIdx * 2];
        float v1y = vertices[prevVertexIdx * 2 + 1];

        float v2x = vertices[nearestVertexIdx * 2];
        float v2y = vertices[nearestVertexIdx * 2 + 1];

        int nextVertexIdx = (nearestVertexIdx < (verticesCount - 1)) ? (nearestVertexIdx + 1) : 0;
        float v3x = vertices[nextVertexIdx * 2];
        float v3y = vertices[nextVertexIdx * 2 + 1];

        float distanceToEdge1 = Intersector.distanceSegmentPoint(v1x, v1y, v2x, v2y, contactPoint.x, contactPoint.y);
        float distanceToEdge2 = Intersector.distanceSegmentPoint(v2x, v2y, v3x, v3y, contactPoint.x, contactPoint.y);
        if (distanceToEdge1 < distanceToEdge2) {
            edgeStart.set(v1x, v1y);
            edgeEnd.set(v2x, v2y);
        } else {
            edgeStart.set(v2x, v2y);
            edgeEnd.set(v3x, v3y);
        }
        // nearestPoint.sub mutates nearestPoint, so afterwards it holds the offset rather than the
        // point.
        Intersector.nearestSegmentPoint(edgeStart, edgeEnd, contactPoint, nearestPoint);
        offset.set(nearestPoint.sub(contactPoint));
    }

    private Vector2 findContactPoint() {
        float[] vertices = wheelPolygon.getTransformedVertices();
        // Indices 6 and 7 are the x and y of the polygon's fourth vertex; only that vertex is
        // tested.
        if (track.isOnTrack(vertices[6], vertices[7])) {
            return new Vector2(vertices[6], vertices[7]);
        }

        return null;
    }

    public Vector2 getOffset() {
        return offset;
    }

    public boolean hasContactPoint() {
        return hasContact;
    }

    public void update() {
        Vector2 point = findContactPoint();
        if (point != null) {
            hasContact = true;
            findNearestEdge(point);
        } else {
            hasContact = false;
            offset.set(0, 0);
        }
    }
}
