/*
 * Holds one registered entry with its name, its club and its own clone of the given GameDate, plus
 * a started flag that start can switch on once and nothing here switches off.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge22.core.others.GameDate;

public class Registration {

    /**
     * Not set by the constructor, so it reads 0 until setNumber is called.
     */
    private int number;
    private String name;
    private String club;
    private GameDate settings;
    private boolean started;

    public Registration(String name, String club, GameDate settings, boolean started) {
        this.name = name;
        this.club = club;
        this.settings = settings.clone();
        this.started = started;
    }

    public GameDate getSettings() {
        return settings;
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getClub() {
        return club;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * @return true if this call started the entry
     */
    public boolean start() {
        if (started == false) {
            started = true;
            return true;
        }
        return false;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    public String toString() {
        String prefix = "";
        // Entries not yet started get a leading arrow, followed by the date, name and club joined
        // by dashes.
        if (started == false) {
            prefix += " -> ";
        }
        return prefix + settings.toString() + " - " + name + " - " + club;
    }
}
