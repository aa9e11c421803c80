/*
 * Fills the inherited version field with the version code of the installed Android package, read
 * through the package manager.
 */
package app.game.core.platform.io;

import android.content.Context;
import android.content.pm.PackageManager;

import app.language.VersionManager;
import app.log.Logger;

/**
 * Reads the game version from the installed Android package.
 */
public class ContextHelper extends VersionManager {
    private final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }

    @Override
    public void resolveVersion() {
        try {
            // If the package is not found, the error is logged and version keeps its previous
            // value.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("Unable to read the game version", e);
        }
    }
}
