/*
 * AlertDialog with a custom layout holding a title, a message, an optional icon and three buttons:
 * cancel, submit and check. The constructor shows the dialog before setContentView and
 * findViewById, so the views are usable as soon as construction ends, and AutoUtils then scales
 * them. Each text setter makes its button visible. The cancel and submit setters also show the
 * divider line3, while setCheckText hides it. Callers set the texts and click listeners after
 * construction, and touching outside the dialog cancels it.
 */
package com.community.custom.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.zhy.autolayout.utils.AutoUtils;

public class Dialog_Confirm extends AlertDialog {
    TextView          title, content;
    ImageView         line3;
    TextView          tvCheck;
    TextView          tvCancel, tvSubmit;
    RelativeLayout    rlCheck;
    View              background;
    ImageView         icon;
    public Dialog_Confirm(@NonNull Context context) {
        super(context, R.style.versionDialog);
        // The title bar is removed before show and setContentView, because window features must be
        // requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        show();
        setContentView(R.layout.dialog_confirm);

        title = (TextView)findViewById(R.id.title);
        content = (TextView)findViewById(R.id.content);
        line3 = (ImageView)findViewById(R.id.line3);
        tvCheck = (TextView)findViewById(R.id.tv_check);
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        tvSubmit = (TextView)findViewById(R.id.tv_submit);
        rlCheck = (RelativeLayout)findViewById(R.id.rl_check);
        background = findViewById(R.id.background);
        icon = (ImageView)findViewById(R.id.icon);
        // Rescales the inflated views through AutoUtils so their sizes follow the auto-layout
        // scaling.
        AutoUtils.autoSize(getWindow().getDecorView());
        setCanceledOnTouchOutside(true);
    }
    public TextView getTitle() {
        return title;
    }
    /**
     * Only swaps the stored reference and makes the passed view visible. setTitle(String)
     * afterwards writes into that passed view.
     */
    public Dialog_Confirm setTitle(TextView title) {
        this.title = title;
        title.setVisibility(View.VISIBLE);
        return this;
    }
    public ImageView getLine3() {
        return line3;
    }
    public Dialog_Confirm setLine3(ImageView line3) {
        this.line3 = line3;
        return this;
    }
    public TextView getTvCheck() {
        return tvCheck;
    }
    public TextView getTvCancel() {
        return tvCancel;
    }
    public Dialog_Confirm setTvCancel(TextView tvCancel) {
        this.tvCancel = tvCancel;
        return this;
    }
    public RelativeLayout getRlCheck() {
        return rlCheck;
    }
    public Dialog_Confirm setRlCheck(RelativeLayout rlCheck) {
        this.rlCheck = rlCheck;
        return this;
    }
    public void setTitle(String msg) {
        title.setText(msg);
    }
    public void setContent(String msg) {
        content.setText(msg);
    }
    public void setCancelText(String text) {
        line3.setVisibility(View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText(text);
    }
    public void setSubmitText(String text) {
        line3.setVisibility(View.VISIBLE);
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText(text);
    }
    public void setBackgroundClick(View.OnClickListener listener) {
        background.setOnClickListener(listener);
    }
    public void setCancelClick(View.OnClickListener listener) {
        tvCancel.setOnClickListener(listener);
    }
    public void setSubmitClick(View.OnClickListener listener) {
        tvSubmit.setOnClickListener(listener);
    }
    public void setCheckText(String text) {
        // INVISIBLE hides line3 but keeps its space in the layout, unlike GONE.
        line3.setVisibility(View.INVISIBLE);
        tvCheck.setVisibility(View.VISIBLE);
        tvCheck.setText(text);
    }
    public void setCheckClick(View.OnClickListener listener) {
        tvCheck.setOnClickListener(listener);
    }
    /**
     * Sets the resource as the background of the layout's icon view instead of the dialog's own
     * icon, then makes that view visible.
     */
    @Override
    public void setIcon(int resId) {
        icon.setBackgroundResource(resId);
        icon.setVisibility(View.VISIBLE);
    }
    public TextView getContent() {
        return content;
    }
}
