package com.community.custom.android.utils.popup;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.community.custom.android.R;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.CustomAppPopup;
import com.community.custom.android.views.wheelView.nativeview.OnWheelChangedListener;
import com.community.custom.android.views.wheelView.nativeview.SelectImageAdapter;
import com.community.custom.android.views.wheelView.nativeview.WheelView;

import java.util.ArrayList;
import java.util.List;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelHelperByV7;

/**
 * Same three-level wheel picker as CustomSelectPopupWindow, but on WheelView with image adapters.
 * Confirm is refused while the picked first-level entry is full.
 */
public class SelectTimePopupWindow implements OnClickListener {

    private Activity context;
    private PopupWindow window;

    private CustomSelectScrollListener listener;

    private List<CustomAppPopup> groups;
    private List<WheelView> wheelViews;

    private OnWheelChangedListener oneListener;
    private OnWheelChangedListener twoListener;
    private OnWheelChangedListener threeListener;

    private int count;
    private int oneId;
    private int twoId;
    private int threeId;

    private int groupId;
    private String groupName;
    private int itemId;
    private String itemName;
    private int childId;
    private String childName;
    /**
     * Mirrors the first wheel's index. Only the first level is checked for being full.
     */
    private int current_item_time=0;

    public SelectTimePopupWindow(Activity context, CustomSelectScrollListener listener, List<CustomAppPopup> groups,int count) {
        this.context = context;
        this.listener = listener;
        this.groups = groups;
        this.count = count;
    }

    public void showPopWindow(final View v,int nameId){
        // A null or empty list returns silently with no toast and no window.
        if (groups==null|| groups.size() == 0) {
           return;
        }else {
            InputMethodManager inputManager =
                    (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);   //获得软键盘管理器
            inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);

            LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View view3 = inflater.inflate(R.layout.custom_popup_normal_layout, null);
            LinearLayout wheelLL = (LinearLayout) view3.findViewById(R.id.wheelLLId);

            // Must run before the wheels are built, since it creates their listeners and seeds the
            // first entry of each level as the result.
            initListener();
            wheelLL.removeAllViews();
            wheelViews = new ArrayList<>();
            for(int i = 0;i<count;i++){
                WheelView wheelView = new WheelView(context);
                LayoutParams lp= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
                wheelView.setLayoutParams(lp);
                if(i == 0) {
                    wheelView.setViewAdapter(new SelectImageAdapter(context,groups));
                    wheelView.addChangingListener(oneListener);
                }else if(i == 1){
                    wheelView.setViewAdapter(new SelectImageAdapter(context,groups.get(0).getPopups()));
                    Log.d("debug","==>"+groups.get(0).getPopups().toString());
                    wheelView.addChangingListener(twoListener);
                }else if(i == 2){
                    // The third wheel starts on the first grandchild list, so groups.get(0) and
                    // its first child need non-empty lists when count is 3.
                    wheelView.setViewAdapter(new SelectImageAdapter(context,groups.get(0).getPopups().get(0).getPopups()));
                    wheelView.addChangingListener(threeListener);
                }
                wheelView.setCyclic(false);
                wheelViews.add(wheelView);
                wheelLL.addView(wheelView);
            }
            view3.findViewById(R.id.sureTvId).setOnClickListener(this);
            view3.findViewById(R.id.cancelTvId).setOnClickListener(this);
            ((TextView) view3.findViewById(R.id.titleNameTvId)).setText(nameId);
            window = new PopupWindow(view3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
            // 设置动画效果
            window.setAnimationStyle(R.style.menu_anim);
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
            // view3 is inflated from the Activity, so its context is the Activity.
            WheelHelperByV7.doMarginInBottom(window, context, view3);
            window.update();
        }
    }

    /**
     * Each first list on the path must be non-empty up to count, or get(0) throws.
     */
    private void initListener(){
        if(count>= 1) {
            groupName = groups.get(0).getName();
            groupId = groups.get(0).getId();
        }
        if(count>= 2) {
            itemName = groups.get(0).getPopups().get(0).getName();
            itemId = groups.get(0).getPopups().get(0).getId();
        }
        if(count>= 3) {
            childName = groups.get(0).getPopups().get(0).getPopups().get(0).getName();
            childId = groups.get(0).getPopups().get(0).getPopups().get(0).getId();
        }
        oneListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                oneId = newValue;
                groupId = groups.get(oneId).getId();
                groupName = groups.get(oneId).getName();
                if(count>= 2)
                    wheelViews.get(1).setViewAdapter(new SelectImageAdapter(context,groups.get(oneId).getPopups()));
                // Updated on every first-wheel change, so confirm checks the group currently
                // shown.
                current_item_time=newValue;
            }
        };

        twoListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                twoId = newValue;
                itemId = groups.get(oneId).getPopups().get(twoId).getId();
                itemName = groups.get(oneId).getPopups().get(twoId).getName();
                if(count>= 3)
                    wheelViews.get(2).setViewAdapter(new SelectImageAdapter(context,groups.get(oneId).getPopups().get(twoId).getPopups()));
            }
        };
        threeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                threeId = newValue;
                // oneId and twoId must still match the first two wheels for these lookups to stay
                // in range.
                childId = groups.get(oneId).getPopups().get(twoId).getPopups().get(threeId).getId();
                childName = groups.get(oneId).getPopups().get(twoId).getPopups().get(threeId).getName();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureTvId:
                DebugToast.show(groups.get(current_item_time).toString());
                // getIsFull() == 1 means the slot is full. Returning here skips both dismiss
                // calls, so the popup stays open for another pick and the listener is not told.
                if(groups.get(current_item_time).getIsFull()==1){
                    Toast.makeText(context,"该时段已经爆满，请重新选择",Toast.LENGTH_LONG).show();
                    return;
                }
                // A null listener is allowed. Confirm then only closes the popup.
                if(listener!=null){
                    listener.selectType(1);
                }
                break;
            case R.id.cancelTvId:
                window.dismiss();
                break;
            default:
                break;
        }
        // Reached by every click except a refused confirm. window is null afterwards until the
        // next showPopWindow.
        window.dismiss();
        window = null;
    }

    public  int getGroupId() {
        return groupId;
    }

    public  int getItemId() {
        return itemId;
    }

    public  int getChildId() {
        return childId;
    }

    public  String getChildName() {
        return childName;
    }

    public  String getItemName() {
        return itemName;
    }

    public  String getGroupName() {
        return groupName;
    }
}
