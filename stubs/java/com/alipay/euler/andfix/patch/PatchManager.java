// Stand-in for the AndFix hot-patch library (not served): a hot-patch service that applies no patch.
package com.alipay.euler.andfix.patch;

import android.content.Context;

public class PatchManager {
	public PatchManager(Context context) {
	}

	public void init(String appVersion) {
	}

	public void removeAllPatch() {
	}

	public void loadPatch() {
	}

	public void addPatch(String path) {
	}
}
