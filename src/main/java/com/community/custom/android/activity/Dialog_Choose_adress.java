/*
 * Dialog offering two text choices and a back icon. Picking a choice reports its text and a fixed
 * id (1 for the first, 3 for the second) to the registered OnResult, then dismisses the dialog.
 * The constructor shows the dialog before injecting the annotated views, so the window's view tree
 * exists when ViewUtils looks them up.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Dialog_Choose_adress extends Dialog {
    @ViewInject(R.id.iv_choose_back) public ImageView iv_choose_back;
    @ViewInject(R.id.complete_one) public TextView    complete_one;
    @ViewInject(R.id.complete_two) public TextView    complete_two;
    private int id ;
    public Dialog_Choose_adress(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.activity_choose_adress);
        show();
        ViewUtils.inject(this,getWindow().getDecorView());
        complete_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = 1;
                if(onResult != null){
                    onResult.getString(complete_one.getText().toString(),id);
                }
                dismiss();
            }
        });
        complete_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = 3;
                if(onResult != null){
                    onResult.getString(complete_two.getText().toString(),id);
                }
                dismiss();
            }
        });
        iv_choose_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Writes the name into the first choice while that choice is clickable, and otherwise into the
     * second.
     */
    public void setName(String name) {
        // 添加  房间号
        if(complete_one.isClickable()){
            complete_one.setText(name);
        }else{
            complete_two.setText(name);
        }
    }
    /**
     * Optional. When it is null, a choice still dismisses the dialog but reports nothing.
     */
    OnResult onResult;

    public void setOnResult(OnResult onResult) {
        this.onResult = onResult;
    }

    public interface OnResult {
        public void getString(String value,int id);

    }
}
