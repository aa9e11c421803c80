/*
 * Builds the team career database from the basic, career and team layers. Through
 * SqlDatabase.buildScript the output is the create scripts of all three layers in that order,
 * followed by their init scripts. buildUpgradeScript draws only on dbUpgradeTeamCareer_<level>.sql
 * files. The structure matches the player career database and differs only in the third layer's
 * files.
 */
package app.assets;

public class TeamCareerDatabase extends CareerDatabase {
    private String teamCreateScript() {
        return readScript("dbCreateTeamCareer.sql");
    }

    private String teamInitScript() {
        return readScript("dbInitializeTeamCareer.sql");
    }

    private String teamUpgradeScript(int upgradeLevel) {
        return readScript(upgradeScriptName("dbUpgradeTeamCareer", upgradeLevel));
    }

    private boolean loadTeamCareer() {
        // The init file is queued only if the create file exists; otherwise nothing from this
        // layer is queued and false is returned.
        if (loadScript("dbCreateTeamCareer.sql")) return loadScript("dbInitializeTeamCareer.sql");
        return false;
    }

    private boolean loadTeamUpgrade(int upgradeLevel) {
        return loadScript(upgradeScriptName("dbUpgradeTeamCareer", upgradeLevel));
    }

    private void unloadTeamCreate() {
        unloadScript("dbCreateTeamCareer.sql");
    }

    private void unloadTeamInit() {
        unloadScript("dbInitializeTeamCareer.sql");
    }

    private void unloadTeamUpgrade(int upgradeLevel) {
        unloadScript(upgradeScriptName("dbUpgradeTeamCareer", upgradeLevel));
    }

    @Override
    public String getCreateScript() {
        String script = "";
        script += basicCreateScript();
        script += careerCreateScript();
        script += teamCreateScript();
        return script;
    }

    @Override
    public String getInitScript() {
        String script = "";
        script += basicInitScript();
        script += careerInitScript();
        script += teamInitScript();
        return script;
    }

    @Override
    public String getUpgradeScript(int upgrade) {
        // A missing upgrade file produces an empty string, not null.
        return teamUpgradeScript(upgrade);
    }

    @Override
    public boolean prepareBase() {
        // loadCareer runs only if loadBasic succeeded, and loadTeamCareer only if both did, so a
        // missing file stops all later queuing.
        if (loadBasic() && loadCareer()) return loadTeamCareer();
        return false;
    }

    @Override
    public boolean loadUpgrade(int upgrade) {
        return loadTeamUpgrade(upgrade);
    }

    @Override
    public void unloadCreateScripts() {
        unloadBasicCreate();
        unloadCareerCreate();
        unloadTeamCreate();
    }

    @Override
    public void unloadInitScripts() {
        unloadBasicInit();
        unloadCareerInit();
        unloadTeamInit();
    }

    @Override
    public void unloadUpgrade(int upgrade) {
        unloadTeamUpgrade(upgrade);
    }
}
