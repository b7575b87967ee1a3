/*
 * Declares an Activity subclass with no layout or behaviour of its own.
 */
package com.community.custom.android;

import android.app.Activity;

public class MainActivity extends Activity {

}
