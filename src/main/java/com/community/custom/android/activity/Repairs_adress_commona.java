/*
 * Shows a dialog with one editable address field and returns its text through a callback. The
 * constructor loads the layout, binds views and click handlers with xUtils, sets the title and
 * shows the dialog right away, so setName fills a field already on screen. Save passes the text to
 * the listener and closes; back only closes.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class Repairs_adress_commona extends Dialog {
	@ViewInject(R.id.comment_edit_adress)
	public EditText comment_edit_adress;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.comment_btn_save)
	public Button comment_btn_save;

	@OnClick(R.id.leftBtnId)
	public void onBack(View v) {
		dismiss();
	}

	@OnClick(R.id.comment_btn_save)
	public void comment_btn_save(View v) {
		// With no listener set, the text is dropped but the dialog still closes.
		if (onResult != null) {
			onResult.getString(comment_edit_adress.getText().toString());
		}
		dismiss();
	}

	OnResult onResult;

	public void setOnResult(OnResult onResult) {
		this.onResult = onResult;
	}

	/**
	 * 选择地址回调
	 * 
	 */
	public interface OnResult {
		public void getString(String add);
	}

	public Repairs_adress_commona(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.activity_repairs_adress_commona);
		// Must come after setContentView, since the views are found in the decor view; the title
		// line below depends on it.
		ViewUtils.inject(this, getWindow().getDecorView());
		titleNameTvId.setText(R.string.tab_repairs_dress);
		show();
	}

	public Repairs_adress_commona() {
		super(null);
	}

	/**
	 * 设置地址文字
	 * 
	 * @param address
	 */
	public void setName(String address) {
		comment_edit_adress.setText(address);
	}

	private void initTitle() {
		super.setTitle(R.string.tab_repairs_dress);
	}

}
