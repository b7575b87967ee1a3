/*
 * Turns a file into a Uri. From API 24 it goes through the FileProvider authority, which the
 * manifest must declare; below that it is a plain file Uri.
 */
package me.lxz.photopicker.camera;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UriUtils {

    public static Uri file2Uri(Context context, File file) {
        if (Build.VERSION.SDK_INT > 23) {
            return FileProvider.getUriForFile(context, "com.community.custom.android.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
