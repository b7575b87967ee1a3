/*
 * Runs the add-plate dialog, where the user types a plate and picks 中型车 or 小型车. Submitting checks
 * the plate, asks the server for its model, saves the plate if it is new and fires EVENT_ONCLICK
 * with the plate and type. While typing, the text is capped at 8 characters, and once 7 or more
 * are present the model is looked up. A known model locks the type choice, shown by a grey
 * outline; otherwise the choice stays open, shown in blue. Callers add listeners, then pass the
 * inflated layout to init.
 */
package com.community.custom.android.activity.washcar;

import android.app.Dialog;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_CarwashCarmodel;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashCarmodel;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

/**
 * 新车车牌ViewHolder
 * 
 */
public class ViewHold_DialogNewCar extends AbsViewHolder implements Serializable, IViewFastInject {
	@ViewInject(R.id.label_carnumber)
	public TextView label_carnumber;
	@ViewInject(R.id.label_cartype)
	public TextView label_cartype;

	@ViewInject(R.id.tv_cartype1)
	public TextView tv_cartype1;
	@ViewInject(R.id.tv_cartype2)
	public TextView tv_cartype2;

	/**
	 * The type label that the lock and unlock styling applies to; it is set by init, by the type
	 * clicks and by the lookup.
	 */
	public TextView current_textView;

	@ViewInject(R.id.et_carnumber)
	public EditText et_carnumber;

	@ViewInject(R.id.btn_submit)
	public Button btn_submit;
	@ViewInject(R.id.btn_cancel)
	public Button btn_cancel;

	private Dialog dialog;

	private String type1_name = "中型车";
	private String type2_name = "小型车";
	/**
	 * Holds type1_name or type2_name. When saving, onSubmit stores the first as "1" and any other
	 * as "2".
	 */
	private String current_type = type1_name;

	@Override
	public View init(View view) {
		ViewUtils.inject(this, view);
		dialog = new Dialog(view.getContext(), R.style.MyDialog);
		dialog.setContentView(view);
		dialog.show();

		dialog.setCanceledOnTouchOutside(true);

		current_textView = tv_cartype1;
		current_type = type1_name;
		tv_cartype1.setBackgroundResource(R.drawable.round_blue_font_empty);

		et_carnumber.addTextChangedListener(new TextWatcher() {
			// Set when the text is cut to 8 characters, because the setText below runs this
			// watcher again. The flag makes that nested pass skip the lookup.
			boolean isTextLen8 = false;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Editable editable = et_carnumber.getText();
				int len = editable.length();

				// For example, pasting up to 9 characters with the cursor at 9 keeps the first 8
				// and moves the cursor to 8.
				if (len > 8) {
					isTextLen8 = true;
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					// 截取新字符串
					String newStr = str.substring(0, 8);
					et_carnumber.setText(newStr);
					editable = et_carnumber.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);

				} else if (len >= 7) {
					// With 7 or 8 characters the lookup runs on every change. The only exception
					// is the pass caused by the cut above, which just clears the flag.
					if (isTextLen8) {
						isTextLen8 = false;
						return;
					}
					Http_CarwashCarmodel http = new Http_CarwashCarmodel();
					http.license_plate_number = et_carnumber.getText().toString();
					TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
							.setOnFinishListen(new TaskOnFinishListen() {

								@Override
								public void onFinish(Task task) {
									GsonParse<Data_CarwashCarmodel> gson = new GsonParse<Data_CarwashCarmodel>() {
									}.parse(task);
									switch (gson.getStatus()) {
									case SUSSCESS:
										try {
											Data_CarwashCarmodel data = gson.getGson();
											// Only models 1 and 2 lock the choice: both labels
											// lose their outline and the matching one gets a grey
											// outline. Any other model, an exception or a failed
											// request unlocks instead.
											if (data.result.car_model == 1 || data.result.car_model == 2) {
												isLock = true;
												tv_cartype1.setBackgroundDrawable(null);
												tv_cartype2.setBackgroundDrawable(null);
												if (data.result.car_model == 1) {
													current_textView = tv_cartype1;
													tv_cartype1
															.setBackgroundResource(R.drawable.round_gray_a0_emity);
												}
												if (data.result.car_model == 2) {
													current_textView = tv_cartype2;
													tv_cartype2
															.setBackgroundResource(R.drawable.round_gray_a0_emity);
												}

											} else {
												isLock = false;
												unLock();
											}
										} catch (Exception e) {
											e.printStackTrace();
											isLock = false;
											unLock();
										}

										break;
									default:
										isLock = false;
										unLock();
										break;
									}

								}
							}).startTask(TaskServiceFactory.Service.Android);
				} else if (len < 7) {
					// With fewer than 7 characters the choice is unlocked again.
					isLock = false;
					unLock();
				}
			}
		});

		return view;
	}

	/** 号码符合规则时,无论怎么输入车牌, 车型不能再选择. **/
	private boolean isLock = false;

	/**
	 * Puts the blue outline back on current_textView only; the other label keeps its background.
	 */
	public void unLock() {
		current_textView.setBackgroundResource(R.drawable.round_blue_font_empty);
	}

	/**
	 * Ignored while a looked-up model locks the choice. Otherwise it moves the blue outline to 中型车
	 * and records that type.
	 */
	@OnClick({ R.id.tv_cartype1 })
	public void onSelectCarType1(View view) {
		if (isLock) {
			return;
		}
		tv_cartype1.setBackgroundResource(R.drawable.round_blue_font_empty);
		tv_cartype2.setBackgroundDrawable(null);
		current_type = type1_name;
		current_textView = (TextView) view;
	}

	/**
	 * Same as the handler above, for 小型车.
	 */
	@OnClick({ R.id.tv_cartype2 })
	public void onSelectCarType2(View view) {
		if (isLock) {
			return;
		}
		tv_cartype2.setBackgroundResource(R.drawable.round_blue_font_empty);
		tv_cartype1.setBackgroundDrawable(null);
		current_type = type2_name;
		current_textView = (TextView) view;
	}

	/**
	 * Hides the keyboard, then closes the dialog without saving or notifying.
	 */
	@OnClick({ R.id.btn_cancel })
	public void onCancel(View view) {
		SimulationEvent.onHideSoftKeyboardByView(view);
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isCarnumberNO(String carnumber) {
		String xing = "([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]" + "{1}[A-Z]{1}"
				+ "(([0-9]{5}[DF])|([DF]([A-HJ-NP-Z0-9])[0-9]{4})))" + "|([京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]" + "{1}[A-Z]{1}" + "[A-HJ-NP-Z0-9]{4}"
				+ "[A-HJ-NP-Z0-9挂学警港澳]{1})";
		if (carnumber.matches(xing)) {
			return true;
		}
		return false;
	}

	/**
	 * 确定提交点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.btn_submit })
	public void onSubmit(final View v) {
		// Empty or malformed plates are rejected with a toast before any request. Otherwise a
		// server model of 1 or 2 overrides the user's choice. For example, model 2 saves type "2"
		// and reports the plate, two spaces, then 小型车.
		SimulationEvent.onHideSoftKeyboardByView(v);
		if ("".equals(et_carnumber.getText().toString())) {
			DebugToast.mustShow("车牌号不能为空");
			return;
		}

		if (!isCarnumberNO(et_carnumber.getText().toString())) {
			DebugToast.mustShow("车牌号不符合车牌规则");
			return;
		}

		Http_CarwashCarmodel http = new Http_CarwashCarmodel();
		http.license_plate_number = et_carnumber.getText().toString();

		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
				.setOnFinishListen(new TaskOnFinishListen() {

					@Override
					public void onFinish(Task task) {
						GsonParse<Data_CarwashCarmodel> gson = new GsonParse<Data_CarwashCarmodel>() {
						}.parse(task);
						switch (gson.getStatus()) {
						case SUSSCESS:
							if (gson.getGson().result.car_model != 0) {
								if (gson.getGson().result.car_model == 1) {
									current_type = type1_name;
								} else if (gson.getGson().result.car_model == 2) {
									current_type = type2_name;
								}
							}
							// A plate already stored is not added again and no event fires. The
							// dialog closes in every outcome, including a failed request.
							if (SQLHelper_WashCar.searchCarHistoryExist(et_carnumber.getText().toString())) {
								DebugToast.mustShow(et_carnumber.getText().toString() + "已经存在,请不要添加重复的车辆");
							} else {
								SQLHelper_WashCar.addNewCar(et_carnumber.getText().toString(), type1_name.equals(current_type) ? "1" : "2");

								notifyEvents(v, EVENT_ONCLICK, et_carnumber.getText().toString() + "  "
										+ current_type);
							}

							break;
						default:
							DebugToast.mustShow(gson.getMessage());
							break;
						}
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).startTask(TaskServiceFactory.Service.Android);
	}
}
