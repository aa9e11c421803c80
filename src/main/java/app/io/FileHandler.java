package app.io;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import androidx.core.content.FileProvider;
import app.language.FileBackup;
import app.db.SqliteDatabaseWrapper;
import pl.fennoria.speedwaychallenge22.game.sqlite.SqliteDatabase;

public class FileHandler extends FileBackup {
    private Context context;

    public FileHandler(Context context) {
        this.context = context;
    }

    @Override
    public File createFile(String fileName) {
        // Files live in the app-specific external directory; null selects its root rather than a
        // typed subfolder.
        return new File(this.context.getExternalFilesDir(null), fileName);
    }

    @Override
    public SqliteDatabase createDatabase(String name) {
        return new SqliteDatabaseWrapper(this.context, name);
    }

    /**
     * Opens the file in another app through an ACTION_VIEW intent with read access to its URI;
     * nothing here removes the file.
     */
    @Override
    public void share(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String extension = FileBackup.getExtension(file);
        String mimeType = FileHandler.getExtensionMimeType(extension);
        // The authority is the package name plus a fixed suffix, so it follows the application id
        // of each build.
        String authority = context.getApplicationContext().getPackageName() + ".pl.examplegames.provider";
        Uri uri = FileProvider.getUriForFile(context, authority, file);

        intent.setDataAndType(uri, mimeType);
        // Without this flag the receiving app cannot read the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.context.startActivity(intent);
    }

    private static String getExtensionMimeType(String extension) {
        if (extension.equals(".doc") || extension.equals(".docx")) {
            return "application/msword";
        }

        if (extension.equals(".pdf")) {
            return "application/pdf";
        }

        if (extension.equals(".ppt") || extension.equals(".pptx")) {
            return "application/vnd.ms-powerpoint";
        }

        if (extension.equals(".xls") || extension.equals(".xlsx")) {
            return "application/vnd.ms-excel";
        }

        if (extension.equals(".zip") || extension.equals(".rar")) {
            return "application/zip";
        }
        if (extension.equals(".rtf")) {
            return "application/rtf";
        }

        if (extension.equals(".wav") || extension.equals(".mp3")) {
            return "audio/x-wav";
        }

        if (extension.equals(".gif")) {
            return "image/gif";
        }


        if (extension.equals(".jpg") || extension.equals(".jpeg") || extension.equals(".png")) {
            return "image/jpeg";
        }

        if (extension.equals(".txt")) {
            return "text/plain";
        }

        if (extension.equals(".3gp") ||
                extension.equals(".mpg") ||
                extension.equals(".mpeg") ||
                extension.equals(".mpe") ||
                extension.equals(".mp4") ||
                extension.equals(".avi")
        ) {
            return "video/*";
        }

        return "*/*";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
