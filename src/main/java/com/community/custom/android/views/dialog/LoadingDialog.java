/*
 * Static factories for the app's dialogs: loading spinners with or without a cancel button, a
 * confirm/cancel query dialog, and a general prompt with a row of buttons. The loading factories
 * return dialogs that are not yet shown, while createCommoneDialog shows its dialog before filling
 * in its custom layout and returns it already visible. Button clicks in the prompt report the code
 * of the tapped button to a CustomSelectScrollListener.
 */
package com.community.custom.android.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.views.LoadingAnimation;

import utils.android.tools.debug.DebugToast;

public final class LoadingDialog {

    /**
     * Uses msgId 0, which falls back to the default loading text, and allows cancelling.
     */
    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, 0, true);
    }


    public static Dialog createLoadingDialogNoClose(Context context) {
        Dialog loadingDialog = new Dialog(context, R.style.theme_dialog_alert);
        loadingDialog.setContentView(R.layout.loading_progress_style_noclose);
        ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.loading);
        progressBar.setIndeterminateDrawable(new LoadingAnimation(context, 4));
        // Although this layout has no close button, a touch outside the dialog can still dismiss
        // it.
        loadingDialog.setCanceledOnTouchOutside(true);
        return loadingDialog;
    }

    public static Dialog createLoadingDialog(Context context, int msgId, boolean cancel) {
        final Dialog loadingDialog = new Dialog(context, R.style.theme_dialog_alert);
        loadingDialog.setContentView(R.layout.loading_progress_style);
        ProgressBar progressBar = (ProgressBar) loadingDialog.findViewById(R.id.loading);
        progressBar.setIndeterminateDrawable(new LoadingAnimation(context, 4));
        TextView msgTextView = (TextView) loadingDialog.findViewById(R.id.text);
        // 0 selects the default R.string.loading text; any other value is read as a string
        // resource id.
        if (msgId == 0) {
            msgTextView.setText(context.getString(R.string.loading));
        } else {
            msgTextView.setText(context.getString(msgId));
        }
        ImageButton cancelBtn = (ImageButton) loadingDialog.findViewById(R.id.cancelBtnId);
        // When cancel is false, the close button is hidden and both back-press and outside-touch
        // cancelling are turned off by the two calls below.
        if (cancel) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingDialog.dismiss();
                }
            });
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(cancel);
        return loadingDialog;
    }


    public static Dialog createQueryDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(titleId);
        dialog.setMessage(messageId);
        dialog.setPositiveButton(R.string.ensure, listener);
        // A null listener on the negative button means cancel only closes the dialog.
        dialog.setNegativeButton(R.string.cancel, null);
        return dialog.create();
    }


    /**
     * 通用的提示框
     *
     * @param context
     * @param title
     * @param content
     * @param allButton
     */
    public static Dialog createCommoneDialog(final Context context, final String title,
                                             final String content,
                                             final CustomSelectScrollListener selectScrollListener,
                                             final int[] allButton, final String[] allButtonName, int iconId) {

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before getWindow and setContentView, so its window exists when the
        // custom layout replaces the default content.
        dialog.show();
        Window window = dialog.getWindow();

        // With exactly one button, back-key presses are consumed and a toast is shown instead, so
        // the dialog cannot be closed with back.
        if (allButton.length == 1) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        DebugToast.mustShow("请更新最新版本");
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        window.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null));
        ((TextView) window.findViewById(R.id.titleTvId)).setText(title);
        ((TextView) window.findViewById(R.id.contentTvId)).setText(content);

        ImageView iconIvId = (ImageView) window.findViewById(R.id.iconIvId);

        // iconId 0 hides the icon; any other value is used as its background resource.
        if (iconId == 0) {
            iconIvId.setVisibility(View.GONE);
        } else {
            iconIvId.setVisibility(View.VISIBLE);
            iconIvId.setBackgroundResource(iconId);
        }

        //按钮的大小和间距
        final int normalMargin = (int) (GlobalUtils.getDensity(context) * 20);
        int normalWidth = (int) (GlobalUtils.getDensity(context) * 110);
        int normalHeight = (int) (GlobalUtils.getDensity(context) * 40);

        LinearLayout selectTypeLLId = (LinearLayout) window.findViewById(R.id.selectTypeLLId);
        selectTypeLLId.removeAllViews();

        // allButtonName must have at least as many entries as allButton, because each button takes
        // its label from the same index.
        for (int i = 0; i < allButton.length; i++) {
            final TextView textView = new TextView(context);
            textView.setTextAppearance(context, R.style.textview_white_small_middle);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(normalWidth, normalHeight);
            // Only when there are several buttons is the first one gray; a single button is green.
            if (i == 0 && allButton.length > 1) {
                textView.setBackgroundResource(R.drawable.finance_gray);
            } else {
                textView.setBackgroundResource(R.drawable.custom_green);
            }
            params.setMargins(normalMargin, normalMargin, normalMargin, normalMargin);
            textView.setLayoutParams(params);
            textView.setText(allButtonName[i]);
            textView.setGravity(Gravity.CENTER);
            // The button's code is stored as its tag and read back on click, so each listener
            // reports the code of its own button.
            textView.setTag(allButton[i]);
            DebugToast.show("setonClick");
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    DebugToast.show("onClick");
                    selectScrollListener.selectType((Integer) textView.getTag());
                }
            });
            selectTypeLLId.addView(textView);
        }
        // The dialog returned is already showing.
        return dialog;
    }
}
