/*
 * Identifies a race standing either by its rider or by its team, comparing by reference. Each
 * constructor sets one target and leaves the other null, so matches checks the rider first and
 * falls back to the team.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.RaceStanding;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

public class Selector {
    private Competitor rider = null;
    private Team team = null;

    public Selector(Competitor rider){
        this.rider = rider;
    }

    public boolean matches(RaceStanding standing){
        if (rider != null){
            if (standing.getRider() == rider)
                return true;
        }
        else if (team != null) {
            if (standing.getEntry() == team)
                return true;
        }
        return false;
    }

    /**
     * Always false for a rider selector, as its team stays null.
     */
    public boolean belongsToTeam(Team team){
        return (this.team != null && this.team == team);
    }

    public Competitor getRider() {
        return rider;
    }

    public Team getTeam() {
        return team;
    }

    public Selector(Team team){
        this.team = team;
    }
}
