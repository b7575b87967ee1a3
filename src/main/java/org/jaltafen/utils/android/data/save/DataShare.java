/*
 * Keeps one process-wide AndroidShare over a fixed file and offers static save and get on it.
 */
package org.jaltafen.utils.android.data.save;

import android.app.Application;
import android.content.Context;

public class DataShare {
    private static String filename = "org.jaltafen.utils.android.data.save.DataShare";
    private static AndroidShare share = null;

    /**
     * The first Application given creates the instance; later calls return it whatever is passed.
     */
    public static AndroidShare getInstance(Application application) {
        if (share == null) {
            share = new AndroidShare(application, filename);
        }
        return share;
    }

    /**
     * Needs startTask or getInstance first; until then share is null and this throws
     * NullPointerException.
     */
    public static void save(Context context, String k, String v) {
        share.put(k, v);
    }

    public static String get(Context context, String tgName, String def) {
        if (share.get(tgName) == null) {
            return def;
        }
        return share.get(tgName);
    }

    public static void startTask(Application application) {
        if (application == null) {
            return;
        }
        share = getInstance(application);
    }
}
