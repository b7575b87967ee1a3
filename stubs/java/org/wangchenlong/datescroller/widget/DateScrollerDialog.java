// Stand-in for the wangchenlong date scroller (not served): a date dialog on android.app.DatePickerDialog.
package org.wangchenlong.datescroller.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

import java.util.Calendar;

/** Picks year, month and day between min and max; the time of day is kept from the current time. */
public class DateScrollerDialog extends DialogFragment {
	private String title;
	private long min, max, current;
	private OnDateSetListener callback;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(current);
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				calendar.set(year, month, day);
				callback.onDateSet(DateScrollerDialog.this, calendar.getTimeInMillis());
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.getDatePicker().setMinDate(min);
		dialog.getDatePicker().setMaxDate(max);
		dialog.setTitle(title);
		return dialog;
	}

	public static class Builder {
		private final DateScrollerDialog dialog = new DateScrollerDialog();

		/** Only YEAR_MONTH_DAY exists. */
		public Builder setType(Type type) {
			// The type is ignored in this stub, which always picks year, month and day. The
			// library's builder instead keeps the type and uses it to choose which fields the
			// dialog shows.
			return this;
		}

		public Builder setTitleStringId(String title) {
			dialog.title = title;
			return this;
		}

		public Builder setMinMilliseconds(long milliseconds) {
			dialog.min = milliseconds;
			return this;
		}

		public Builder setMaxMilliseconds(long milliseconds) {
			dialog.max = milliseconds;
			return this;
		}

		public Builder setCurMilliseconds(long milliseconds) {
			dialog.current = milliseconds;
			return this;
		}

		public Builder setCallback(OnDateSetListener callback) {
			dialog.callback = callback;
			return this;
		}

		public DateScrollerDialog build() {
			return dialog;
		}
	}
}
