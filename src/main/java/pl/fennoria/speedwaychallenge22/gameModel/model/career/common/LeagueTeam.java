package pl.fennoria.speedwaychallenge22.gameModel.model.career.common;

import app.match.model.Club;
import app.match.model.Division;
import app.match.model.MatchRules;

/**
 * Senior division of a club. Teams placed in its promote places move one level up for the next
 * season and teams in its release places one level down; a barrage place moves the team only if
 * it wins the barrage. It also bounds the skill of riders its teams sign.
 */
public class LeagueTeam extends Division {

    private final int firstPoints;
    private final int bonusPoints;
    private final int secondPoints;
    private final float minSkill;
    private final float maxSkill;
    private final int releaseBarragePlace;
    private final int releaseNowPlace;
    private final int promoteBarragePlace;
    private final int promoteNowPlace;

    public LeagueTeam(int id, String name, int maxTeams, int level, int prestige, MatchRules rules, Club club,
                      int firstPoints, int bonusPoints, int secondPoints, int bonusTeamCount, float minSkill, float maxSkill,
                      int releaseBarragePlace, int releaseNowPlace, int promoteBarragePlace, int promoteNowPlace) {
        super(id, name, maxTeams, level, prestige, rules, club);
        this.firstPoints = firstPoints;
        this.bonusPoints = bonusPoints;
        this.secondPoints = secondPoints;
        this.minSkill = minSkill;
        this.maxSkill = maxSkill;
        this.releaseBarragePlace = releaseBarragePlace;
        this.releaseNowPlace = releaseNowPlace;
        this.promoteBarragePlace = promoteBarragePlace;
        this.promoteNowPlace = promoteNowPlace;
    }

    /**
     * Places 1 and 2 of a match use the configured points; any other place scores 0.
     */
    @Override
    public int pointsForPosition(int position) {
        switch (position) {
            case 1:
                return firstPoints;
            case 2:
                return secondPoints;
            default:
        }
        return 0;
    }

    @Override
    public int getBonus() {
        return bonusPoints;
    }

    public float getMinSkill() {
        return minSkill;
    }

    public float getMaxSkill() {
        return maxSkill;
    }

    public int getPromoteNowPlace() {
        return promoteNowPlace;
    }

    public int getPromoteBarragePlace() {
        return promoteBarragePlace;
    }

    public int getReleaseNowPlace() {
        return releaseNowPlace;
    }

    public int getReleaseBarragePlace() {
        return releaseBarragePlace;
    }
}
