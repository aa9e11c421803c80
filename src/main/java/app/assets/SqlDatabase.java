/*
 * Assembles SQL text from Base64-encoded script files under data/db, loaded as strings through a
 * private asset manager. Subclasses choose which files make up a database through the abstract
 * hooks. buildScript and buildUpgradeScript drive those hooks in a fixed order: queue with
 * prepareBase or loadUpgrade, block in finishLoading, read and concatenate, then unload. A read is
 * only valid between finishing the load and the matching unload.
 */
package app.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Disposable;

public abstract class SqlDatabase implements Disposable {
    private final AssetManager assets;

    public SqlDatabase() {
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // Default loaders are off and the text loader set next is the only one, so only String
        // assets load.
        assets = new AssetManager(resolver, false);
        assets.setLoader(String.class, new TextFileLoader(resolver));
    }

    abstract String getCreateScript();

    abstract String getInitScript();

    abstract String getUpgradeScript(int upgrade);

    abstract boolean prepareBase();

    abstract boolean loadUpgrade(int upgrade);

    abstract void unloadCreateScripts();

    abstract void unloadInitScripts();

    abstract void unloadUpgrade(int upgrade);

    boolean fileExists(String path) {
        return assets.getFileHandleResolver().resolve(path).exists();
    }

    String basicCreateScript() {
        return readScript("dbCreateBasic.sql");
    }

    String basicInitScript() {
        return readScript("dbInitializeBasic.sql");
    }

    @Override
    public void dispose() {
        assets.dispose();
    }

    public String buildScript() {
        prepareBase();
        assets.finishLoading();
        String script = "";
        // All create text comes before all init text, for example basic create, layer create,
        // basic init, layer init for a two-layer database.
        script += getCreateScript();
        script += getInitScript();
        unloadCreateScripts();
        unloadInitScripts();
        return script;
    }

    // Script files are stored Base64-encoded
    String readScript(String filename) {
        String path = resolvePath(filename);
        if (fileExists(path)) {
            return Base64Coder.decodeString(assets.get(path, String.class));
        }
        // A file absent from disk yields an empty string, so the concatenation simply skips it.
        return "";
    }

    public String buildUpgradeScript(int[] upgradesNeeded) {
        for (int u : upgradesNeeded) {
            loadUpgrade(u);
        }
        assets.finishLoading();
        String script = "";
        // Each level is read before it is unloaded; a level listed twice is appended twice,
        // because each load adds a reference that its unload removes.
        for (int u : upgradesNeeded) {
            if (getUpgradeScript(u) != null) {
                script += getUpgradeScript(u);
            }
            unloadUpgrade(u);
        }
        return script;
    }

    String resolvePath(String filename) {
        return "data/db/" + filename;
    }

    static String upgradeScriptName(String prefix, int upgradeLevel) {
        // For example ("dbUpgradeGame", 3) gives dbUpgradeGame_3.sql, which resolvePath turns into
        // data/db/dbUpgradeGame_3.sql.
        return prefix + "_" + upgradeLevel + ".sql";
    }

    boolean loadBasic() {
        if (loadScript("dbCreateBasic.sql")) return loadScript("dbInitializeBasic.sql");
        return false;
    }

    boolean loadScript(String filename) {
        String path = resolvePath(filename);
        if (fileExists(path)) {
            assets.load(path, String.class);
            return true;
        }
        return false;
    }

    void unloadBasicCreate() {
        unloadScript("dbCreateBasic.sql");
    }

    void unloadBasicInit() {
        unloadScript("dbInitializeBasic.sql");
    }

    void unloadScript(String filepath) {
        String path = resolvePath(filepath);
        if (fileExists(path)) assets.unload(path);
    }
}
