/*
 * Division variant whose scoring is a fixed four-place points table given at construction; its key
 * is the parent key prefixed with j and its bonus is always 0.
 */
package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Club;
import app.match.model.Division;
import app.match.model.MatchRules;

public class JuniorCompetition extends Division {

    private int firstPoints;
    private int secondPoints;
    private int thirdPoints;
    private int fourthPoints;

    public JuniorCompetition(int id, String title, int country, int rounds, int league, MatchRules matchRules, Club club, int firstPoints, int secondPoints, int thirdPoints, int fourthPoints) {
        super(id, title, country, rounds, league, matchRules, club);
        this.firstPoints = firstPoints;
        this.secondPoints = secondPoints;
        this.thirdPoints = thirdPoints;
        this.fourthPoints = fourthPoints;
    }

    @Override
    public int pointsForPosition(int position) {
        // Positions are 1-based; anything outside 1 to 4, including 0 or negatives, falls through
        // to 0 points. For example, with a table of 20, 18, 16, 14, position 3 yields 16 and
        // position 5 yields 0.
        switch (position) {
            case 1:
                return firstPoints;
            case 2:
                return secondPoints;
            case 3:
                return thirdPoints;
            case 4:
                return fourthPoints;
            default:
        }
        return 0;
    }

    @Override
    public String getKey() {
        return "j" + super.getKey();
    }

    @Override
    public int getBonus() {
        return 0;
    }

}
