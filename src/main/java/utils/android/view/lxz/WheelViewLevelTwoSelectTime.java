package utils.android.view.lxz;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.CustomAppPopup;
import com.community.custom.android.views.wheelView.nativeview.OnWheelChangedListener;
import com.community.custom.android.views.wheelView.nativeview.SelectImageAdapter;
import com.community.custom.android.views.wheelView.nativeview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.android.tools.debug.DebugToast;

/**
 * Two-wheel slot picker. The wl_week wheel lists days and the wv_selecttime wheel lists the chosen
 * day's slots. Confirm is refused while the chosen slot is full.
 */
public class WheelViewLevelTwoSelectTime implements View.OnClickListener {
    /**
     * Parses the day keys in dayForWeek.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SelectImageAdapter selectImageAdapter;
    private Activity context;
    private PopupWindow window;
    private WheelView wheelView;
    private OnWheelChangedListener oneListener;
    private int groupId;
    // 根据当前的项显示选中的状态
    private int current_item_time = 0;
    private int current_key = 0;
    private int oneId;
    private int twoId;
    private int threeId;
    private int itemId;
    private int childId;
    private String groupName;
    private String itemName;
    private String childName;
    private List<WheelView> wheelViews;

    private CustomSelectScrollListener listener;
    private List<CustomAppPopup> groups;
    private HashMap<String, List<CustomAppPopup>> map = new HashMap<String, List<CustomAppPopup>>();
    private List<String> keys = new ArrayList<String>();
    private List<CustomAppPopup> keysGroup = new ArrayList<CustomAppPopup>();
    public WheelViewLevelTwoSelectTime(Activity context, CustomSelectScrollListener listener, List<CustomAppPopup> groups) {
        try {
            this.context = context;
            this.listener = listener;
            this.groups = groups;
            if (this.groups == null || this.groups.size() == 0) {
                DebugToast.mustShow("抱歉,洗车排期为空");
                return;
            }
            // Each name must be "<date> <slot>", split on a space, with the date in yyyy-MM-dd
            // form. The date becomes the key and the item is renamed in place to the slot part. A
            // name with no space throws at split[1]. That is caught, a toast is shown, and items
            // already handled keep their new names.
            for (CustomAppPopup c : this.groups) {
                String name = c.getName();
                String[] split = name.split(" ");
                String key = split[0];
                String value = split[1];
                List<CustomAppPopup> list2 = map.get(key);
                // Days are recorded the first time they are seen. keys and keysGroup therefore
                // share indices in input order, whatever order the HashMap uses.
                if (list2 == null) {
                    list2 = new ArrayList<CustomAppPopup>();
                    map.put(key, list2);
                    keys.add(key);
                    keysGroup.add(new CustomAppPopup(dayForWeek(key) + key, 0));
                }
                c.setName(value);
                list2.add(c);
            }
            for (Map.Entry<String, List<CustomAppPopup>> ent : map.entrySet()) {
                String mapKey = ent.getKey();
                List<CustomAppPopup> values = ent.getValue();
            }
            // From here on, groups holds only the first day's slots.
            this.groups = map.get(keys.get(0));
        } catch (Exception e) {
            e.printStackTrace();
            DebugToast.mustShow("抱歉,洗车排期为空");
        }
    }

    // 根据日期,看周几
    public String dayForWeek(String pTime) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(pTime));
            int dayForWeek = 0;
            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                dayForWeek = 7;
            } else {
                dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
            }
            return week(dayForWeek);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ",";
    }

    public void showPopWindow(View view, int title) {
        // Does nothing when the constructor found no schedule.
        if (groups == null || groups.size() == 0) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // 加载弹出框的布局
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_popup_normal_layout_two, null);
        // Seeds groupId and groupName so that confirming without scrolling reports the first slot.
        initListener();
        wheelViews = new ArrayList<WheelView>();
        wheelView = (WheelView) contentView.findViewById(R.id.wv_selecttime);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheelView.setLayoutParams(lp);
        wheelView.setViewAdapter(new SelectImageAdapter(context, groups));
        wheelView.addChangingListener(oneListener);
        wheelView.setCyclic(false);
        wheelViews.add(wheelView);

        wheelViews = new ArrayList<WheelView>();
        final WheelView wl_week = (WheelView) contentView.findViewById(R.id.wl_week);
        wl_week.setViewAdapter(new SelectImageAdapter(context, keysGroup));
        // A new day swaps the slot wheel to that day's list, resets it to the first slot, and
        // recomputes groupId and groupName. The name is built as the day label, a space, then the
        // slot name.
        wl_week.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                oneId = 0;
                // 根据新选择的星期,更改选择的数据
                wheelView.setCurrentItem(oneId);
                // 根据当前选择的index,切换到選擇的子列表
                current_key = newValue;
                groups = map.get(keys.get(newValue));
                wheelView.setViewAdapter(new SelectImageAdapter(context, groups));
                current_item_time = newValue;
                groupId = groups.get(oneId).getId();
                groupName = (keysGroup.get(current_key)).getName() + " " + groups.get(oneId).getName();
            }
        });
        wheelView.setCyclic(false);
        wheelViews.add(wheelView);
        // 确定按钮
        contentView.findViewById(R.id.sureTvId).setOnClickListener(this);
        // 取消按钮
        contentView.findViewById(R.id.cancelTvId).setOnClickListener(this);
        ((TextView) contentView.findViewById(R.id.titleNameTvId)).setText(title);
        // Focusable, so the popup takes focus and key input ahead of the activity.
        window = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setAnimationStyle(R.style.menu_anim);
        window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
        doMarginInBottom(window, context, contentView);
        window.update();
    }

    public static void doMarginInBottom(PopupWindow window, Context context, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            View rootView = ((Activity) view.getContext()).getWindow().getDecorView();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ((Activity) view.getContext()).getWindow().getDecorView();
            view.measure(widthSpec, heightSpec);
            int heightRoot = rootView.getMeasuredHeight();
            int widthRoot = rootView.getMeasuredWidth();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ((Activity) view.getContext()).getWindow().getDecorView();
            view.measure(widthMeasureSpec, heightMeasureSpec);
            int heightWeight = view.getMeasuredHeight();
            int widthWeight = view.getMeasuredWidth();
            window.showAtLocation(view, Gravity.NO_GRAVITY, 0, heightRoot - heightWeight);
        }
    }

    private void initListener() {
        // 如果没改变,就默认第一个
        groupName = keysGroup.get(0).getName() + " " + groups.get(0).getName();
        groupId = groups.get(0).getId();
        oneListener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                oneId = newValue;
                current_item_time = newValue;
                groupId = groups.get(oneId).getId();
                groupName = (keysGroup.get(current_key)).getName() + " " + groups.get(oneId).getName();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTvId:
                window.dismiss();
                break;
            case R.id.sureTvId:
                // A full slot shows a toast and returns early, leaving the popup open for another
                // choice.
                if (groups.get(oneId).getIsFull() == 1) {
                    DebugToast.mustShow("该时段已经爆满，请重新选择");
                    return;
                }
                if (listener != null) {
                    listener.selectType(1);
                }
                break;
        }
        // The window is dropped after dismissing. The next showPopWindow builds a new one.
        window.dismiss();
        window = null;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getItemId() {
        return itemId;
    }

    public int getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public String getItemName() {
        return itemName;
    }

    public String getGroupName() {
        return groupName;
    }

    /**
     * 0 and 7 both give the Sunday label. Any other value gives an empty string.
     */
    public String week(int pI) throws Exception {
        switch (pI) {
            case 0:
                return "(周日),";
            case 1:
                return "(周一),";
            case 2:
                return "(周二),";
            case 3:
                return "(周三),";
            case 4:
                return "(周四),";
            case 5:
                return "(周五),";
            case 6:
                return "(周六),";
            case 7:
                return "(周日),";
            default:
                return "";
        }
    }

}
