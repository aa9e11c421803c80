// Stand-in for androidx FileProvider: getUriForFile builds a content Uri from the authority and the file name.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Hands out content Uris for files shared with other apps. */
public class FileProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority).appendPath(file.getName()).build();
    }
}
