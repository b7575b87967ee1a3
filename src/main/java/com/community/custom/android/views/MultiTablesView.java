/*
 * Manages a stack of full-size RelativeLayout panels, each shifted right of the previous one by a
 * fraction of the view width and slid in from the right edge. Panels are tracked in views in
 * stacking order, and a DataTreeAdapter subclass supplies the content view for each new panel's
 * position. addReaches and initReadChesInMaxAfterHide grow the stack and removeReachesAfter trims
 * it. hideAfterShow, hideAfter and showIndexs change visibility, with 500 ms translate animations
 * where they animate. Offsets and slide distances use width, which is set after the first layout
 * pass or through setWidth.
 */
package com.community.custom.android.views;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 多层级面板，每层相对上一层向右错开并带滑入动画
 */

public class MultiTablesView extends RelativeLayout{
    /**
     * Cached size of this view. It stays zero until the posted measurement in init runs or
     * setWidth is called, and margins computed while it is zero place every panel at offset 0.
     */
    int width,height;
    int minMargins = 20;
    /**
     * Fraction of width added to the left margin for each deeper panel.
     */
    float norMargins = 0.18f;
    DataTreeAdapter dataTreeAdapter;
    /**
     * Upper bound checked only by addReaches.
     */
    int maxCount = 3;
    private List<RelativeLayout> views = new ArrayList<>();
    FragmentManager fm;
    public MultiTablesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MultiTablesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiTablesView(Context context) {
        super(context);
        init();
    }

    /**
     * Width and height are read in a posted task because they are zero during construction. If
     * layout still yields zero, the view measures itself with UNSPECIFIED specs and uses the
     * measured size instead.
     */
    private void init() {
        post(new Runnable() {
            @Override
            public void run() {
                width = getWidth();
                height = getHeight();
                if(width==0||height==0){
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    measure(w, h);
                    width = getMeasuredWidth();
                    height = getMeasuredHeight();
                }
            }
        });
    }

    /**
     * Adds one panel only while fewer than maxCount exist; otherwise the call does nothing.
     */
    public void addReaches(){
        if(views.size()<maxCount){
            addReadchesUI();
        }
    }

    /**
     * Removes every panel from startIndex to the end, both from this layout and from views, and
     * empties each one. Panels are gathered first and dropped from the list afterwards so indices
     * stay stable during the loop. A startIndex at or past the current count removes nothing.
     */
    public void removeReachesAfter(int startIndex){
        List<RelativeLayout> views = new ArrayList<>();
        for (int i = startIndex,k=getReaches(); i < k; i++) {
            views.add(this.views.get(i));
            removeView(this.views.get(i));
            this.views.get(i).removeAllViews();
        }
        this.views.removeAll(views);
    }

    /**
     * Reports whether a panel exists at index by letting List.get throw for an out-of-range index,
     * so a false result also prints a stack trace.
     */
    public boolean isCreateIndex(int index){
        try {
            RelativeLayout view = views.get(index);
            return  true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends maxCount new panels after any that already exist, with no cap check. Each slides in
     * over 500 ms. The first hideCount panels stay visible, and the rest become GONE when their
     * slide ends. Starting from an empty stack with maxCount 3 and hideCount 1, panel 0 stays
     * shown while panels 1 and 2 disappear after sliding in.
     */
    public void initReadChesInMaxAfterHide(int hideCount){
        for (int i = 0; i < maxCount; i++) {
            final RelativeLayout fl = new RelativeLayout(getContext());
            fl.setLayoutParams(calculationMargins(views.size()));
            addView(fl);
            views.add(fl);
            if(i<hideCount) {
                // A new panel has not been laid out yet, so fl.getWidth() is 0. The slide
                // therefore runs from the right edge of this view to the panel's own position.
                TranslateAnimation animation = new TranslateAnimation(width, fl.getWidth(), 0, 0);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fl.startAnimation(animation);
            }else{
                TranslateAnimation animation = new TranslateAnimation(width, fl.getWidth(), 0, 0);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        fl.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                fl.startAnimation(animation);
            }
            if(dataTreeAdapter!=null){
                // views.size() is read after fl was added, so getView receives fl's position.
                fl.addView(dataTreeAdapter.getView(views.size()-1));
            }
        }
    }

    /**
     * Creates one panel at the next position, offsets it from the last panel, slides it in, then
     * fills it with the adapter's view for its index.
     */
    private void addReadchesUI(){
        RelativeLayout item = new RelativeLayout(getContext());
        item.setLayoutParams(calculationMargins(views.size()));
        addView(item);
        this.views.add(item);
        TranslateAnimation animation = new TranslateAnimation(width, item.getWidth(), 0, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.startAnimation(animation);
        if(dataTreeAdapter!=null){
            item.addView(dataTreeAdapter.getView(views.size()-1));
        }
    }

    /**
     * The offset is derived from the last panel currently in views. With width 1000 and norMargins
     * 0.18, successive panels get left margins of 0, 180 and 360.
     */
    public LayoutParams calculationMargins(int index){
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if(!this.views.isEmpty()){
            View v = this.views.get(this.views.size()-1);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            layoutParams.setMargins(lp.leftMargin+(int)(norMargins*width),0,0,0);
        }else{
            layoutParams.setMargins(0,0,0,0);
        }
        return layoutParams;
    }

    public DataTreeAdapter getDataTreeAdapter() {
        return dataTreeAdapter;
    }

    public MultiTablesView setDataTreeAdapter(DataTreeAdapter dataTreeAdapter) {
        this.dataTreeAdapter = dataTreeAdapter;
        return this;
    }

    /**
     * If no panel exists at index, one panel is appended instead (subject to maxCount) and nothing
     * is hidden. Otherwise each panel from index onward has its attached animation reset and is
     * either slid out or hidden at once, depending on the adapter's answer for index.
     * dataTreeAdapter must be set before this call.
     */
    public void hideAfterShow(final int index){
        if(!isCreateIndex(index)){
            addReaches();
            return;
        }
        for (int i = index,k=views.size(); i < k; i++) {
            final RelativeLayout view = views.get(i);
            if(view.getAnimation()!=null)
                view.getAnimation().reset();
            // The test uses index, not i, so every panel in the range gets the same treatment.
            if(dataTreeAdapter.isShowIndex(index)){
                view.setVisibility(VISIBLE);
                // Slides the panel right by its own width before it is hidden.
                TranslateAnimation animation = new TranslateAnimation(0, view.getWidth(), 0, 0);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    // The panel at index is hidden here and then brought back by showIndexs with a
                    // slide-in, so it ends visible while deeper panels are removed. Each animated
                    // panel in the range runs this callback, and once the later panels are gone, a
                    // repeated removeReachesAfter finds nothing more to delete.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(GONE);//隐藏本身
                        removeReachesAfter(index+1);//后面的全部删除
                        showIndexs(index);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                view.startAnimation(animation);
            }else{
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * 隐藏指定下标之后的所有View
     * @param index
     */
    public void hideAfter(final int index){
        // Hides panels at once, without animation. Any attached animation is reset first.
        for (int i = index,k=views.size(); i < k; i++) {
            RelativeLayout view = views.get(i);
            if(view.getAnimation()!=null)
                view.getAnimation().reset();
            view.setVisibility(GONE);
        }
    }

    /**
     * 显示指定下标的view
     * @param index
     */
    public void showIndexs(final int index){
        // index must be a valid position, since List.get throws otherwise. The panel slides in
        // from one panel width to its right.
        final View view = views.get(index);
        view.setVisibility(VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(view.getWidth(), 0, 0, 0);
        animation.setDuration(500);
        view.startAnimation(animation);
    }

    /**
     * Returns the live list, so callers that change it change which panels this view tracks.
     */
    public List<RelativeLayout> getPageViews() {
        return views;
    }

    public int getMinMargins() {
        return minMargins;
    }

    public MultiTablesView setMinMargins(int minMargins) {
        this.minMargins = minMargins;
        return this;
    }

    public float getNorMargins() {
        return norMargins;
    }

    public MultiTablesView setNorMargins(float margins) {
        this.norMargins = margins;
        return this;
    }

    public MultiTablesView setWidth(int width) {
        this.width = width;
        return this;
    }

    public MultiTablesView setHeight(int height) {
        this.height = height;
        return this;
    }

    public int getReaches() {
        return views.size();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public MultiTablesView setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public List<RelativeLayout> getViews() {
        return views;
    }

    /**
     * Replaces the tracked list without adding or removing any child views.
     */
    public MultiTablesView setViews(List<RelativeLayout> views) {
        this.views = views;
        return this;
    }

    public FragmentManager getFm() {
        return fm;
    }

    public MultiTablesView setFm(FragmentManager fm) {
        this.fm = fm;
        return this;
    }

    /**
     * Base class with inert defaults (a null view, a zero count and false); callers subclass it
     * and override what they need. Because isShowIndex returns false by default, hideAfterShow
     * hides panels without animation.
     */
    public static class DataTreeAdapter{
        /**
         * 创建view
         */
        public View getView(int index){
            return null;
        }

        /**
         * 刷新view
         */
        public void upData(int position,int newIndex){
        }

        /**
         * 获取item数量
         */
        public int getCount(){
            return 0;
        }

        /**
         * 是否显示指定下标的view
         */
        public boolean isShowIndex(int index){
            return false;
        }
    }

}
