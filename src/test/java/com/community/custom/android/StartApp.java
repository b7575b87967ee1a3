/*
 * Runs the app from a cold launch against a server started in the same test. It builds the
 * launcher, then keeps building whatever activity the current one started, idling the main looper
 * after each, until a screen starts nothing further. It then prints that screen's class name and
 * title, plus the visible texts of a showing dialog or else of the activity window. Finally it
 * renders the same view tree into a 480 by 800 PNG.
 */
package com.community.custom.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.community.custom.android.activity.Activity_FristStart;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.EstateServer;

/**
 * The start (README): the stand-in server, then the launcher as Android starts it; each screen it opens is
 * started in turn. Prints the screen that shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		EstateServer server = EstateServer.start();
		Activity a = Robolectric.buildActivity(Activity_FristStart.class).setup().get();
		// 600 ms outlasts the launcher's 500 ms delay, so the start it posts has run before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
			// Each intent is turned back into its activity class by name and built with that same
			// intent, so its extras reach the next screen.
			a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		}
		Dialog d = ShadowDialog.getLatestDialog();
		// A dialog still showing covers the activity, so its decor view is what gets printed and
		// drawn; a latest dialog that is no longer showing falls back to the activity window.
		View root = d != null && d.isShowing() ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
		System.out.println("screen: " + a.getClass().getSimpleName() + (root != a.getWindow().getDecorView() ? " (dialog shown)" : "") + ", title: " + a.getTitle());
		texts(root);
		// The tree is measured and laid out at exactly the bitmap's 480 by 800 size before
		// drawing, so the drawing fills the whole image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		server.stop();
	}

	private static void texts(View v) {
		// INVISIBLE and GONE both stop the walk here, so no text inside a hidden parent is
		// printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
