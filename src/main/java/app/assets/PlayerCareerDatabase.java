/*
 * Builds the player career database from three layers, basic, career and player, in that order.
 * SqlDatabase.buildScript calls prepareBase to queue the files, then getCreateScript and
 * getInitScript. The result therefore holds the create files of all three layers followed by their
 * init files in the same layer order, so every create part precedes every init part. Upgrades use
 * only the player career upgrade files.
 */
package app.assets;

public class PlayerCareerDatabase extends CareerDatabase {
    private String playerCreateScript() {
        return readScript("dbCreatePlayerCareer.sql");
    }

    private String playerInitScript() {
        return readScript("dbInitializePlayerCareer.sql");
    }

    private String playerUpgradeScript(int upgradeLevel) {
        // Level 2 reads data/db/dbUpgradePlayerCareer_2.sql; an absent file yields an empty
        // string.
        return readScript(upgradeScriptName("dbUpgradePlayerCareer", upgradeLevel));
    }

    private boolean loadPlayerCareer() {
        if (loadScript("dbCreatePlayerCareer.sql")) return loadScript("dbInitializePlayerCareer.sql");
        return false;
    }

    private boolean loadPlayerUpgrade(int upgradeLevel) {
        return loadScript(upgradeScriptName("dbUpgradePlayerCareer", upgradeLevel));
    }

    private void unloadPlayerCreate() {
        unloadScript("dbCreatePlayerCareer.sql");
    }

    private void unloadPlayerInit() {
        unloadScript("dbInitializePlayerCareer.sql");
    }

    private void unloadPlayerUpgrade(int upgradeLevel) {
        unloadScript(upgradeScriptName("dbUpgradePlayerCareer", upgradeLevel));
    }

    @Override
    public String getCreateScript() {
        String script = "";
        script += basicCreateScript();
        script += careerCreateScript();
        script += playerCreateScript();
        return script;
    }

    @Override
    public String getInitScript() {
        String script = "";
        script += basicInitScript();
        script += careerInitScript();
        script += playerInitScript();
        return script;
    }

    @Override
    public String getUpgradeScript(int upgrade) {
        return playerUpgradeScript(upgrade);
    }

    @Override
    public boolean prepareBase() {
        // Each layer is queued only if the one before was fully found, because && stops at the
        // first false.
        if (loadBasic() && loadCareer()) return loadPlayerCareer();
        return false;
    }

    @Override
    public boolean loadUpgrade(int upgrade) {
        return loadPlayerUpgrade(upgrade);
    }

    @Override
    public void unloadCreateScripts() {
        // Unloads follow the same layer order as the loads; a file missing on disk is skipped by
        // unloadScript.
        unloadBasicCreate();
        unloadCareerCreate();
        unloadPlayerCreate();
    }

    @Override
    public void unloadInitScripts() {
        unloadBasicInit();
        unloadCareerInit();
        unloadPlayerInit();
    }

    @Override
    public void unloadUpgrade(int upgrade) {
        unloadPlayerUpgrade(upgrade);
    }
}
