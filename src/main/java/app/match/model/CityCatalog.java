package app.match.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

/**
 * Track catalogue of the game, keyed by track id. Track.getName() is the track's city. The
 * subclass fills the catalogue. Every list and map handed out is a new one, so callers may remove
 * tracks from it.
 */
public abstract class CityCatalog {

    protected HashMap<Integer, Track> tracks = new HashMap<>();
    protected ArrayList<Track> indoorTracks = new ArrayList<>();

    //<editor-fold desc="Lookups">

    /**
     * Null for an unknown id.
     */
    public Track findTrack(int id) {
        return tracks.get(id);
    }

    public Track getTrack(int id) {
        return findTrack(id);
    }

    public Track getCity(int id) {
        return findTrack(id);
    }

    /**
     * First track in the given city, or null.
     */
    public Track findTrack(String city) {
        for (Track track : tracks.values()) {
            if (track.getName().equals(city)) {
                return track;
            }
        }
        return null;
    }

    /**
     * Track whose map files carry the given name (Track.getRegion()).
     */
    public Track load(String fileName) throws Exception {
        for (Track track : tracks.values()) {
            if (track.getRegion().equals(fileName)) {
                return track;
            }
        }
        throw new Exception("Cannot find track: " + fileName);
    }

    //</editor-fold>

    //<editor-fold desc="Lists">

    public ArrayList<Track> getTracks(Country country) {
        ArrayList<Track> list = new ArrayList<>();
        for (Track track : tracks.values()) {
            if (track.getCountry() == country) {
                list.add(track);
            }
        }
        return list;
    }

    public ArrayList<Track> getByPrestige(TrackPrestige prestige) {
        ArrayList<Track> list = new ArrayList<>();
        for (Track track : tracks.values()) {
            if (track.getPrestige() == prestige) {
                list.add(track);
            }
        }
        return list;
    }

    /**
     * Tracks of the given prestige grouped by country; a country without such a track has no key.
     */
    public HashMap<Country, ArrayList<Track>> getTracksByPrestige(TrackPrestige prestige) {
        return groupByCountry(getByPrestige(prestige));
    }

    public HashMap<Country, ArrayList<Track>> getTracksByCountry() {
        return groupByCountry(tracks.values());
    }

    private static HashMap<Country, ArrayList<Track>> groupByCountry(Iterable<Track> list) {
        HashMap<Country, ArrayList<Track>> map = new HashMap<>();
        for (Track track : list) {
            ArrayList<Track> countryTracks = map.get(track.getCountry());
            if (countryTracks == null) {
                countryTracks = new ArrayList<>();
                map.put(track.getCountry(), countryTracks);
            }
            countryTracks.add(track);
        }
        return map;
    }

    //</editor-fold>

    //<editor-fold desc="Unlocking">

    /**
     * Unlocks the tracks with the given ids, the ones the player has bought.
     */
    public void loadRiders(ArrayList<Integer> trackIds) {
        for (int id : trackIds) {
            Track track = tracks.get(id);
            if (track != null) {
                track.tryClaim();
            }
        }
    }

    /**
     * Tracks still to be bought.
     */
    public int getCount() {
        int count = 0;
        for (Track track : tracks.values()) {
            if (!track.isAvailable()) {
                count++;
            }
        }
        return count;
    }

    //</editor-fold>

    //<editor-fold desc="Draws">

    /**
     * A random track of the given prestige in the country, or null when it has none.
     */
    public Track pickTrack(Random random, TrackPrestige prestige, Country country) {
        ArrayList<Track> list = new ArrayList<>();
        for (Track track : tracks.values()) {
            if (track.getPrestige() == prestige && track.getCountry() == country) {
                list.add(track);
            }
        }
        if (list.isEmpty()) {
            return null;
        }
        return pickRandom(list, random);
    }

    /**
     * A random element of the list, which must not be empty. The list is left unchanged.
     */
    public static Track pickRandom(ArrayList<Track> list, Random random) {
        return list.get(random.nextInt(list.size()));
    }

    public static Track drawTrack(ArrayList<Track> list, Random random) {
        return pickRandom(list, random);
    }

    //</editor-fold>
}
