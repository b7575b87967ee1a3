// Stand-in for the zhy autolayout library (not served): base activity of the app's screens; layouts are scaled with AutoUtils.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
