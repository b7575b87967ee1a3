/*
 * Shows a focusable full-screen popup with a confirmation prompt and cancel and confirm buttons,
 * both of which forward to one OnClick callback together with the popup itself. The callback tells
 * the two apart by the view it receives and has to dismiss the popup, since nothing here does;
 * with no callback set, clicks do nothing.
 */
package com.community.custom.android.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Dialog_House_Change extends PopupWindow {

    @ViewInject(R.id.tv_text)
    public TextView tv_text;
    @ViewInject(R.id.cancel_call)
    public TextView cancel_call;//取消
    @ViewInject(R.id.callphone)
    public TextView callphone;//确定
    @ViewInject(R.id.txtView_call)
    public TextView txtView_call;


    public Dialog_House_Change(Context context) {
        // MATCH_PARENT in both directions with focusable true makes the popup cover the window and
        // take input focus.
        super(LayoutInflater.from(context).inflate(R.layout.call_phone, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View contentView=getContentView();
        ViewUtils.inject(this, contentView);
        // Replaced by the half-transparent black ColorDrawable set at the end of the constructor,
        // which is the background the popup keeps.
        setBackgroundDrawable(new BitmapDrawable());
        cancel_call.setText("取消");
        txtView_call.setText("确定更换默认房屋?");
        cancel_call.setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(v, Dialog_House_Change.this);
                }
            }
        });

        callphone.setText("确定");
        callphone.getPaint().setFakeBoldText(true);
        callphone.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(v, Dialog_House_Change.this);
                }
            }
        });

        ColorDrawable colorDrawable = new ColorDrawable(context.getResources().getColor(R.color.half_alpha_black));
        setBackgroundDrawable(colorDrawable);
    }

    @ViewInject(org.jaltafen.library.R.id.line1)
    public ImageView line1;
    @ViewInject(R.id.line2)
    public ImageView line2;

    /**
     * Null until setOnClick is called; setOnClick returns this so it chains after the constructor.
     */
    OnClick onClick;

    public OnClick getOnClick() {
        return onClick;
    }

    public Dialog_House_Change setOnClick(OnClick onClick) {
        this.onClick = onClick;
        return this;
    }

    public interface OnClick {
        public void onClick(View v, PopupWindow dialog);
    }
}
