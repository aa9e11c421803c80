package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import pl.fennoria.speedwaychallenge22.core.model.common.Team;
import pl.fennoria.speedwaychallenge22.core.model.common.geometry.Competitor;

/**
 * A rider's contract with a team for the seasons from startYear to endYear: the signing fee and
 * the pay per point and per won heat, with separate junior rates.
 */
public class Contract {

    private int id;
    private final Team team;
    private final Competitor competitor;
    private final int startYear;
    private final int endYear;
    private final int cashForPoint;
    private final int cashForWin;
    private final int signingContractFee;
    private final int juniorCashForPoint;
    private final int juniorCashForWin;
    private boolean refuseJuniorStarts;

    public Contract(int id, Team team, Competitor competitor, int startYear, int endYear, int cashForPoint, int cashForWin,
                    int signingContractFee, int juniorCashForPoint, int juniorCashForWin, boolean refuseJuniorStarts) {
        this.id = id;
        this.team = team;
        this.competitor = competitor;
        this.startYear = startYear;
        this.endYear = endYear;
        this.cashForPoint = cashForPoint;
        this.cashForWin = cashForWin;
        this.signingContractFee = signingContractFee;
        this.juniorCashForPoint = juniorCashForPoint;
        this.juniorCashForWin = juniorCashForWin;
        this.refuseJuniorStarts = refuseJuniorStarts;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Team getTeam() {
        return team;
    }

    public Competitor getCompetitor() {
        return competitor;
    }

    public int getStartYear() {
        return startYear;
    }

    public int getEndYear() {
        return endYear;
    }

    public int getCashForPoint() {
        return cashForPoint;
    }

    public int getCashForWin() {
        return cashForWin;
    }

    public int getSigningContractFee() {
        return signingContractFee;
    }

    public int getJuniorCashForPoint() {
        return juniorCashForPoint;
    }

    public int getJuniorCashForWin() {
        return juniorCashForWin;
    }

    public boolean isRefuseJuniorStarts() {
        return refuseJuniorStarts;
    }

    public void setRefuseJuniorStarts(boolean refuseJuniorStarts) {
        this.refuseJuniorStarts = refuseJuniorStarts;
    }

    /**
     * True when this contract pays more than the other one by more than the given share (0.05 is
     * 5%). The signing fee counts only when withFee is set.
     */
    public boolean isBetterThan(Contract other, float margin, boolean withFee) {
        return getValue(withFee) > other.getValue(withFee) * (1 + margin);
    }

    private float getValue(boolean withFee) {
        return cashForPoint + cashForWin + (withFee ? signingContractFee : 0);
    }
}
