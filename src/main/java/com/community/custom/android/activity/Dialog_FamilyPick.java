/*
 * Shows a full-screen dialog that walks through three grid choices in one GridView and hands the
 * final BeanFamilyItem to an OnSelectItem listener. The constructor inflates the layout, injects
 * views, starts an asynchronous load through MemoryCache and shows itself; the load fills arr and
 * list, which are read by the same position, and puts LouHaoAdapter in the grid. Each adapter's
 * click records an index and, after a 300 ms animation, swaps in the next adapter: LouHaoAdapter,
 * then ChengHaoAdapter over the groups built by initChenghao, then FangHaoAdapter over one group.
 * The three buttons step back by reloading an earlier grid and clearing the later choices.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.atask.data.BeanFamilyItem;
import app.project.atask.proxy.change.ProxyXiaoQuInfo;

import com.community.custom.android.R;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltafen.android.event.SimulationEvent;

public class Dialog_FamilyPick extends Dialog {

    @ViewInject(R.id.backImg)
    public ImageView backIvImg;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;

    @OnClick(R.id.backImg)
    public void onClick(View view) {
        SimulationEvent.onBack();
    }

    private LayoutInflater inflater;
    private View view;
    @ViewInject(R.id.btn_louhao)
    public TextView btn_louhao;
    @ViewInject(R.id.btn_chenghao)
    public TextView btn_chenghao;
    @ViewInject(R.id.btn_fanghao)
    public TextView btn_fanghao;
    @ViewInject(R.id.gv_view)
    public GridView gv_view;
    /**
     * Labels for the first grid, where arr[i] stands for the items in list.get(i); both stay null
     * until the load callback succeeds.
     */
    private String[] arr;
    private int xiaoqu_id = 3;
    private List<BeanFamilyItem[]> list;
    private OnSelectItem onSelectItem = null;
    /**
     * Grid positions chosen so far, with -1 meaning none; index_cenghao is a position in the
     * sorted map_list, not a key.
     */
    private int index_louhao = -1;
    private int index_cenghao = -1;
    private int index_fanghao = -1;
    /**
     * Built by initChenghao for the chosen first-grid entry: each integer key taken from a room
     * string maps to its items, and map_list holds each key once, sorted ascending.
     */
    private HashMap<Integer, List<BeanFamilyItem>> map = null;
    private List<Integer> map_list = null;
    private String title;

    /**
     * Returns to the first grid when data is loaded; all three choices and texts are cleared
     * either way, so a later step can't read a stale index.
     */
    @OnClick(R.id.btn_louhao)
    private void onBtnLouhao(View view) {
        if (arr != null && list != null) {
            initLouhao();
        }
        index_cenghao = -1;
        index_fanghao = -1;
        index_louhao = -1;
        btn_louhao.setText("");
        btn_fanghao.setText("");
        btn_chenghao.setText("");
    }

    /**
     * Needs a first choice because initChenghao reads list.get(index_louhao); it clears the second
     * and third choices but keeps the first.
     */
    @OnClick(R.id.btn_chenghao)
    private void onBtnCenghao(View view) {
        if (arr != null && list != null && index_louhao != -1) {
            initChenghao();
        }
        index_cenghao = -1;
        index_fanghao = -1;
        btn_chenghao.setText("");
        btn_fanghao.setText("");
    }

    /**
     * Needs both earlier choices since FangHaoAdapter looks up map_list.get(index_cenghao); only
     * the third choice is cleared.
     */
    @OnClick(R.id.btn_fanghao)
    private void onBtnFanghao(View view) {
        if (arr != null && list != null && index_louhao != -1 && index_cenghao != -1) {
            initFanghao();
        }
        index_fanghao = -1;
        btn_fanghao.setText("");
    }

    /**
     * The dialog shows itself here, so a caller only chains setOnSelectItem and setTitle; the
     * listener is read when the final selection ends, so attaching it after construction still
     * gets the result.
     */
    public Dialog_FamilyPick(Context context, int id, int xiaoqu_id) {
        super(context, R.style.dialog_fullscreen_havetitle_animleftright);

        inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.dialog_family_pick, null);
        setContentView(view);
        // Must follow setContentView so the annotated fields resolve against the inflated view;
        // every later use of those fields depends on it.
        ViewUtils.inject(this, view);
        this.xiaoqu_id = xiaoqu_id;

        if (title != null) {
            tv_title.setText(title);
        }

        initData();
        show();
    }

    public void diolog_family_back(View view) {
        SimulationEvent.onBack();
    }

    /**
     * The callback expects changeData to return the label array at index 0 and the per-label item
     * arrays at index 1; any exception, such as a failed cast, is printed and leaves arr and list
     * null, which keeps the three buttons from reloading a grid.
     */
    private void initData() {
        MemoryCache.getInstance().getXiaoquInfo(xiaoqu_id, new MemoryCache.AsyncGetData<String>() {
            @Override
            public void get(String data) {
                try {
                    Object[] objects = ProxyXiaoQuInfo.Address.changeData(data);
                    arr = (String[]) objects[0];
                    list = (List<BeanFamilyItem[]>) objects[1];
                    initLouhao();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initLouhao() {
        for (String s : arr) {
            Log.d("family", s);
        }
        for (BeanFamilyItem[] beanFamilyItems : list) {
            Log.d("family", "-------");
            for (BeanFamilyItem beamFamilyItem : beanFamilyItems) {
                Log.d("family", beamFamilyItem.room);
                Log.d("family", beamFamilyItem.xiaoqu_family_id);
            }
        }
        Log.d("family", list.toString());
        louhaoAdapter = new LouHaoAdapter();
        gv_view.setAdapter(louhaoAdapter);
        gv_view.setOnItemClickListener(louhaoAdapter);
    }
    public class LouHaoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        @Override
        public int getCount() {
            return arr.length;
        }

        @Override
        public Object getItem(int position) {
            return arr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_dialog_familypick, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
            textView.setText(arr[position]);
            return convertView;
        }

        /**
         * Records the position and label and marks the cell, then waits for the animation to end
         * before moving to the next grid.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, final View viewAll, final int position, long id) {
            btn_louhao.setText(arr[position]);
            index_louhao = position;
            final View view = viewAll.findViewById(R.id.tv_text);
            view.setBackgroundResource(R.drawable.round_blue02_empty);
            // Scales from 1 to 1, so nothing visibly changes; with its 300 ms duration it acts as
            // a delay whose end starts initChenghao.
            Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    initChenghao();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    LouHaoAdapter louhaoAdapter;
    ChengHaoAdapter chengHaoAdapter;
    FangHaoAdapter fangHaoAdapter;

    /**
     * Groups the items of list.get(index_louhao) by an integer key taken from each room string and
     * shows the sorted keys with the 层 suffix.
     */
    private void initChenghao() {
        map = new HashMap<Integer, List<BeanFamilyItem>>();
        map_list = new ArrayList<Integer>();
        for (BeanFamilyItem beanFamilyItem : list.get(index_louhao)) {
            try {
                //相关规则
                if (isInteger(beanFamilyItem.room)) {
                    // For an all-digit room the key comes from its leading digits: "305" gives 3
                    // and "1203" gives 12.
                    Integer chenghao = 0;
                    if (beanFamilyItem.room.length() == 2) {
                        Integer.valueOf(String.valueOf(beanFamilyItem.room.charAt(1)));
                    }
                    if (beanFamilyItem.room.length() == 3) {
                        chenghao = Integer.valueOf(String.valueOf(beanFamilyItem.room.charAt(0)));
                    }
                    if (beanFamilyItem.room.length() == 4) {
                        chenghao = Integer.valueOf(String.valueOf(beanFamilyItem.room.substring(0, 2)));
                    }
                    List<BeanFamilyItem> itemlist = map.get(chenghao);
                    if (itemlist == null) {
                        itemlist = new ArrayList<BeanFamilyItem>();
                        map.put(chenghao, itemlist);
                        map_list.add(chenghao);
                    }
                    itemlist.add(beanFamilyItem);
                } else {
                    // A room with other characters keeps only its digits, and values from 100 to
                    // 9999 drop their last two: "A-1102" becomes 1102 and then 11, while "B" has
                    // no digit and goes to key 0.
                    Integer i = beanFamilyItem.room.matches(".*\\d.*") ? integerChange(beanFamilyItem.room) : 0;
                    if (i >= 100 && i < 10000) {
                        i = i / 100;
                    }
                    Log.d("family", "==========");
                    Log.d("family", i.toString());
                    Log.d("family", beanFamilyItem.room);
                    System.out.println(i.toString());
                    List<BeanFamilyItem> itemlist = map.get(i);
                    if (itemlist == null) {
                        itemlist = new ArrayList<BeanFamilyItem>();
                        map.put(i, itemlist);
                        map_list.add(i);
                    }
                    itemlist.add(beanFamilyItem);
                    Log.d("family", itemlist.toString());
                }
            } catch (Exception e) {
                // Any exception, such as a digit run too large for an int, drops only that item
                // from every group while the loop goes on.
                e.printStackTrace();
            }
        }
        // Sorting fixes the order the grid shows and the meaning of index_cenghao, which both
        // ChengHaoAdapter and FangHaoAdapter read as a position in this list.
        Collections.sort(map_list);
        chengHaoAdapter = new ChengHaoAdapter();
        gv_view.setAdapter(chengHaoAdapter);
        gv_view.setOnItemClickListener(chengHaoAdapter);
    }


    /**
     * Removes later equal elements in place and returns the same list, keeping each first
     * occurrence: [a, b, a, c, b] becomes [a, b, c]. Walking j downward means a removal only
     * shifts indices already checked.
     */
    public static List removeDuplicate(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * 正则表达式去掉丫丫1102的非数字提取工具
     */
    public static Integer integerChange(String string) {
        // Strips every non-digit, so "ab12c3" parses as 123; a string with no digits, or more than
        // an int holds, throws NumberFormatException.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(string);
        string = m.replaceAll("").trim();

        return Integer.parseInt(string);

    }

    //通过正则表达式进行匹配是不是整形
    public static boolean isInteger(String value) {
        // Also matches the empty string and a lone sign, with no length limit, so true does not
        // mean Integer.parseInt would succeed.
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(value).matches();
    }

    public class ChengHaoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        @Override
        public int getCount() {
            return map_list.size();
        }

        @Override
        public Object getItem(int position) {
            return map_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_dialog_familypick, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
            textView.setText(map_list.get(position) + "层");
            return convertView;
        }

        /**
         * Same flow as the first grid: records the position in map_list and starts initFanghao
         * after the delay.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, final View viewAll, final int position, long id) {
            btn_chenghao.setText(map_list.get(position) + "层");
            index_cenghao = position;
            final View view = viewAll.findViewById(R.id.tv_text);
            view.setBackgroundResource(R.drawable.round_blue02_empty);
            Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    initFanghao();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Requires index_cenghao to be set, because FangHaoAdapter resolves its group when the grid
     * asks for the count.
     */
    public void initFanghao() {
        fangHaoAdapter = new FangHaoAdapter();
        gv_view.setAdapter(fangHaoAdapter);
        gv_view.setOnItemClickListener(fangHaoAdapter);
    }

    public class FangHaoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        /**
         * Shadows the outer list; it holds only the current group, refreshed on each getCount
         * call.
         */
        List<BeanFamilyItem> list;

        @Override
        public int getCount() {
            // Looks up the key at the chosen sorted position: index 0 of [3, 11, 12] gives the
            // group under key 3.
            list = map.get(map_list.get(index_cenghao));
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_dialog_familypick, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
            textView.setText(list.get(position).room);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, final View viewAll, final int position, long id) {
            btn_fanghao.setText(list.get(position) + "号");
            index_fanghao = position;
            final View view = viewAll.findViewById(R.id.tv_text);

            view.setBackgroundResource(R.drawable.round_blue02_empty);
            Animation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f);
            scaleAnimation.setDuration(300);
            scaleAnimation.setFillAfter(true);
            view.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                // After the delay the chosen item goes to the listener if one is set, and the
                // dialog is dismissed either way.
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (onSelectItem != null) {
                        onSelectItem.onSelect(list.get(position));
                    }
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public interface OnSelectItem {
        public void onSelect(BeanFamilyItem item);
    }

    public OnSelectItem getOnSelectItem() {
        return onSelectItem;
    }

    public Dialog_FamilyPick setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
        return this;
    }

    public void setName(String str) {
        btn_louhao.setText(str);
    }

    public void setNumber(String str) {
        btn_fanghao.setText(str);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Writes straight to tv_title because the view exists once construction is done; the stored
     * title is otherwise only returned by getTitle.
     */
    public Dialog_FamilyPick setTitle(String title) {
        this.title = title;
        tv_title.setText(title);
        return this;
    }
}
