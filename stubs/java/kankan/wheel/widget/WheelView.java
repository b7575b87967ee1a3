// Stand-in for the kankan android-wheel WheelView (not served): hands on to the app's wheel, CommonWheelView.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.community.custom.android.views.wheelView.CommonWheelView;

public class WheelView extends CommonWheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores animated and jumps straight to the item, unlike android-wheel, which scrolls there
     * smoothly when it is true.
     */
    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new com.community.custom.android.views.wheelView.nativeview.OnWheelChangedListener() {
            @Override
            public void onChanged(com.community.custom.android.views.wheelView.nativeview.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }
}
