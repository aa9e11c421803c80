package app.garage2;

import app.match.model.Club;
import pl.fennoria.speedwaychallenge22.gameModel.model.career.common.LeagueTeam;

/**
 * Upgrade level for one Club, capped at 5. A level of 0 counts as not upgraded.
 */
public class PartProgress {
    private final Club part;
    private int level;
    private final String name;

    public PartProgress(Club part, String name, int level ) {
        this.part = part;
        this.name = name;
        this.level = level;
    }

    public boolean canUpgrade() {
        return level < 5;
    }

    public int getLevel() {
        return level;
    }

    public Club getPart() {
        return part;
    }

    public int getRank() {return level;}

    public String getName() {
        return name;
    }

    public boolean isUpgraded() {
        return level != 0;
    }

    public boolean meetsRequirement(LeagueTeam team) {
        // The requirement counts the division and those below it in its league. With 3 divisions
        // the top one (level 1) needs 3. Because of the cap, a requirement above 5 is never met.
        int requirement = team.getClub().getLeagues().size() - team.getLevel() + 1;
        return level >= requirement;
    }

    public void resetLevel() {
        level = 0;
    }

    public boolean upgrade( ) {
        if (canUpgrade()) {
            level++;
            return true;
        }
        return false;
    }
}
