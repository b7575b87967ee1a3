/*
 * Wraps one private SharedPreferences file opened in the constructor, with a single editor shared
 * by put, clear, commit and operation. put and clear apply their edits right away, while edits
 * made on the editor elsewhere are written only by commit.
 */
package org.jaltafen.utils.android.data.save;

import android.content.Context;
import android.content.SharedPreferences;

public class AndroidShare {
    private Context context;
    private String filename;
    SharedPreferences.Editor localEditor;
    private SharedPreferences settings;

    public interface IExcute {
        void get(SharedPreferences sharedPreferences);

        void put(SharedPreferences.Editor editor);
    }

    /**
     * Writes the shared editor's pending edits synchronously and returns this for chaining.
     */
    public AndroidShare commit() {
        this.localEditor.commit();
        return this;
    }

    public AndroidShare(Context context, String filename) {
        this.filename = filename;
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        this.settings = sharedPreferences;
        this.localEditor = sharedPreferences.edit();
    }

    /**
     * Applied at once, so get() sees it.
     */
    public void put(String key, String value) {
        this.localEditor.putString(key, value).apply();
    }

    public String get(String key) {
        return this.settings.getString(key, null);
    }

    /**
     * Missing keys yield def; a stored value is returned as is.
     */
    public String get(String key, String def) {
        String string = this.settings.getString(key, null);
        if (string == null) {
            return def;
        }
        return string;
    }

    // Hands this instance's editor and the preferences of the given file to the callback
    public SharedPreferences operation(Context context, String name, IExcute iExcute) {
        // The callback's put runs before its get, and its editor writes to this instance's file,
        // not to name; nothing here applies those edits.
        SharedPreferences settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (iExcute != null) {
            iExcute.put(this.localEditor);
            iExcute.get(settings);
        }
        return settings;
    }

    public void clear() {
        this.localEditor.clear().apply();
    }

    /**
     * Uses a fresh editor on the named file and commits synchronously, unlike clear(), which
     * applies.
     */
    public void clear(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
