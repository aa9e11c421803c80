/*
 * Keeps PartProgress entries and finds one by the identity of its Club, returning null when none
 * matches. Reset and upgrade are passed on to the entry: upgradeProgress returns false once an
 * entry's level reaches the cap of 5, while resetProgress always returns true.
 */
package app.garage2;

import java.util.ArrayList;

import app.match.model.Club;

    public class ProgressList {
        protected ArrayList<PartProgress> entries;

        public ProgressList() {
            entries = new ArrayList<>();
        }

        public PartProgress findProgress(Club part) {
            for (PartProgress entry : entries)
                if (entry.getPart() == part) {
                    return entry;
                }

            return null;
        }

        public ArrayList<PartProgress> getEntries() {
            // Hands out the live list, so callers that change it change this object.
            return entries;
        }

        public boolean resetProgress(PartProgress entry ) {
            entry.resetLevel();
            return true;
        }

        public boolean upgradeProgress(PartProgress entry ) {
            return entry.upgrade();
        }
    }
