package app.language;

/**
 * Knows the installed game version, which the online server compares with its own.
 */
public abstract class VersionManager {
    protected int version;

    /**
     * Reads the version from the platform.
     */
    public abstract void resolveVersion();

    public int getVersion() {
        return version;
    }
}
