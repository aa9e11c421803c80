/*
 * Abstract platform hooks for creating files, sharing them and opening SQLite databases. backup
 * builds on createFile: it copies a file to a new file named like the original with "_copy" before
 * the extension.
 */
package app.language;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;

import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public abstract class FileBackup {

    /**
     * Takes the text from the last dot, dot included: "save.db" gives ".db", "a.tar.gz" gives
     * ".gz", and a name without a dot gives "".
     */
    protected static String getExtension(File file) {
        String fileName = file.getName();
        int index = fileName.lastIndexOf(".");

        if (index != -1) {
            return fileName.substring(index);
        } else {
            return "";
        }
    }

    public abstract boolean isAvailable();

    public abstract File createFile(String path);

    public abstract void share(File file);

    public abstract SqliteDatabase createDatabase(String name);

    public File backup(File file) {
        String ext = getExtension(file);
        String name = file.getName();
        // For "save.db" this gives "save", so the copy is named "save_copy.db".
        String nameWithoutExt = name.substring(0, name.length() - ext.length());
        File backupFile = createFile(nameWithoutExt + "_copy" + ext);

        FileHandle original = new FileHandle(file);
        FileHandle backup = new FileHandle(backupFile);
        original.copyTo(backup);

        return backupFile;
    }
}
