/*
 * Precomputes racing lines from the track's inner outline. Each path is the inner polygon scaled
 * about its bounding-box centre, and in some cases rotated, by amounts taken from the gap between
 * the inner and outer bounding boxes. The constructor fills four groups of four paths: the group
 * number sets the vertical growth from the start area height, and the path index sets the
 * horizontal growth. It also builds an extra group of 21 paths that mixes growths with small
 * rotations. All groups are built once, and the getters return them as stored.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.track;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class TrackLayout {

    protected SectionGroup firstGroup;
    protected SectionGroup secondGroup;
    protected SectionGroup thirdGroup;
    protected SectionGroup fourthGroup;
    protected SectionGroup extraGroup;

    public TrackLayout(TrackGeometry geometry) {

        // i runs from 1 to 4 to match the section numbers that getGroup accepts.
        for (int i = 1; i <= 4; i++) {
            Array<PathSection> sections = new Array<>();

            for (int k = 0; k < 4; k++) {
                sections.add(buildGroupSection(geometry, k, i));
            }

            if (i == 1) {
                firstGroup = new SectionGroup(sections);
            } else if (i == 2) {
                secondGroup = new SectionGroup(sections);
            } else if (i == 3) {
                thirdGroup = new SectionGroup(sections);
            } else if (i == 4) {
                fourthGroup = new SectionGroup(sections);
            }
        }

        Array<PathSection> extraSections = new Array<>();

        for (int i = 0; i < 21; i++) {
            extraSections.add(buildExtraSection(geometry, i));
        }

        extraGroup = new SectionGroup(extraSections);
    }

    /**
     * x and y are fractional growths, giving the polygon a scale of 1 + x by 1 + y. With an inner
     * width of 100 and x of 0.25, the path is 125 wide, 12.5 units out on each side. The section
     * stores x and y times 100, truncated, so 0.25 becomes 25.
     */
    private PathSection buildSection(TrackGeometry geometry, float x, float y, float rotation) {
        Array<Vector2> waypoints = new Array<>();

        // A separate Polygon receives the origin, scale and rotation, so the geometry's inner
        // shape keeps its own transform.
        Polygon poly = new Polygon(geometry.getInnerShape().getVertices());

        Rectangle bounds = poly.getBoundingRectangle();

        // Scaling about the box centre makes the path grow evenly outward instead of away from the
        // world origin.
        poly.setOrigin(bounds.x + (bounds.width / 2f), bounds.y + (bounds.height / 2f));

        poly.setScale(1.0f + x, 1.0f + y);

        poly.setRotation(rotation);

        float[] vertices = poly.getTransformedVertices();

        // Each x, y pair becomes one waypoint.
        for (int j = 0; j < vertices.length - 1; j += 2) {
            waypoints.add(new Vector2(vertices[j], vertices[j + 1]));
        }

        return new PathSection(waypoints, (int) (x * 100.0f), (int) (y * 100.0f));
    }

    /**
     * Cases 0 to 5 pair a horizontal growth of 5 units, a quarter or a half of the width gap with
     * a vertical growth of half the height gap or the gap less 5. Cases 6 to 10, 11 to 15 and 16
     * to 20 keep half the height gap, use a horizontal growth of 5, a quarter and a half
     * respectively, and turn the path by 1 to 5 degrees. Any other index leaves all three at 0,
     * which gives the unscaled inner outline.
     */
    private PathSection buildExtraSection(TrackGeometry geometry, int index) {
        Rectangle from = geometry.getInnerShape().getBoundingRectangle();
        Rectangle to = geometry.getOuterShape().getBoundingRectangle();

        float xOffset = 0;
        float yOffset = 0;
        float rotation = 0;

        switch (index) {
            case 0:
                yOffset = (to.height - from.height) / 2f;
                xOffset = 5f;
                break;
            case 1:
                yOffset = (to.height - from.height) - 5f;
                xOffset = 5f;
                break;
            case 2:
                xOffset = (to.width - from.width) / 4;
                yOffset = (to.height - from.height) / 2f;
                break;
            case 3:
                xOffset = (to.width - from.width) / 4;
                yOffset = (to.height - from.height) - 5f;
                break;
            case 4:
                xOffset = (to.width - from.width) / 2;
                yOffset = (to.height - from.height) / 2f;
                break;
            case 5:
                xOffset = (to.width - from.width) / 2;
                yOffset = (to.height - from.height) - 5f;
                break;
            case 6:
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 1.0f;
                xOffset = 5f;
                break;
            case 7:
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 2f;
                xOffset = 5f;
                break;
            case 8:
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 3f;
                xOffset = 5f;
                break;
            case 9:
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 4f;
                xOffset = 5f;
                break;
            case 10:
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 5f;
                xOffset = 5f;
                break;
            case 11:
                xOffset = (to.width - from.width) / 4;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 1.0f;
                break;
            case 12:
                xOffset = (to.width - from.width) / 4;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 2f;
                break;
            case 13:
                xOffset = (to.width - from.width) / 4;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 3f;
                break;
            case 14:
                xOffset = (to.width - from.width) / 4;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 4f;
                break;
            case 15:
                xOffset = (to.width - from.width) / 4;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 5f;
                break;
            case 16:
                xOffset = (to.width - from.width) / 2;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 1.0f;
                break;
            case 17:
                xOffset = (to.width - from.width) / 2;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 2f;
                break;
            case 18:
                xOffset = (to.width - from.width) / 2;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 3f;
                break;
            case 19:
                xOffset = (to.width - from.width) / 2;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 4f;
                break;
            case 20:
                xOffset = (to.width - from.width) / 2;
                yOffset = (to.height - from.height) / 2f;
                rotation = 1 * 5f;
                break;
        }

        // Offsets become fractions of the inner box, so a 10-unit x offset on a 100-wide inner box
        // passes 0.1.
        return buildSection(geometry, xOffset / from.width, yOffset / from.height, rotation);
    }

    private PathSection buildGroupSection(TrackGeometry geometry, int index, int group) {
        Rectangle from = geometry.getInnerShape().getBoundingRectangle();
        Rectangle to = geometry.getOuterShape().getBoundingRectangle();

        float xOffset = 0;
        // For start area height H this is (H/4)(group - 1) + H/8, doubled, and group 1 is
        // overridden to H/2. With H of 8, groups 1 to 4 get 4, 6, 10 and 14.
        float yOffset = (geometry.getStartArea().height / 4) * (group - 1) + geometry.getStartArea().height / 8;
        yOffset = yOffset * 2;

        if(group == 1) {
            yOffset = (geometry.getStartArea().height / 4 ) * 2;
        }

        // Index 0 to 3 steps the horizontal growth through 5 units, then a quarter, a half and
        // three quarters of the width gap; these paths are not rotated.
        switch (index) {
            case 0:
                xOffset = 5f;
                break;
            case 1:
                xOffset = (to.width - from.width) / 4;
                break;
            case 2:
                xOffset = (to.width - from.width) / 2;
                break;
            case 3:
                xOffset = (to.width - from.width) * 3 / 4;
                break;
        }

        return buildSection(geometry, xOffset / from.width, yOffset / from.height, 0);
    }

    public SectionGroup getExtraGroup(float segmentLength) {
        return extraGroup;
    }

    /**
     * Returns null for any section other than 1 to 4.
     */
    public SectionGroup getGroup(float segmentLength, int section) {
        switch (section) {
            case 1:
                return firstGroup;
            case 2:
                return secondGroup;
            case 3:
                return thirdGroup;
            case 4:
                return fourthGroup;
            default:
                return null;
        }
    }
}
