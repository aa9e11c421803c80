package app.engine.core.play.factory;

/**
 * Coin balance of the player profile.
 */
public class Wallet {
    private long balance;

    public Wallet(long balance) {
        this.balance = balance;
    }

    public long getBalance() {
        return balance;
    }

    /**
     * Changes the balance; a negative amount spends.
     */
    public void add(long amount) {
        balance += amount;
    }

    public void set(long balance) {
        this.balance = balance;
    }
}
