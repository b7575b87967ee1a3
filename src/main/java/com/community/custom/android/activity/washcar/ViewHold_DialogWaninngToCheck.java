/*
 * Holds the widgets of a warning confirmation dialog: title, type-selection row, cancel and submit
 * buttons, content text and icon. Each field is tagged by id for TAInjectView injection, and the
 * class has no behaviour of its own.
 */
package com.community.custom.android.activity.washcar;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.custom.android.R;

import utils.android.mark.TAInjectView;

/**
 * 警告确认对话框ViewHolder
 * 
 */
public class ViewHold_DialogWaninngToCheck {

	/** 标题 **/
	@TAInjectView(id = R.id.titleTvId)
	public TextView titleTvId;

	/** 选择类型 **/
	@TAInjectView(id = R.id.selectTypeLLId)
	public LinearLayout selectTypeLLId;

	/** 取消 **/
	@TAInjectView(id = R.id.btn_cancel)
	public Button btn_cancel;

	/** 提交 **/
	@TAInjectView(id = R.id.btn_submit)
	public Button btn_submit;

	/** 内容 **/
	@TAInjectView(id = R.id.contentTvId)
	public TextView contentTvId;

	@TAInjectView(id = R.id.iconIvId)
	public ImageView iconIvId;
}
