/*
 * Pairs a SteeredRider with a number; setMotorcycle can swap the rider later, but nothing
 * reassigns the number after the constructor sets it.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

import pl.fennoria.speedwaychallenge22.core.model.common.geometry.SteeredRider;

public class Assignment {
    private SteeredRider motorcycle;
    private int number;

    public Assignment(SteeredRider motorcycle, int number){
        this.motorcycle = motorcycle;
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public SteeredRider getMotorcycle() {
        return motorcycle;
    }

    public void setMotorcycle(SteeredRider newMotorcycle){
        this.motorcycle = newMotorcycle;
    }
}
