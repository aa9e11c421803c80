/*
 * Keeps registrations in insertion order, adds each new one as not started, and lets callers start
 * entries, filter them by season and count those still pending.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import java.util.ArrayList;

import pl.fennoria.speedwaychallenge22.core.others.GameDate;

public class RegistrationList {

    protected ArrayList<Registration> entries = new ArrayList<>();

    /**
     * No duplicate check is made, so registering the same name twice yields two entries.
     */
    public void register(String name, String club, GameDate settings) {
        Registration newEntry = new Registration(name, club, settings, false);
        addEntry(newEntry);
    }

    protected boolean addEntry(Registration newEntry) {
        return entries.add(newEntry);
    }

    /**
     * @return true if this call started the entry
     */
    public boolean startEntry(Registration entry) {
        // Works on any Registration passed in, whether or not this list holds it.
        return entry.start();
    }

    public ArrayList<Registration> getEntriesFor(int mode) {
        ArrayList<Registration> result = new ArrayList<>();
        for (Registration entry : entries) {
            // Keeps entries whose stored date has a season equal to mode.
            if (entry.getSettings().getSeason() == mode) {
                result.add(entry);
            }
        }
        return result;
    }

    public int countPending() {
        int count = 0;
        for(Registration registration : entries) {
            if(registration.isStarted() == false) {
                count++;
            }
        }
        return count;
    }
}
