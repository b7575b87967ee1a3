/*
 * Two-level wheel picker shown in a bottom popup. Either constructor fills arr1 with first-level
 * items and arr2 with one second-level array per item at the same index. show inflates the layout,
 * places the popup, binds the first wheel to arr1 and rebinds the second wheel whenever the first
 * one moves. The sure view passes both arrays and the selected indices to the OnTwoSelect
 * callback, and the cancel view only closes; these listeners rely on window, which only show
 * creates.
 */
package utils.android.view.lxz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.community.custom.android.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kankan.wheel.widget.ArrayWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class WheelLevelTwoDialog<K, V> {
	/**
	 * Second-level arrays, one per first-level item at the same index; the map constructor appends
	 * to this initial list while the array constructor replaces it.
	 */
	public List<V[]> arr2 = new ArrayList<V[]>();
	private Context context;
	private WheelView wheel1, wheel2;
	public PopupWindow window;
	public TextView titleNameTvId;
	public View sureTvId;
	public View cancelTvId;
	private String title;
	
	public K[] arr1;
	private HashMap<K, List<V>> map;

	public WheelLevelTwoDialog(Context context, K[] arr1_tmp,
			List<V[]> arr2_tmp, String title_tmp) {
		this.context = context;
		arr1 = arr1_tmp;
		arr2 = arr2_tmp;
		title = title_tmp;
	}
	
	/**
	 * Flattens the map in its key iteration order, so arr1[i] and arr2.get(i) describe the same
	 * key. The map and each value list must be non-empty, because the runtime class of the first
	 * element sizes the typed arrays: an empty one makes get(0) throw, and an element not
	 * assignable to that first class makes toArray throw ArrayStoreException.
	 */
	public WheelLevelTwoDialog(Context context, HashMap<K, List<V>> map, String title_tmp ) {
		this.context = context;
		Set<K> set = map.keySet();
		Iterator<K> iterator = set.iterator();
		List<K> list = new ArrayList<K>();
		K key;
		while(iterator.hasNext()){
			key = iterator.next();
			list.add(key);
			List<V> valueList = map.get(key);
			V[] valueArr =  (V[]) valueList.toArray((V[]) Array.newInstance(valueList.get(0).getClass(), valueList.size()));
			arr2.add(valueArr);
		}

		arr1 = (K[]) list.toArray((K[])Array.newInstance(list.get(0).getClass(), list.size()));
		title = title_tmp ;
		
	}

	/**
	 * Selected positions, kept current by the wheel listeners and handed to onSelect; both start
	 * at 0 to match the initial wheel items.
	 */
	public int current_index1 = 0, current_index2 = 0;

	public OnTwoSelect onSelect;
	
	public OnTwoSelect getOnSelect() {
		return onSelect;
	}

	public void setOnSelect(OnTwoSelect onSelect) {
		this.onSelect = onSelect;
	}

	public OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == cancelTvId) {
				window.dismiss();
			}
			// Reports the arrays and current indices, then closes the popup; an exception from the
			// callback is printed rather than propagated.
			if (v == sureTvId) {
				if (onSelect != null) {
					try {
						onSelect.onSelect(arr1, arr2, current_index1,
								current_index2);
					} catch (Exception e) {
						e.printStackTrace();
						window.dismiss();
					}
				}
				window.dismiss();
			}

		}
	};

	public interface OnTwoSelect<K, V> {
		public void onSelect(K[] arr1, List<V[]> arr2, int current_index1,
				int current_index2);
	}

	/**
	 * Builds a new window and wheels on each call; arr2 must hold at least one entry because the
	 * second wheel starts on arr2.get(0).
	 */
	public void show() {
		View currentView = LayoutInflater.from(context).inflate(
				R.layout.diaglog_wheel_two_line, null);

		sureTvId = currentView.findViewById(R.id.sureTvId);
		cancelTvId = currentView.findViewById(R.id.cancelTvId);
		titleNameTvId = (TextView) currentView.findViewById(R.id.titleNameTvId);
		titleNameTvId.setText(title);

		sureTvId.setOnClickListener(onClick);
		cancelTvId.setOnClickListener(onClick);

		window = new PopupWindow(currentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		window.setAnimationStyle(R.style.menu_anim);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent));
		doMarginInBottom(window, context, currentView);
		window.update();

		wheel1 = (WheelView) currentView.findViewById(R.id.empty1);
		wheel2 = (WheelView) currentView.findViewById(R.id.empty2);

		wheel1.setAdapter(new ArrayWheelAdapter<K>(arr1));
		wheel1.setCyclic(false);
		wheel1.setCurrentItem(0, false);

		wheel2.setAdapter(new ArrayWheelAdapter<V>(arr2.get(0)));
		wheel2.setCyclic(false);
		wheel2.setCurrentItem(0, false);

		wheel1.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Swaps in the matching second-level list and resets the second selection: moving
				// from item 0 to 2 makes the second wheel show arr2.get(2) at position 0, and
				// current_index2 becomes 0.
				current_index1 = newValue;

				wheel2.setAdapter(new ArrayWheelAdapter<V>(arr2
						.get(current_index1)));
				wheel2.setCyclic(false);
				wheel2.setCurrentItem(0, false);
				current_index2 = 0;
			}
		});

		wheel2.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				current_index2 = newValue;
			}
		});

	}

	/**
	 * Places the popup as WheelHelperByV7 does: Gravity.BOTTOM before API 24, otherwise a y offset
	 * of decor height minus the content's unspecified-measure height.
	 */
	public static void doMarginInBottom(PopupWindow window, Context context,
			View view) {
		if (Build.VERSION.SDK_INT < 24) {
			window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		} else {
			View decorView = ((Activity) view.getContext()).getWindow()
					.getDecorView();
			int heightSpec = 0;
			int widthSpec = 0;
			{
				int widthSpec_tmp = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int heightSpec_tmp = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				((Activity) view.getContext()).getWindow().getDecorView();
				view.measure(widthSpec_tmp, heightSpec_tmp);
				heightSpec = decorView.getMeasuredHeight();
				widthSpec = decorView.getMeasuredWidth();
			}// measure
			int xOff = 0;
			int yOff = 0;

			int heightView_tmp = 0;
			int widthSpec_tmp = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int heightSpec_tmp = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			((Activity) view.getContext()).getWindow().getDecorView();
			view.measure(widthSpec_tmp, heightSpec_tmp);
			heightView_tmp  = view.getMeasuredHeight();
			widthSpec_tmp = view.getMeasuredWidth();

			// offset that places the popup at the bottom of the decor view
			yOff = heightSpec - heightView_tmp;
			window.showAtLocation(view, Gravity.NO_GRAVITY, xOff, yOff);
		}
	}

	/**
	 * 获取系统状态栏信息
	 */
	private  int getStatusBarHeight(Context context) {
		// Returns 0 when the dimen lookup finds no identifier or any step throws.
		int result = 0;
		try {
			Resources resources = context.getResources();
			int resourceId = resources.getIdentifier("status_bar_height",
					"dimen", "Android");
			if (resourceId != 0) {
				int sizeOne = resources.getDimensionPixelSize(resourceId);
				result = sizeOne;
			}
		} catch (Exception e) {

		}
		return result;
	}
	
	
	/**
	 * 关闭弹窗
	 */
	public void dismiss(){
		// Catches the NullPointerException from a call made before show, when window is still
		// null, and any other failure while dismissing.
		try {
			window.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
