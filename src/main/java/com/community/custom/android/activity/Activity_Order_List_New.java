/*
 * Shows the user's orders as swipeable pages under a sliding tab strip, one page per order tab.
 * The tab list comes from cached community info: the MemoryCache callback rebuilds the shared list
 * field from order_tabs, then showPager attaches a fresh pager adapter, links the strip, and wires
 * the title, the filter action and the back button. The filter action opens a dialog at the top of
 * the screen whose grid lists the same tabs; choosing one closes it and moves the strip to that
 * tab. Both the back button and the back key finish the activity and broadcast four TaskMessage
 * codes.
 */
package com.community.custom.android.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.view.NoScrollGridview;

import com.community.custom.android.R;
import com.community.custom.android.activity.adapter.ActionAdapterItem;
import com.community.custom.android.activity.fragment.Fragment_OrderList;
import com.community.custom.android.request.Data_XiaoQu_info;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.view.lxz.PagerSlidingTabStrip;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class Activity_Order_List_New extends AppSuperAutoActivity {
    @ViewInject(R.id.tv_action)
    public TextView tv_action;
    private final Handler handler = new Handler();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    private Drawable oldBackground = null;
    @ViewInject(value = R.id.rl_title_normal_common)
    public RelativeLayout rl_title_normal_common;
    @ViewInject(value = R.id.titleNameTvId)
    public TextView titleNameTvId;
    @ViewInject(value = R.id.backIvId)
    public TextView backIvId;
    /**
     * Opaque gray in ARGB form; its one use here is being written into the saved-instance bundle.
     */
    private int currentColor = 0xFF666666;
    @ViewInject(R.id.tv_showMsg)
    public TextView tv_showMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        toolbar.setVisibility(View.GONE);
        // Injection has to follow setContentView so the annotated fields resolve against the
        // inflated layout.
        ViewUtils.inject(this);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // Posted to the strip's message queue, so the padding is applied after onCreate returns
        // rather than while the views are still being built.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                tabs.setTabPaddingLeftRight(18);
            }
        });


        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps one neighbouring page on each side alive beside the visible one.
        pager.setOffscreenPageLimit(1);
        if (list != null && !list.isEmpty()) {
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);

            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                    getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);
            tabs.setViewPager(pager);
            titleNameTvId.setText("我的订单w");
        }


        // Tabs are built only in this callback. It clears list so a repeated delivery does not
        // double the tabs, maps each order tab's name and bussiness_type into an
        // ActionAdapterItem, and then calls showPager. A missing result, modules or order_tabs
        // throws inside the try, is logged, and showPager is skipped.
        MemoryCache.getInstance().getXiaoquInfoBean(new MemoryCache.AsyncGetData<Data_XiaoQu_info>() {
            @Override
            public void get(Data_XiaoQu_info info) {
                list.clear();
                try {
                    for (Data_XiaoQu_info.Result.Modules.Order_tabs tab : info.result.modules.order_tabs) {
                        ActionAdapterItem item = new ActionAdapterItem().setTab_name(tab.name).setActionId(tab.bussiness_type);
                        list.add(item);
                    }
                    showPager();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Does nothing while list is empty. Otherwise it installs a new pager adapter, so page count
     * and titles match the rebuilt list, then sets up the controls that only make sense once tabs
     * exist.
     */
    public void showPager() {
        if (list != null && !list.isEmpty()) {
            adapter = new MyPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);

            final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                    getResources().getDisplayMetrics());
            pager.setPageMargin(pageMargin);

            // Linking the strip is posted so it runs after the new adapter is set on the pager.
            pager.post(new Runnable() {

                @Override
                public void run() {
                    tabs.setViewPager(pager);
                }
            });


            titleNameTvId.setText("我的订单");
            // The filter action stays hidden until tabs exist.
            tv_action.setVisibility(View.VISIBLE);
            tv_action.setText("筛选");

            tv_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_tab(v);
                }
            });
            backIvId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes first and then broadcasts the four messages, the same set the back
                    // key sends.
                    finish();
                    TaskMessageCenter.send(TaskMessage.GOTO_FINISH_CLEAN);
                    TaskMessageCenter.send(TaskMessage.GOTO_FINISH_Main);
                    TaskMessageCenter.send(TaskMessage.GOTO_FINISH_WASH);
                    TaskMessageCenter.send(TaskMessage.GOTO_MAIN_ME);
                }
            });

            // Starts on the first tab each time the pager is rebuilt.
            tabs.setTab(0);
        }
    }

    /**
     * Holds the most recent filter dialog so the dismiss listeners and MyOrderTab.getView can
     * close it.
     */
    Dialog dialog_tab;

    /**
     * Builds a new dialog on every call. It is shown before its content is set, and its window is
     * then pinned to the top at full width and content height with no decor padding.
     */
    public void dialog_tab(View view1) {
        LayoutInflater inflater = LayoutInflater.from(view1.getContext());
        View root = inflater.inflate(R.layout.dialog_order_list_tab, null);

        Dialog dialog = new Dialog(view1.getContext(), R.style.Dialog_Tab_yy);
        dialog_tab = dialog;
        AutoUtils.auto(root);
        dialog.show();
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);

            // 设置显示动画
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }


        NoScrollGridview grid_tab = (NoScrollGridview) root.findViewById(R.id.grid_tab);
        View view1_ = root.findViewById(R.id.view1);
        View view2 = root.findViewById(R.id.view2);
        // Tapping either view1 or view2 closes the dialog without changing the tab.
        view1_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tab.dismiss();
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_tab.dismiss();
            }
        });
        // A new adapter for each dialog, so clickTemp starts at -1 and the page currently shown is
        // highlighted.
        myOrderTab = new MyOrderTab();
        grid_tab.setAdapter(myOrderTab);
        grid_tab.setOnItemClickListener(myOrderTab);


    }

    MyOrderTab myOrderTab;

    /**
     * Grid adapter and click listener in one. A click only stores the position and requests a
     * refresh; the redraw of that position does the tab switch.
     */
    public class MyOrderTab extends BaseAdapter implements AdapterView.OnItemClickListener {
        /**
         * -1 means nothing has been picked in this dialog yet.
         */
        private int clickTemp = -1;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no styling
            // carries over between positions.
            View view = LayoutInflater.from(Activity_Order_List_New.this).inflate(R.layout.item_tab, null);
            TextView txt_item_name = (TextView) view.findViewById(R.id.txt_item_name);
            txt_item_name.setText("" + list.get(position).tab_name);
            // Example: with three tabs and a click on position 2, the refresh draws row 2 orange,
            // sets tab_position to 2, dismisses the dialog and moves the strip to tab 2, while
            // rows 0 and 1 are drawn gray.
            if (clickTemp == position) {
                txt_item_name.setBackgroundResource(R.drawable.round_circle_orange);
                txt_item_name.setTextColor(Color.parseColor("#FFFFFF"));
                tab_position = position;
                dialog_tab.dismiss();
                tabs.setTab(tab_position);
            } else {
                txt_item_name.setBackgroundResource(R.drawable.round_circle_tab);
                txt_item_name.setTextColor(Color.parseColor("#666666"));

                // Before any click, the row matching the pager's current page gets the orange
                // style.
                if (clickTemp == -1 && pager.getCurrentItem() == position) {
                    txt_item_name.setBackgroundResource(R.drawable.round_circle_orange);
                    txt_item_name.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
            return view;
        }

        public void setSeclection(int position) {
            clickTemp = position;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            setSeclection(position);
            notifyDataSetChanged();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key "currentColor".
        outState.putInt("currentColor", currentColor);
    }

    /**
     * Reads the shared list each time it is asked, so count and titles follow its current
     * contents. FragmentPagerAdapter keeps the fragments it has created in the fragment manager,
     * so getItem runs only for pages that are not already there.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getTab_name();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives its index and the whole tab list.
            return Fragment_OrderList.newInstance(position, list);
        }

    }

    /**
     * Last tab picked in the filter dialog.
     */
    int tab_position = 0;
    /**
     * Shared by both adapters and passed to every page fragment; it is filled only by the
     * MemoryCache callback.
     */
    List<ActionAdapterItem> list = new ArrayList<ActionAdapterItem>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 回退
            finish();
            TaskMessageCenter.send(TaskMessage.GOTO_FINISH_CLEAN);
            TaskMessageCenter.send(TaskMessage.GOTO_FINISH_WASH);
            TaskMessageCenter.send(TaskMessage.GOTO_FINISH_Main);
            TaskMessageCenter.send(TaskMessage.GOTO_MAIN_ME);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
