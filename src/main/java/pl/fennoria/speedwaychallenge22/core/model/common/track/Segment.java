package pl.fennoria.speedwaychallenge22.core.model.common.track;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class Segment {

    private Vector2 start;
    private Vector2 end;

    public Segment(Vector2 start, Vector2 end) {
        this.start = start;
        this.end = end;

        double lineLength = Math.sqrt(Math.abs(start.x - end.x)*Math.abs(start.x - end.x) + Math.abs(start.y - end.y)*Math.abs(start.y - end.y));
    }

    public List<Float> toFloatList() {
        List<Float> list = new ArrayList<>();
        list.add(start.x);
        list.add(start.y);
        list.add(end.x);
        list.add(end.y);
        return list;
    }

    /**
     * This is the distance to the infinite line through the segment, not clamped to the endpoints.
     * With start (0,0), end (1,0) and point (5,3) it gives 3. For a zero-length segment the
     * direction stays (0,0), so it gives the distance to start.
     */
    public double distanceTo(float pX, float pY) {
        //Adjust vectors relative to the segment start
        //line_x2,line_y2 becomes relative vector from start to end of segment
        double line_x2 = end.x - start.x;
        double line_y2 = end.y - start.y;
        double length = Math.hypot(line_x2, line_y2);
        //Unit vector
        if (length > 0) {
            line_x2 /= length;
            line_y2 /= length;
        }
        //pX,pY becomes relative vector from start to test x,y
        pX -= start.x;
        pY -= start.y;
        // The projection length of the point onto the unit direction.
        double pointLineDist = pX * line_x2 + pY * line_y2;
        double pointLineDistX = pointLineDist * line_x2;
        double pointLineDistY = pointLineDist * line_y2;

        return (Math.hypot(pX - pointLineDistX, pY - pointLineDistY));
    }
}
