/*
 * Lists the xiaoqu entries from the cached config in a full-screen dialog, grouped by xiaoqu name
 * into sections whose keys are sorted with a Chinese-language comparator. The tapped entry's id
 * and name go to a listener. init inflates the layout, injects the annotated views and asks
 * MemoryCache for the config. The async callback copies the entries, builds the inner
 * PinyinAdapter and expands every group. The listener is set afterwards through the fluent
 * setOnGetXiaoQu, and the adapter reads it only when a row is tapped.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.pelvivex.LanguageComparator_CN;
import org.pelvivex.PinyinHashMapList;

public class Dialog_Select_Xiaoqu extends Dialog {


    /**
     * Filled by ViewUtils.inject inside init; null before that call.
     */
    @ViewInject(R.id.backIvId)
    public TextView backIvId;
    /** 标题 */
    @ViewInject(R.id.titleNameTvId)
    public TextView titleNameTvId;
    /** topBar */
    @ViewInject(R.id.rl_title_normal_common)
    public RelativeLayout rl_title_normal_common;
    @ViewInject(R.id.iv_action)
    public ImageView iv_action;
    @ViewInject(R.id.imageView2)
    public ImageView imageView2;
    @ViewInject(R.id.tv_showMsg)
    public TextView tv_showMsg;

    @ViewInject(R.id.tv_action)
    public TextView tv_action;

    /** 选择小区listview */
    private ExpandableListView eListView;

    private Dialog loadingdialog;

    private PinyinAdapter adapter;

    /**
     * Gets the dialog itself plus the chosen id and name, not the whole entry; closing the dialog
     * is left to the listener.
     */
    public interface OnGetXiaoQu{
        void get(Dialog_Select_Xiaoqu dialog_select_xiaoqu, int xiaoqu_id, String xiaoqu_name);
    }

    OnGetXiaoQu onGetXiaoQu;

    @OnClick(R.id.backLayoutId)
    public void onBace(View view){
        dismiss();
    }

    /**
     * Both constructors run init immediately, so the config lookup starts as soon as the dialog is
     * built, before any listener is attached.
     */
    public Dialog_Select_Xiaoqu(Context context, int theme) {
        super(context, theme);
        init();
    }

    public Dialog_Select_Xiaoqu(Context context) {
        super(context, R.style.dialog_fullscreen_havetitle_animleftright);
        init();
    }


    /** 初始化 */
    private void init() {
        setContentView(R.layout.dialog_select_xiaoqu);
        ViewUtils.inject(this, getWindow().getDecorView());

        titleNameTvId.setText("小区选择");

        eListView = (ExpandableListView) findViewById(R.id.elist);


        // The list is populated only inside this callback, so the dialog shows an empty list until
        // MemoryCache delivers the config. The callback handles delivered data only.
        MemoryCache.getInstance().getXiaoquConfigInfo(new MemoryCache.AsyncGetData<Data_Config_Info>() {
            @Override
            public void get(Data_Config_Info data) {
                List<Data_Config_Info.Result.Xiaoqu_info> xiaoqu_info = data.result.xiaoqu_info;
                // Entries are copied into a new list, so the adapter works on its own list rather
                // than the cached config object's list.
                List<Data_Config_Info.Result.Xiaoqu_info> xiaoqu_infos = new ArrayList<Data_Config_Info.Result.Xiaoqu_info>();
                for (Data_Config_Info.Result.Xiaoqu_info info : xiaoqu_info) {
                    xiaoqu_infos.add(info);
                }
                /** 根据汉字生成拼音 */
                PinyinHashMapList<Data_Config_Info.Result.Xiaoqu_info> pinyinHashMapList = new PinyinHashMapList<Data_Config_Info.Result.Xiaoqu_info>() {
                    @Override
                    public String getField(Data_Config_Info.Result.Xiaoqu_info xiaoqu_info) {
                        // Rows are grouped and labelled by xiaoqu_name.
                        return xiaoqu_info.xiaoqu_name;
                    }
                };

                adapter = new PinyinAdapter(getContext(), xiaoqu_infos, pinyinHashMapList, new Comparator<Data_Config_Info.Result.Xiaoqu_info>() {
                    LanguageComparator_CN languageComparator_cn = new LanguageComparator_CN();

                    @Override
                    public int compare(Data_Config_Info.Result.Xiaoqu_info lhs, Data_Config_Info.Result.Xiaoqu_info rhs) {
                        return languageComparator_cn.compare(lhs.xiaoqu_name, lhs.xiaoqu_name);
                    }

                });
                // setAdapter runs after the adapter has already grouped and sorted everything in
                // its constructor. The loop below then opens each group, so all sections start
                // expanded.
                eListView.setAdapter(adapter);

                int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    eListView.expandGroup(i);
                }
            }
        });
    }

    /**
     * Backs the ExpandableListView with the grouped entries: group i is the key at
     * pinyinHashMap.types index i, and its children are the list pinyinHashMap.map holds for that
     * key. Rows are inflated through a LayoutInflater taken from the context passed in.
     */
    public class PinyinAdapter extends BaseExpandableListAdapter {
        private List<Data_Config_Info.Result.Xiaoqu_info> strList;
        /** hanyu pinyin */
        PinyinHashMapList<Data_Config_Info.Result.Xiaoqu_info> pinyinHashMap;
        private LayoutInflater inflater;
        /** 排序 */
        private Comparator cnSort = new LanguageComparator_CN();
        private Context context;
        private final Comparator comparator;

        public PinyinAdapter(Context context, List<Data_Config_Info.Result.Xiaoqu_info> strList, PinyinHashMapList<Data_Config_Info.Result.Xiaoqu_info> pinyinHashMap, Comparator comparator) {
            this.context = context;
            this.strList = strList;
            this.pinyinHashMap = pinyinHashMap;
            this.comparator = comparator;
            init(context);
        }

        /**
         * Runs once from the constructor: it prepares the inflater, swaps a null list for an empty
         * one, then groups and sorts.
         */
        private void init(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            if (strList == null) {
                strList = new ArrayList<Data_Config_Info.Result.Xiaoqu_info>();
            }
            sort();
        }

        private void sort() {
            for (Data_Config_Info.Result.Xiaoqu_info xiaoqu_info : strList)
                pinyinHashMap.add(xiaoqu_info);

            // Sorting reorders only the key list; each key's entries keep the order add gave them.
            Collections.sort(pinyinHashMap.types, cnSort);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return pinyinHashMap.map.get(pinyinHashMap.types.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            /**加载子元素布局*/
            if (null == convertView)
                convertView = inflater.inflate(R.layout.adapter_xiaoqu_select, null);
            TextView xiaoqu_name = (TextView) convertView.findViewById(R.id.name);
            View line = convertView.findViewById(R.id.line);
            xiaoqu_name.setText(pinyinHashMap.map.get(pinyinHashMap.types.get(groupPosition)).get(childPosition).xiaoqu_name);
            // The last child of a group gets no divider. For a group with 4 entries, only position
            // 3 hides the line.
            if (childPosition == pinyinHashMap.map.get(pinyinHashMap.types.get(groupPosition)).size() - 1)
                line.setVisibility(View.GONE);
            else
                line.setVisibility(View.VISIBLE);
            // Storing positions in the tag and reading them at click time keeps recycled rows
            // pointing at the entry they currently show.
            convertView.setTag(new int[]{groupPosition, childPosition});
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] position = (int[]) v.getTag();
                    int groupP = position[0];
                    int childP = position[1];

                    Data_Config_Info.Result.Xiaoqu_info xiaoqu_info = pinyinHashMap.map.get(pinyinHashMap.types.get(groupP)).get(childP);

                    if (onGetXiaoQu != null)
                        onGetXiaoQu.get(Dialog_Select_Xiaoqu.this, xiaoqu_info.xiaoqu_id, xiaoqu_info.xiaoqu_name);
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return pinyinHashMap.map.get(pinyinHashMap.types.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            try {
                return pinyinHashMap.map.get(pinyinHashMap.types.get(groupPosition));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int getGroupCount() {
            return pinyinHashMap.types.size();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            /**加载组元素布局*/
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.list_group_item, null);
                // Making the header clickable lets it consume taps, so the list's own group click
                // handling does not collapse the sections.
                convertView.setClickable(true);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.name);
            tv.setText(pinyinHashMap.types.get(groupPosition));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    public OnGetXiaoQu getOnGetXiaoQu() {
        return onGetXiaoQu;
    }

    /**
     * Returns this for chaining, e.g. new
     * Dialog_Select_Xiaoqu(ctx).setOnGetXiaoQu(listener).show(). The listener can be set any time
     * before a row is tapped.
     */
    public Dialog_Select_Xiaoqu setOnGetXiaoQu(OnGetXiaoQu onGetXiaoQu) {
        this.onGetXiaoQu = onGetXiaoQu;
        return this;
    }
}
