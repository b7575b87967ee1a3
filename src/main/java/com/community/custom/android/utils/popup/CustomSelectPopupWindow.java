/*
 * Builds and shows a bottom popup with one to three linked wheels for picking from a tree of
 * CustomAppPopup entries (group, then item, then child), and records the chosen ids and names. The
 * constructor stores the activity, tree, listener and wheel count. showPopWindow creates the
 * wheels, and initListener seeds the selection with the first entry of each level and builds
 * change listeners that cascade from one wheel to the next. The confirm button calls the
 * listener's selectType(1), after which a caller reads the getters; both buttons dismiss the popup
 * and drop the window reference.
 */
package com.community.custom.android.utils.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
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
import com.community.custom.android.views.wheelView.CommonWheelView;
import com.community.custom.android.views.wheelView.ListWheelAdapter;
import com.community.custom.android.views.wheelView.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectPopupWindow implements OnClickListener {

    private Activity context;
    private PopupWindow window;

    private CustomSelectScrollListener listener;

    private List<CustomAppPopup> groups;
    private List<CommonWheelView> wheelViews;

    private OnWheelChangedListener oneListener;
    private OnWheelChangedListener twoListener;
    private OnWheelChangedListener threeListener;

    /**
     * Number of wheels, one per tree level; the cascade code handles levels up to three.
     */
    private int count;
    /**
     * Positions currently shown by wheels one, two and three. The listeners index the tree with
     * these, so a lower level is read under the current upper positions.
     */
    private int oneId;
    private int twoId;
    private int threeId;

    /**
     * Selection result read by the getters; seeded by initListener and updated by each wheel's
     * listener.
     */
    private int groupId;
    private String groupName;
    private int itemId;
    private String itemName;
    private int childId;
    private String childName;

    public CustomSelectPopupWindow(Activity context, CustomSelectScrollListener listener, List<CustomAppPopup> groups,int count) {
        this.context = context;
        this.listener = listener;
        this.groups = groups;
        this.count = count;
    }

    /**
     * Shows a toast and nothing else when the tree is null or empty. Otherwise it hides the soft
     * keyboard for v's window, rebuilds the wheels from scratch and shows a new window; nameId is
     * a string resource used as the title.
     */
    public void showPopWindow(final View v,int nameId){
        if (groups==null|| groups.size() == 0) {
            Toast.makeText(context,"没有服务",Toast.LENGTH_LONG).show();
        }else {
            InputMethodManager inputManager =
                    (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);   //获得软键盘管理器
            inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);

            LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
            View view3 = inflater.inflate(R.layout.custom_popup_normal_layout, null);
            LinearLayout wheelLL = (LinearLayout) view3.findViewById(R.id.wheelLLId);

            // initListener must run before the loop, because the loop attaches the listeners it
            // creates; it also resets the positions, so a reopened popup starts at the first
            // entries.
            initListener();
            wheelLL.removeAllViews();
            wheelViews = new ArrayList<>();
            // Wheel i shows level i of the tree under the first entry of each upper level,
            // matching the seed values from initListener; a wheel with index 3 or more gets no
            // adapter or listener.
            for(int i = 0;i<count;i++){
                CommonWheelView wheelView = new CommonWheelView(context);
                LayoutParams lp= new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
                wheelView.setLayoutParams(lp);
                if(i == 0) {
                    wheelView.setAdapter(new ListWheelAdapter(groups));
                    wheelView.addChangingListener(oneListener);
                }else if(i == 1){
                    wheelView.setAdapter(new ListWheelAdapter(groups.get(0).getPopups()));
                    Log.d("wheelViews",""+groups.get(0).getPopups().toString());
                    wheelView.addChangingListener(twoListener);
                }else if(i == 2){
                    wheelView.setAdapter(new ListWheelAdapter(groups.get(0).getPopups().get(0).getPopups()));
                    wheelView.addChangingListener(threeListener);
                }
                wheelView.setCyclic(false);
                wheelViews.add(wheelView);
                wheelLL.addView(wheelView);
            }
            view3.findViewById(R.id.sureTvId).setOnClickListener(this);
            view3.findViewById(R.id.cancelTvId).setOnClickListener(this);
            ((TextView) view3.findViewById(R.id.titleNameTvId)).setText(nameId);
            // Passing true makes the window focusable, so it takes key input such as back while
            // shown.
            window = new PopupWindow(view3, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
            // 设置动画效果
            window.setAnimationStyle(R.style.menu_anim);
            window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
            doMarginInBottom(window, context, view3);
            window.update();
        }
    }

    /**
     * 解决PopwinView被菜单挡住的问题,弹窗从底部正常弹出
     * */
    public static void doMarginInBottom(PopupWindow pw, Context ctx, View v){
        // Below API 24 the popup is anchored with bottom gravity. From API 24 on it is placed by a
        // y offset: the decor view's measured height minus the popup's height measured with
        // unspecified specs. For example, 1920 − 600 puts its top at y 1320, so it ends at the
        // bottom edge.
        if(Build.VERSION.SDK_INT<24){
            pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }else{
            //解决7.0不能全屏的问题, 设置弹出的屏幕区域大小
            View rootView = ((Activity) v.getContext()).getWindow().getDecorView();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ((Activity) v.getContext()).getWindow().getDecorView();
            v.measure(widthMeasureSpec, heightMeasureSpec);
            // displayHeight is whatever the decor view measured in its last layout pass; it is not
            // measured here.
            int displayHeight = rootView.getMeasuredHeight();
            rootView.getMeasuredWidth();
            int popupWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int popupHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ((Activity) v.getContext()).getWindow().getDecorView();
            v.measure(popupWidthSpec, popupHeightSpec);
            int popupHeight = v.getMeasuredHeight();
            v.getMeasuredWidth();

            pw.showAtLocation(v, Gravity.NO_GRAVITY, 0, displayHeight-popupHeight);
        }
    }

    /**
     * Resets the three positions to 0 and seeds the results with the first entry of each used
     * level, so the getters match the initial wheels even if the user confirms without scrolling.
     * This needs the first group to exist, and for two or three levels also its first item and
     * that item's first child.
     */
    private void initListener(){
        oneId = 0;
        twoId = 0;
        threeId = 0;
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
        // Changing the group reads the new group by position. The cascade below is what keeps
        // itemId and childId pointing into that group rather than the previous one.
        oneListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(CommonWheelView wheel, int oldValue, int newValue) {
                oneId = newValue;
                groupId = groups.get(oneId).getId();
                groupName = groups.get(oneId).getName();
                // The second wheel gets the new group's children, and the later levels take the
                // entries their wheels now show.
                if(count>= 2) {
                    wheelViews.get(1).setAdapter(new ListWheelAdapter(groups.get(oneId).getPopups()));
                    twoListener.onChanged(wheelViews.get(1), twoId, wheelViews.get(1).getCurrentItem());
                }
            }
        };

        // Mirrors the first listener one level down: it records the item under the current group,
        // and with three levels it refills the third wheel and forwards its current item to
        // threeListener.
        twoListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(CommonWheelView wheel, int oldValue, int newValue) {
                twoId = newValue;
                itemId = groups.get(oneId).getPopups().get(twoId).getId();
                itemName = groups.get(oneId).getPopups().get(twoId).getName();
                if(count>= 3) {
                    wheelViews.get(2).setAdapter(new ListWheelAdapter(groups.get(oneId).getPopups().get(twoId).getPopups()));
                    threeListener.onChanged(wheelViews.get(2), threeId, wheelViews.get(2).getCurrentItem());
                }
            }
        };
        // Records the child under the current group and item; there is no wheel below it to
        // update.
        threeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(CommonWheelView wheel, int oldValue, int newValue) {
                threeId = newValue;
                childId = groups.get(oneId).getPopups().get(twoId).getPopups().get(threeId).getId();
                childName = groups.get(oneId).getPopups().get(twoId).getPopups().get(threeId).getName();
            }
        };
    }

    /**
     * window exists only after showPopWindow has shown it and until a button click clears it, so
     * this must be called in between.
     */
    public void setOnDismissListener (PopupWindow.OnDismissListener onDismissListener){
        window.setOnDismissListener(onDismissListener);
    }

    /**
     * Confirm reports type 1 to the listener before dismissing, so the listener can read the
     * getters while the selection is still current. Every click ends by dismissing and clearing
     * window, so a later show builds a new one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sureTvId:
                listener.selectType(1);
                break;
            case R.id.cancelTvId:
                window.dismiss();
                break;
            default:
                break;
        }
        window.dismiss();
        window = null;
    }

    /**
     * Returns the selected group's id; 0 before initListener has run.
     */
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
