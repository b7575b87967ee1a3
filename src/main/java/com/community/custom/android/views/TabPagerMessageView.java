/*
 * A horizontal tab strip bound to a ViewPager: initTabPagerView inflates a layout holding the
 * pager and the tab labels, gives the pager an adapter over the supplied page views, and links
 * each label to its page. Tapping a label moves the pager, and the pager's page-selected callback
 * then recolors the labels through updateCurrentItem and passes the position to an optional
 * TabPagerViewLinstener. The state they share is currIndex, the tab drawn in green, and tabViews,
 * the labels in tab order. initTabPagerView must run before setCurrentItem or updateCurrentItem,
 * because both index into tabViews.
 */
package com.community.custom.android.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.adapter.TabPagerViewAdapter;
import com.community.custom.android.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 要求必须有ViewPager
 * 1 需要使用这个View只要使用initTabPagerView()即可
 * 2 若有刷新数据的接口则用到setTabPagerViewLinstener()
 */
public class TabPagerMessageView extends LinearLayout {
    /**
     * Labels in tab order, so index i is the label for page i; it is refilled on every setTabName
     * call.
     */
    private List<TextView> tabViews = new ArrayList<TextView>();
    private List<View> listPagerView;
    private ViewPager viewPager;
    /**
     * Index of the green tab, kept in step with the pager's selected page by onPageSelected.
     */
    private int currIndex = 0;
    private Context context;
    private TabPagerViewLinstener linstener;
    private int tabNum;

    public TabPagerMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty names or pages return early, after context is stored but before old children
     * are removed, so an earlier tab setup stays on screen. The order matters: init stores the
     * page list that initViewPager hands to the adapter, and tabNum must be set before setTabName
     * loops over it.
     */
    public void initTabPagerView(Context context, String[] tabNames, List<View> listPagerView) {
        this.context = context;
        if (listPagerView == null || listPagerView.size() == 0 || tabNames == null || tabNames.length == 0) {
            return;
        }

        View view = init(listPagerView);
        this.tabNum = tabNames.length;
        // Reset to 0 to match setTabName, which colors tab 0 green and the rest gray.
        this.currIndex = 0;
        initViewPager(view);
        setTabName(view, tabNames);
        addView(view);
    }

    /**
     * Only recolors the labels; it does not move the ViewPager.
     */
    public void setCurrentItem(int index) {
        updateCurrentItem(index);
    }

    /**
     * 修改当前的页面进行修改
     *
     * @param index
     */
    public void updateCurrentItem(int index) {
        // Colors change only when the index differs, but currIndex is always updated. An index
        // outside the label range that differs from currIndex makes tabViews.get throw.
        if (index != currIndex) {
            tabViews.get(currIndex).setTextColor(getResources().getColor(R.color.textcolor_31));
            tabViews.get(index).setTextColor(getResources().getColor(R.color.custom_green));
        }
        currIndex = index;
    }

    private View init(List<View> listPagerView) {
        // Clearing earlier children lets initTabPagerView be called again without stacking a
        // second layout.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false, so initTabPagerView adds it with addView only after
        // the pager and labels are set up.
        View view = inflater.inflate(R.layout.tab_viewpager_content_layout, this, false);

        this.listPagerView = listPagerView;
        return view;
    }

    public void setTabPagerViewLinstener(TabPagerViewLinstener linstener) {
        this.linstener = linstener;
    }

    private void setTabName(View view, String[] names) {
        if (tabViews.size() > 0) {
            tabViews.clear();
        }
        for (int i = 0; i < tabNum; i++) {
            // The i-th label is found by adding i to the id of textView1, so the layout's tab ids
            // must follow one another in tab order; tabs past tabNum stay as the layout left them.
            TextView textView = (TextView) view.findViewById(R.id.textView1 + i);
            if (i == 0) {
                textView.setTextColor(GlobalUtils.getColorById(R.color.custom_green));
            } else {
                textView.setTextColor(GlobalUtils.getColorById(R.color.textcolor_31));
            }
            textView.setVisibility(View.VISIBLE);
            textView.setTag("1");
            textView.setText(names[i]);
            textView.setOnClickListener(new MDTabListener(i));
            tabViews.add(textView);
        }
    }

    private void initViewPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(new TabPagerViewAdapter(listPagerView));
        viewPager.setOnPageChangeListener(new OnPageChangeListener());
    }

    private class MDTabListener implements View.OnClickListener {


        private int index = 0;

        public MDTabListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            // Moving the pager fires onPageSelected, which does the recoloring and the listener
            // call, so the click needs no recoloring of its own.
            viewPager.setCurrentItem(index);
        }

    }


    private class OnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Tabs are recolored before the listener runs, so the listener sees currIndex already
            // set to the new position.
            updateCurrentItem(position);
            if (linstener != null) {
                linstener.setOnPagerSelect(position);
            }
        }
    }


    public interface TabPagerViewLinstener {
        public void setOnPagerSelect(int position);
    }
}
