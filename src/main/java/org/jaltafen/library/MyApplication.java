/*
 * Application subclass whose onCreate only runs the framework's default setup.
 */
package org.jaltafen.library;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
