/*
 * Supplies the career layer shared by the player and team career databases: its create and init
 * scripts, queuing them (create, then init, stopping if create is missing) and unloading each.
 */
package app.assets;

public abstract class CareerDatabase extends SqlDatabase {
    String careerCreateScript() {
        return readScript("dbCreateCareer.sql");
    }

    String careerInitScript() {
        return readScript("dbInitializeCareer.sql");
    }

    boolean loadCareer() {
        if (loadScript("dbCreateCareer.sql")) return loadScript("dbInitializeCareer.sql");
        return false;
    }

    void unloadCareerCreate() {
        unloadScript("dbCreateCareer.sql");
    }

    void unloadCareerInit() {
        unloadScript("dbInitializeCareer.sql");
    }
}
