/*
 * Binds the dialog_jpush_like_ios layout and closes the hosting activity when its submit button is
 * pressed. getView inflates the layout once and caches it. init then binds the annotated widgets
 * and click handler to the given view, and the button responds only after that. Listeners passed
 * to addViewEvent are ignored.
 */
package com.community.custom.android.activity.washcar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ViewHold_Dialog_JPush_Like_IOS implements IViewGet, IViewFastInject {

	@ViewInject(org.jaltafen.library.R.id.title)
	public TextView title;
	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	@ViewInject(R.id.layout)
	public RelativeLayout layout;
	@ViewInject(R.id.text)
	public TextView text;
	@ViewInject(R.id.iv_line)
	public ImageView iv_line;
	@ViewInject(R.id.sl_content)
	public ScrollView sl_content;

	private View rootView;

	@Override
	public View getView(Context context) {
		// Later calls return the same view and ignore the context passed.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.dialog_jpush_like_ios, null);
		}
		return rootView;
	}

	private Activity activity;

	public ViewHold_Dialog_JPush_Like_IOS(Activity activity) {
		this.activity = activity;
	}

	@OnClick({ R.id.btn_submit })
	public void onClick(final View v) {
		activity.finish();
	}

	@Override
	public View init(View view) {
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void addViewEvent(IViewEvent event) {

	}

}
