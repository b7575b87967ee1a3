/*
 * Draws a row of rating icons. init supplies the full, half and empty drawables, and star rebuilds
 * the row from a count and a score, so init must be called first.
 */
package com.community.custom.android.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 五星评分
 */
public class ProgressStarView extends LinearLayout {

    private int starImg;

    private int halfImg;


    private int defaultImg;

    public ProgressStarView(Context context) {
        super(context);
    }


    public ProgressStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int starImg, int halfImg, int defaultImg) {
        this.starImg = starImg;
        this.halfImg = halfImg;
        this.defaultImg = defaultImg;
    }

    /**
     * Builds the icon list from the score, then creates count icons, using empty ones once the
     * list runs out. Score 3.6 with count 5 gives three full, one half and one empty; 3.4 gives
     * three full and two empty. A score above count shows count full icons.
     */
    public void star(int count, float score) {
        // Clears the old icons so repeated calls replace the row rather than append to it.
        removeAllViews();
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < (int) score; i++) {
            list.add(starImg);
        }
        // The fractional part decides the half icon: 0.5 or more adds one, and anything less is
        // dropped.
        if (score - (int) score >= 0.5) {
            list.add(halfImg);
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i < list.size()) {
                imageView.setBackgroundResource(list.get(i));
            } else {
                imageView.setBackgroundResource(defaultImg);
            }
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 10 px gap precedes every icon, the first one included.
            layoutParams.leftMargin = 10;
            addView(imageView, layoutParams);
        }
    }

}
