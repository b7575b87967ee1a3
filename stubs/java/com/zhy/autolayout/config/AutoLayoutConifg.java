// Stand-in for the zhy autolayout library (not served): design size from the manifest meta-data (design_width, design_height), screen width from the device.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoLayoutConifg {
	private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();
	private int designWidth, screenWidth;

	public static AutoLayoutConifg getInstance() {
		return INSTANCE;
	}

	/** The screen size is the whole display's, system bars included. */
	public AutoLayoutConifg useDeviceSize() {
		return this;
	}

	public void init(Context context) {
		Bundle meta;
		try {
			meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		if (meta == null || meta.getInt("design_width") <= 0 || meta.getInt("design_height") <= 0) {
			throw new RuntimeException("meta-data design_width and design_height missing in the manifest");
		}
		designWidth = meta.getInt("design_width");
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}

	public int getDesignWidth() {
		return designWidth;
	}

	public int getScreenWidth() {
		return screenWidth;
	}
}
