package app.garage2.rider;

import app.garage.part.BasicPart;
import app.garage.part.Bike;
import app.garage2.PartRack;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.enums.Country;
import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.TrackCompetitor;
import pl.fennoria.speedwaychallenge22.core.model.common.race.Heat2;
import pl.fennoria.speedwaychallenge22.core.model.common.track.Track;

/**
 * The player's own rider in a rider career. Its prestige is its skill: both the start and the riding
 * skill follow it. It also holds the licence year (0 until the licence is passed), the home track,
 * the team it started with, and the transport and bike it currently uses.
 */
public class RiderRef extends TrackCompetitor {
    /**
     * Laps ridden in one heat; a part wears by its one-lap wear for each of them.
     */
    private static final int HEAT_LAPS = 4;

    private int licenseYear;
    private Track homeTrack;
    private final Team homeTeam;
    private PartRack rack;
    private Bike bike;

    public RiderRef(int id, String firstName, String lastName, Country country, int birthYear, float prestige, int licenseYear, Track homeTrack, Team homeTeam) {
        super(id, firstName, lastName, country, birthYear, prestige, prestige);
        this.licenseYear = licenseYear;
        this.homeTrack = homeTrack;
        this.homeTeam = homeTeam;
    }

    //<editor-fold desc="Prestige and licence">

    public float getPrestige() {
        return getProgress();
    }

    public void addPrestige(float change) {
        setLaneAndProgress(getLane() + change, getProgress() + change);
    }

    public boolean hasLicense() {
        return licenseYear > 0;
    }

    public void setLicensePassed(int year) {
        this.licenseYear = year;
    }

    /**
     * Only a licensed rider takes part in the season like the other riders.
     */
    public boolean isActive() {
        return hasLicense();
    }

    /**
     * A retired rider no longer looks after his bike, rider, contracts and finances.
     */
    public boolean isBusy() {
        return hasCompletedLaps();
    }

    //</editor-fold>

    //<editor-fold desc="Home">

    public Track getTrack() {
        return homeTrack;
    }

    public void setHomeTrack(Track homeTrack) {
        this.homeTrack = homeTrack;
    }

    public Team getHomeTeam() {
        return homeTeam;
    }

    //</editor-fold>

    //<editor-fold desc="Transport and bike">

    public PartRack getRack() {
        return rack;
    }

    public void setRack(PartRack rack) {
        this.rack = rack;
    }

    public Bike getBike() {
        return bike;
    }

    public void setBike(Bike bike) {
        this.bike = bike;
    }

    /**
     * Wears every part of the current bike by one heat, if the rider rode in it.
     */
    public void recordHeat(Heat2 heat) {
        if (bike != null && heat.containsRider(this)) {
            for (BasicPart part : new ArrayList<>(bike.getParts())) {
                part.addWear(HEAT_LAPS);
            }
        }
    }

    //</editor-fold>
}
