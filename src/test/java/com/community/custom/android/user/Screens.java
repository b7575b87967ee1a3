package com.community.custom.android.user;

import static com.community.custom.android.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What this area's tests do on dialogs, popups and lists, as a finger would. */
final class Screens {
	private Screens() {
	}

	/** The dialog showing now, once it is of this class. */
	static <T extends Dialog> T dialog(Class<T> type) {
		waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	static PopupWindow popup() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the row or cell of a list or grid on screen that shows this text. */
	static void tapItem(AbsListView list, String text) {
		AtomicReference<View> row = new AtomicReference<>();
		waitFor(() -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (find(list.getChildAt(i), text) != null) {
					row.set(list.getChildAt(i));
					return true;
				}
			}
			return false;
		});
		int position = list.getPositionForView(row.get());
		if (!row.get().performClick()) {
			list.performItemClick(row.get(), position, list.getItemIdAtPosition(position));
		}
	}

	/** The view under root that shows this text. */
	static View find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
