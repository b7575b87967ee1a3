/*
 * Shows a dialog where a contact name and phone number are edited and hands both back through a
 * callback. Each context constructor loads the layout, binds the annotated views and click
 * handlers with xUtils, sets the title and shows the dialog at once, so setName and setPhone fill
 * a dialog already on screen. Save passes both texts to the listener and closes; back closes
 * without calling it.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Repair_relation extends Dialog {
	@ViewInject(R.id.repairs_rela_lay)
	public LinearLayout repairs_rela_lay;
	@ViewInject(R.id.repairs_relation_lay)
	public LinearLayout repairs_relation_lay;
	@ViewInject(R.id.repairs_relation_name)
	public EditText repairs_relation_name;
	@ViewInject(R.id.repairs_relation_num)
	public EditText repairs_relation_num;
	@ViewInject(R.id.repairs_relation_save)
	public Button repairs_relation_save;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;

	@OnClick(R.id.leftBtnId)
	public void onBack(View v) {
		dismiss();
	}

	@OnClick(R.id.repairs_relation_save)
	public void repairs_relation_save(View v) {
		// With no listener set, the entered text is dropped, but the dialog still closes.
		if (onResult != null) {
			onResult.getString(repairs_relation_name.getText().toString(), repairs_relation_num.getText().toString());
		}
		dismiss();
	}

	/**
	 * Set only through setOnResult and may stay null.
	 */
	OnResult onResult;

	public void setOnResult(OnResult onResult) {
		this.onResult = onResult;
	}

	/**
	 * 联系人回调
	 * 
	 */
	public interface OnResult {
		public void getString(String name, String num);
	}

	public Repair_relation(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.activity_repair_relation);
		// Injection must follow setContentView, because the views are looked up in the window's
		// decor view; until then titleNameTvId is null and the next line would fail.
		ViewUtils.inject(this, getWindow().getDecorView());
		titleNameTvId.setText(R.string.title_relation);
		show();
	}

	public Repair_relation(Context context) {
		super(context);
		setContentView(R.layout.activity_repair_relation);
		ViewUtils.inject(this, getWindow().getDecorView());
		titleNameTvId.setText(R.string.title_relation);
		show();
	}

	/**
	 * No layout is set and nothing is injected here, so every view field stays null.
	 */
	public Repair_relation() {
		super(null);
	}

	public void setName(String name) {
		repairs_relation_name.setText(name);
	}

	public void setPhone(String phone) {
		repairs_relation_num.setText(phone);
	}

}
