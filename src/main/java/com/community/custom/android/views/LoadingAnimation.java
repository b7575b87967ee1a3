/*
 * Builds a looping frame animation whose frames are drawables looked up by name. The style
 * constant passed to the constructor chooses the name pattern, the frame count and the frame
 * duration.
 */
package com.community.custom.android.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

public class LoadingAnimation extends AnimationDrawable {

    private static final int ANI_NUMBER_STYLE_CIRCLE = 12;

    private static final int ANI_NUMBER_STYLE_HORI = 7;

    public static final int ANIMA_STYLE_CIRCLE = 1;

    public static final int ANIMA_STYLE_HORI = 2;

    public static final int ANIMA_STYLE_CIRCLE_2 = 3;

	public static final int ANIMA_STYLE_CIRCLE_4 = 4;

    public LoadingAnimation(Context context, int aniStyle) {

        // Both circle styles use 12 frames at 80 ms each, one 960 ms cycle. ANIMA_STYLE_CIRCLE_2
        // reads loading_1 to loading_12, and ANIMA_STYLE_CIRCLE reads loading_circle_1 to
        // loading_circle_12.
        switch (aniStyle) {
            case ANIMA_STYLE_CIRCLE:
            case ANIMA_STYLE_CIRCLE_2:
                for (int i = 0; i < ANI_NUMBER_STYLE_CIRCLE; i++) {
                    int picId;

                    if (aniStyle == ANIMA_STYLE_CIRCLE_2) {
                        picId = context.getResources().getIdentifier(
                                "loading_" + (i + 1), "drawable", context.getPackageName());
                    } else {
                        picId = context.getResources().getIdentifier(
                                "loading_circle_" + (i + 1), "drawable", context.getPackageName());
                    }
                    addFrame(context.getResources().getDrawable(picId), 80);
                }
                break;
            // ANIMA_STYLE_HORI and unknown styles add no frames, leaving the animation empty.
            case ANIMA_STYLE_HORI:
                break;
			// Seven frames, botton_load_1 to botton_load_7, at 100 ms each give a 700 ms cycle.
			case ANIMA_STYLE_CIRCLE_4:
			    for (int i = 0; i < 7; i++) {
					int picId = context.getResources().getIdentifier("botton_load_" + (i + 1), "drawable", context.getPackageName());
					addFrame(context.getResources().getDrawable(picId), 100);
				}
			    break;
            default:
                break;
        }
        // Set to loop rather than play once, so the frames repeat until the animation is stopped.
        setOneShot(false);
    }
}
