// Stand-in for the kankan android-wheel ArrayWheelAdapter (not served): the items of an array as wheel texts.
package kankan.wheel.widget;

import com.community.custom.android.views.wheelView.WheelAdapter;

import java.util.Arrays;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }

    @Override
    public int getMaximumLength() {
        return -1;
    }

    @Override
    public int getItemId(Object target) {
        return Arrays.asList(items).indexOf(target);
    }
}
