/*
 * Reads every track row into a Track and fills the inherited tracks map by id, plus an
 * indoorTracks list of the tracks whose isIndoor returns true. League team loading looks tracks up
 * by id through a CityCatalog such as this one.
 */
package app.career.load;

import app.match.model.CityCatalog;

import java.util.ArrayList;
import java.util.HashMap;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;
import pl.fennoria.speedwaychallenge22.game.sqlite.Cursor2;
import pl.fennoria.speedwaychallenge22.game.sqlite.SQLiteGdxException;
import pl.fennoria.speedwaychallenge22.game.sqlite.tables.TrackTable;

public class TrackLoader extends CityCatalog {
    private final TrackTable trackTable;

    public TrackLoader(TrackTable trackTable) {
        this.trackTable = trackTable;
    }

    public void loadTracks() throws SQLiteGdxException {
        // Both collections are replaced, so a second call rebuilds the catalog instead of adding
        // to it.
        tracks = new HashMap<>();
        indoorTracks = new ArrayList<>();
        try (Cursor2 c = trackTable.queryAll3()) {
            while (c.moveToNext()) {
                int id = trackTable.id.read(c);
                int price = trackTable.price.read(c);
                String name = trackTable.name.read(c);
                String city = trackTable.city.read(c);
                Country country = trackTable.country.read(c);
                String street = trackTable.street.read(c);
                int capacity = trackTable.capacity.read(c);
                String fileName = trackTable.fileName.read(c);
                TrackPrestige trackPrestige = trackTable.trackPrestige.read(c);
                int length = trackTable.length.read(c);
                int straightWidth = trackTable.straightWidth.read(c);
                int arcWidth = trackTable.arcWidth.read(c);
                int mapPositionX = trackTable.mapPositionX.read(c);
                int mapPositionY = trackTable.mapPositionY.read(c);
                boolean visible = trackTable.visible.read(c);

                // All fifteen values come from the current row and are passed to the constructor
                // as read, with no conversion.
                Track t = new Track(id, price, name, city, country, street, capacity, fileName, trackPrestige,
                        length, straightWidth, arcWidth, mapPositionX, mapPositionY, visible);

                // An indoor track is held in both the map and the list. A repeated id replaces the
                // map entry but is appended to the list again.
                tracks.put(id, t);
                if (t.isIndoor())
                    indoorTracks.add(t);
            }
        }
    }
}
