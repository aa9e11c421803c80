/*
 * Tests the hitbox's rear and front shapes against the track polyline found near its bounds and
 * derives a unit normal from the touched segment. probeNormal runs updateContacts, then, on any
 * contact, rotates the segment direction to get the normal; isLeftContact and isRightContact
 * report the per-shape results of that same call.
 */
package app.rider;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Vector2;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Hitbox;
import pl.fennoria.speedwaychallenge22.core.model.common.track.TrackGeometry;

public class LineContactSensor {

    private Hitbox          body;
    private TrackGeometry   track;
    private Vector2         segmentStart;
    private Vector2         segmentEnd;
    private Vector2         normal;
    private boolean         rightContact;
    private boolean         leftContact;
    /**
     * Once an intersection is found this stays true for both shapes and for later frames until no
     * polyline is near, so the intersection test is skipped while it holds.
     */
    private boolean         leftContactCached;

    public LineContactSensor(TrackGeometry track, Hitbox body) {
        this.track      = track;
        this.body       = body;
        segmentStart   = new Vector2();
        segmentEnd     = new Vector2();
        normal          = new Vector2();
    }

    private boolean checkContact(Polyline polyline, Polygon hitbox) {
        if (leftContactCached == false) {
            leftContactCached = track.intersects(polyline, hitbox);
        }
        if (leftContactCached == true) {
            // When a segment is found, segmentStart and segmentEnd are overwritten, so with both
            // shapes touching, the front shape's segment is the one used.
            return track.findContactSegment(polyline, hitbox, segmentStart, segmentEnd);
        }
        return false;
    }

    private boolean updateContacts() {
        Polyline polyline = null;
        polyline = track.findPolyline(body.getBounds());
        boolean hasContact = false;
        if (polyline == null) {
            leftContactCached = false;
            leftContact = false;
            rightContact  = false;
        } else {
            Polygon leftCollider = body.getRearShape();
            leftContact = checkContact(polyline, leftCollider);
            Polygon rightCollider = body.getFrontShape();
            rightContact = checkContact(polyline, rightCollider);
        }
        if ((leftContact || rightContact)) {
            hasContact = true;
        }
        return hasContact;
    }

    // Check edges collider with track lines and obtain normal vector.
    public boolean probeNormal() {
        boolean hasContact = updateContacts();
        if (hasContact) {
            // segmentEnd.sub changes segmentEnd in place; the normal is the direction rotated by
            // -90 degrees and normalized, e.g. direction (2, 0) gives (0, -1). Without contact the
            // normal keeps its previous value.
            Vector2 direction = segmentEnd.sub(segmentStart);
            normal.set(direction.y, -direction.x).nor();
        }
        return hasContact;
    }

    public Vector2 getNormal() {
        return normal;
    }

    public boolean isRightContact() {
        return rightContact;
    }

    public boolean isLeftContact() {
        return leftContact;
    }
}
