/*
 * Pairs a steering path with two integers; TrackLayout stores its x and y scale growth times 100
 * in them.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.track;

import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class PathSection {

    private LinePath<Vector2> path;
    private int startIndex;
    private int endIndex;

    public PathSection(LinePath<Vector2> path, int startIndex, int endIndex) {
        this.path = path;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public LinePath<Vector2> getPath() {
        return path;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Passing false for isOpen makes the path close from the last waypoint back to the first.
     */
    public PathSection(Array<Vector2> waypoints, int startIndex, int endIndex) {
        this(new LinePath<Vector2>(waypoints, false), startIndex, endIndex);
    }
}
