/*
 * Activity that only forwards its saved state to the platform's onCreate and adds nothing.
 */
package org.jaltafen.utils.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class DialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
