/*
 * Builds the database from the basic and game layers on top of SqlDatabase. prepareBase queues the
 * basic files, then the game files, and once loading has finished the create and init getters
 * concatenate the basic text before the game text. Upgrades draw only on the game upgrade files,
 * named dbUpgradeGame_<level>.sql. The SqlDatabase build methods call these overrides in a fixed
 * order: queue, finish loading, read, unload.
 */
package app.assets;

public class GameDatabase extends SqlDatabase {
    private String gameCreateScript() {
        return readScript("dbCreateGame.sql");
    }

    private String gameInitScript() {
        return readScript("dbInitializeGame.sql");
    }

    private String gameUpgradeScript(int upgradeLevel) {
        return readScript(upgradeScriptName("dbUpgradeGame", upgradeLevel));
    }

    /**
     * Queues the init file only when the create file exists; if the create file is missing,
     * nothing is queued and false is returned.
     */
    private boolean loadGameCreate() {
        if (loadScript("dbCreateGame.sql")) return loadScript("dbInitializeGame.sql");
        return false;
    }

    private boolean loadGameUpgrade(int upgradeLevel) {
        return loadScript(upgradeScriptName("dbUpgradeGame", upgradeLevel));
    }

    private void unloadGameCreate() {
        unloadScript("dbCreateGame.sql");
    }

    private void unloadGameInit() {
        unloadScript("dbInitializeGame.sql");
    }

    private void unloadGameUpgrade(int upgradeLevel) {
        unloadScript(upgradeScriptName("dbUpgradeGame", upgradeLevel));
    }

    @Override
    String getCreateScript() {
        String script = "";
        script += basicCreateScript();
        script += gameCreateScript();
        return script;
    }

    @Override
    String getInitScript() {
        String script = "";
        script += basicInitScript();
        script += gameInitScript();
        return script;
    }

    @Override
    String getUpgradeScript(int upgrade) {
        return gameUpgradeScript(upgrade);
    }

    @Override
    boolean prepareBase() {
        // Game files are queued only after both basic files were found, since a false from
        // loadBasic skips loadGameCreate.
        if (loadBasic()) return loadGameCreate();
        return false;
    }

    @Override
    boolean loadUpgrade(int upgrade) {
        return loadGameUpgrade(upgrade);
    }

    @Override
    void unloadCreateScripts() {
        unloadBasicCreate();
        unloadGameCreate();
    }

    @Override
    void unloadInitScripts() {
        unloadBasicInit();
        unloadGameInit();
    }

    @Override
    void unloadUpgrade(int upgrade) {
        unloadGameUpgrade(upgrade);
    }
}
