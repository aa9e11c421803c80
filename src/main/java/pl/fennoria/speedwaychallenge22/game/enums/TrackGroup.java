/*
 * getTracks walks every country list in the catalog and keeps each track that contains accepts,
 * then sorts the kept tracks by ascending id. A group with a country accepts only that country's
 * tracks. RestOfTheWorld, whose country is null, accepts any track whose country no other group
 * names. As a result, every track falls into exactly one group.
 */
package pl.fennoria.speedwaychallenge22.game.enums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.match.model.CityCatalog;
import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

/**
 * The groups the track picker and the record table show tracks in: one per main speedway
 * country, and one for all the others.
 */
public enum TrackGroup {
    Poland(Country.Poland),
    GreatBritain(Country.GreatBritain),
    Sweden(Country.Sweden),
    RestOfTheWorld(null);

    private final Country country;

    TrackGroup(Country country) {
        this.country = country;
    }

    /**
     * The group's tracks, by id.
     */
    public Track[] getTracks(CityCatalog catalog) {
        ArrayList<Track> list = new ArrayList<>();
        for (ArrayList<Track> countryTracks : catalog.getTracksByCountry().values()) {
            for (Track track : countryTracks) {
                if (contains(track.getCountry())) {
                    list.add(track);
                }
            }
        }
        Collections.sort(list, new Comparator<Track>() {
            @Override
            public int compare(Track a, Track b) {
                return Integer.compare(a.getId(), b.getId());
            }
        });
        return list.toArray(new Track[0]);
    }

    /**
     * RestOfTheWorld checks the other groups at call time, so a new constant with a country takes
     * its tracks out of RestOfTheWorld with no other change. A track with a null country ends up
     * in RestOfTheWorld.
     */
    private boolean contains(Country trackCountry) {
        if (country != null) {
            return trackCountry == country;
        }
        for (TrackGroup group : values()) {
            if (group.country != null && group.country == trackCountry) {
                return false;
            }
        }
        return true;
    }
}
