/*
 * Abstract base that carries a capacity and a single claim flag: tryClaim sets the flag and
 * release clears it, and a positive capacity marks the competitor as limited.
 */
package pl.fennoria.speedwaychallenge22.core.model.common;

public abstract class Competitor {
    private boolean claimed = false;
    private int capacity;

    public Competitor(int capacity) {
        this.capacity = capacity;
    }

    public void release(){
        claimed = false;
    }

    public int getCapacity() {
        return capacity;
    }

    public boolean isLimited(){
        return this.capacity > 0;
    }

    public boolean isAvailable(){
        return (this.capacity > 0) ? claimed : true;
    }

    /**
     * Succeeds only while unclaimed; a second call before release returns false.
     */
    public boolean tryClaim(){
        if (!claimed){
            claimed = true;
            return true;
        }
        return false;
    }

    public abstract String getName();
    public abstract String getDescription();
}
