/*
 * Shows a bottom popup with a titled row of icon-and-text choices, one per FinanceAppPopup, and
 * reports a tapped choice to a CustomSelectScrollListener as a type number from 1 to 4. One shared
 * instance comes from getInstance. startDialog stores the context and listener on it, hides the
 * soft keyboard and calls showPopWindow, which builds and shows a new window. Any click then
 * dismisses that window and clears it.
 */
package com.community.custom.android.utils.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.FinanceAppPopup;
import com.community.custom.android.utils.GlobalUtils;

import java.util.List;

import utils.android.view.lxz.WheelHelperByV7;

public class SelectTypePopupWindow implements OnClickListener {

    private Context context;
    private PopupWindow window;

    /**
     * Single shared instance; its context, listener and window are overwritten by each startDialog
     * call.
     */
    private static SelectTypePopupWindow dialogHandler;

    private CustomSelectScrollListener listener;

    private SelectTypePopupWindow(){}

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static SelectTypePopupWindow getInstance(){
        if(null == dialogHandler)
            dialogHandler = new SelectTypePopupWindow();
        return dialogHandler;
    }

    public void startDialog(Context context, final View v, CustomSelectScrollListener listener, int nameId, final List<FinanceAppPopup> titles){
        this.context = context;
        this.listener = listener;
        InputMethodManager inputManager =
                (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);   //获得软键盘管理器
        inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
        showPopWindow(v,nameId, titles);
    }

    /**
     * Uses the context stored by startDialog, so it must not run before that. Each choice's view
     * id is set to its popup's id, which is what onClick switches on.
     */
    public void showPopWindow(final View v,int nameId, final List<FinanceAppPopup> titles){
        LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View view3 = inflater.inflate(R.layout.popup_normal_layout, null);
        LinearLayout popupLL = (LinearLayout) view3.findViewById(R.id.popupLLId);
        ((TextView)view3.findViewById(R.id.titleTvId)).setText(nameId);
        for (FinanceAppPopup popup : titles) {
            TextView textView = new TextView(context);
            textView.setOnClickListener(this);
            textView.setText(popup.getTitle());
            textView.setId(popup.getId());
            LayoutParams lp= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
            textView.setLayoutParams(lp);
            // The gap between icon and text is 10 dp converted to pixels; for example, density 3
            // gives 30 px.
            textView.setCompoundDrawablePadding((int) (10 * GlobalUtils.getDensity(context)));
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextAppearance(context, R.style.textview_black_small);
            // popup.getImage() is used as a drawable resource id and shown above the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(popup.getImage()), null, null);
            popupLL.addView(textView);
        }
        window = new PopupWindow(view3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
        // 设置动画效果
        window.setAnimationStyle(R.style.menu_anim);
        window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
        WheelHelperByV7.doMarginInBottom(window, context, view3);
        view3.findViewById(R.id.hideTvId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A choice is reported only when its view id equals one of the four choose ids, which
        // requires the popup ids passed in to match those resource ids. The hide button and any
        // other id report nothing, but still dismiss the window.
        switch (v.getId()) {
            case R.id.hideTvId:
                break;
            case R.id.chooseOneTvId:
                listener.selectType(1);
                break;
            case R.id.chooseTwoTvId:
                listener.selectType(2);
                break;
            case R.id.chooseThreeTvId:
                listener.selectType(3);
                break;
            case R.id.chooseFourTvId:
                listener.selectType(4);
                break;
            default:
                break;
        }
        window.dismiss();
        window = null;
    }

}
