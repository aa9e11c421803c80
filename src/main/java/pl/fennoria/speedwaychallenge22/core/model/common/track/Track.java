/*
 * Holds a track's fixed data, with price and availability coming from the Competitor base.
 * Location is kept in thousandths of a degree. distanceTo turns it into a great-circle distance in
 * kilometres, while getLongitudeValue and getLatitudeValue pass the raw thousandths to the Country
 * for map fractions. randomRange and randomSpeed draw integers scaled by stadium capacity from a
 * Random that the caller supplies.
 */
package pl.fennoria.speedwaychallenge22.core.model.common.track;

import java.util.Random;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.enums.TrackPrestige;
import pl.fennoria.speedwaychallenge22.core.model.common.Competitor;

public class Track extends Competitor {

    private int id;
    private String name;
    private Country country;
    private int stadiumCapacity;
    private String region;
    private TrackPrestige prestige;
    private int length;
    private int width;
    private int turns;
    private int longitudeMillis;
    private int latitudeMillis;
    private boolean indoor;

    public Track(int id, int price, String name2, String name, Country country, String town, int stadiumCapacity, String region, TrackPrestige prestige, int length, int width, int turns, int longitudeMillis, int latitudeMillis, boolean indoor) {
        super(price);
        this.id = id;
        this.name = name;
        this.country = country;
        this.stadiumCapacity = stadiumCapacity;
        this.region = region;
        this.prestige = prestige;
        this.length = length;
        this.width = width;
        this.turns = turns;
        this.longitudeMillis = longitudeMillis;
        this.latitudeMillis = latitudeMillis;
        this.indoor = indoor;
    }

    /**
     * Thousandths to degrees, so 52250 becomes 52.25.
     */
    private float getLatitude() {
        return latitudeMillis / 1000f;
    }

    private float getLongitude() {
        return longitudeMillis / 1000f;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Haversine formula on a sphere of radius 6378.137 km; one degree of latitude along a meridian
     * gives about 111.3 km.
     */
    public double distanceTo(Track other) {
        double earthRadius = 6378.137; // Earth radius in km

        double endingLat = other.getLatitude();
        double startingLat = this.getLatitude();

        double endingLong = other.getLongitude();
        double startingLong = this.getLongitude();

        // Only the differences are converted to radians here; the latitudes themselves are
        // converted below for the cosines.
        double dLat = endingLat * Math.PI / 180.0 - startingLat * Math.PI / 180.0;
        double dLong = endingLong * Math.PI / 180.0 - startingLong * Math.PI / 180.0;

        startingLat = startingLat * Math.PI / 180.0;
        endingLat = endingLat * Math.PI / 180.0;

        double a = Math.sin(dLat/2f) * Math.sin(dLat/2f) + Math.cos(startingLat) * Math.cos(endingLat) * Math.sin(dLong/2f) * Math.sin(dLong/2f);
        // c is the central angle in radians between the two points.
        double c = 2f * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return earthRadius * c; // km
    }

    /**
     * Returns a value in [stadiumCapacity*start, stadiumCapacity*end), with both ends truncated. For capacity 400,
     * start 0.25 and end 0.5 the result is 100 to 199. nextInt throws if the range is zero or
     * negative.
     */
    public int randomRange(Random random, float start, float end) {
        int minRange = (int) (stadiumCapacity * start);
        int maxRange = (int) (stadiumCapacity * end);

        int rangeSize = maxRange - minRange;

        return minRange + random.nextInt(rangeSize);
    }

    /**
     * typicalTrainingSpeed is a percentage. The result lies between ratio-0.3 (floored at 0) and
     * ratio times trackSize. Speed 80 on capacity 400 gives roughly 200 to 319. nextInt throws when
     * minSpeed equals maxSpeed, for example at speed 0.
     */
    public int randomSpeed(Random random, int typicalTrainingSpeed) {
        float maxSpeedRatio = (float) typicalTrainingSpeed * 0.01f;

        float minimalSpeedRatio = maxSpeedRatio - 0.3f;

        if (minimalSpeedRatio < 0.0f) {
            minimalSpeedRatio = 0.0f;
        }

        int trackSize = stadiumCapacity;

        // Capacities above 12000 are cut randomly to a value in (10000, stadiumCapacity].
        if (trackSize > 12000) {
            trackSize = trackSize - random.nextInt(trackSize - 10000);
        }

        // A capacity of 30000 can come through the cut above unchanged on a draw of 0, so this
        // check replaces anything still over 15000 with a value from 10000 to 14999.
        if (trackSize > 15000) {
            trackSize = random.nextInt(5000) + 10000;
        }

        int minSpeed = (int) (minimalSpeedRatio * trackSize);
        int maxSpeed = (int) (maxSpeedRatio * trackSize);

        return minSpeed + random.nextInt(maxSpeed - minSpeed);
    }

    public int getTurns() {
        return turns;
    }

    public int getStadiumCapacity() {
        return stadiumCapacity;
    }

    /**
     * Returns the same value as getName.
     */
    public String getTitle() {
        return name;
    }

    public Country getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    /**
     * The price of a track is its capacity as a Competitor.
     */
    public int getPrice() {
        return getCapacity();
    }

    public boolean isUnlocked() {
        return isAvailable();
    }

    /**
     * Passes thousandths of a degree, not degrees, to the Country's mapping.
     */
    public float getLongitudeValue() {
        return country.xFraction(longitudeMillis);
    }

    public float getLatitudeValue() {
        return country.yFraction(latitudeMillis);
    }

    public TrackPrestige getPrestige() {
        return prestige;
    }

    public int getWidth() {
        return width;
    }

    public boolean isIndoor() {
        return indoor;
    }

    @Override
    public String getDescription() {
        return "Track";
    }
}
