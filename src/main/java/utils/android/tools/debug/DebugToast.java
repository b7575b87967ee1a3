/*
 * Static toast helpers that need init(Application) first, because every method uses the stored
 * context. show displays only while the debug flag is set, mustShow displays a custom centred
 * layout whenever it is called, and cmd displays only when isRelease is false. The mustShow and
 * cmd variants share one Toast instance and give it a newly inflated view each time.
 */
package utils.android.tools.debug;

import android.app.Application;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.project.utils.init.InitAppValue;

import com.community.custom.android.R;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.encryption.SignatureTools;

/**
 * 方便 吐丝
 */
public class DebugToast {
	private static Application context;
	private static Toast toast;
	private static boolean isDebug;
	public static boolean isRelease;

	public static void init(Application context) {
		DebugToast.context = context;
		// isRelease is true only when the configured signing-key MD5 equals the MD5 computed for
		// this package's signature.
		isRelease = InitAppValue
				.getInstance()
				.getSignPubKeyMd5()
				.equals(new SignatureTools(context, context.getPackageName())
						.getMd5());
	}

	public static boolean isDebug() {
		return isDebug;
	}

	public static void setDebug(boolean isDebug) {
		DebugToast.isDebug = isDebug;
	}

	public static void show(String msg) {
		// Uses a new standard toast rather than the shared one, and also logs the message.
		if (isDebug) {
			try {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				DebugLog.d("toast", msg);
			} catch (Exception e) {
				// Failures, such as a null context before init, are only printed, so nothing is
				// shown.
				e.printStackTrace();
			}
		}

	}

	public static void mustShow(int msg) {
		// msg is a string resource id; this lookup is outside any try, so calling it before init
		// throws.
		Resources resources = context.getResources();
		String string = resources.getString(msg);
		mustShow(string);

	}

	public static void mustShow(String msg) {
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.toast_dialog, null);
			TextView text = (TextView) view.findViewById(R.id.toast_text);
			text.setText(msg);
			// The Toast is created once and then reused, with its view replaced, for every later
			// call.
			if (toast == null) {
				toast = new Toast(context);
			}
			toast.setDuration(Toast.LENGTH_SHORT);
			// The second and third arguments are pixel offsets, so zero keeps the toast centred.
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * resId is an image resource set as the icon's background; the icon is made visible, unlike in
	 * the text-only mustShow.
	 */
	public static void mustShow(int resId, String msg) {
		try {
			View view = LayoutInflater.from(context).inflate(
					R.layout.toast_dialog, null);
			TextView text = (TextView) view.findViewById(R.id.toast_text);
			text.setText(msg);
			ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			iv_icon.setVisibility(View.VISIBLE);
			iv_icon.setBackgroundResource(resId);
			if (toast == null) {
				toast = new Toast(context);
			}
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cmd(String msg) {
		// Uses a separate layout, and its visibility depends on the signature check in init rather
		// than on setDebug.
		if (!isRelease) {
			try {
				View view = LayoutInflater.from(context).inflate(
						R.layout.toast_dialog_cmd, null);
				TextView text = (TextView) view.findViewById(R.id.toast_text);
				text.setText(msg);
				if (toast == null) {
					toast = new Toast(context);
				}
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(view);
				toast.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
