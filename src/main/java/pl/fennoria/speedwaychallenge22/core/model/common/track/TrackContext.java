/*
 * Bundles a track's metadata, geometry and layout so they travel together; getGeometry and
 * getShape return the same geometry object.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.track;

public class TrackContext {

    private TrackMetadata metadata;

    private TrackGeometry geometry;

    private TrackLayout layout;

    public TrackContext(Track track, TrackMetadata metadata, TrackGeometry geometry, TrackLayout layout) {
        this.metadata = metadata;
        this.geometry = geometry;
        this.layout = layout;
    }

    public TrackLayout getLayout() {
        return layout;
    }

    public TrackGeometry getGeometry() {
        return geometry;
    }

    public TrackGeometry getShape() {
        return geometry;
    }

    public TrackMetadata getMetadata() {
        return metadata;
    }
}
