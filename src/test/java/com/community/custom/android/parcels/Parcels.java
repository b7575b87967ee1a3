package com.community.custom.android.parcels;

import static com.community.custom.android.AppTest.started;

import android.app.Activity;

import com.community.custom.android.AppTest;

/** What this area's tests do: follow a link. */
final class Parcels {
	private Parcels() {
	}

	/** The screen a link (Me page row, banner, push) opens from a plain screen, once the server has answered. */
	static <T extends Activity> T open(String link, Class<T> type) {
		return started(AppTest.link(link), type);
	}
}
