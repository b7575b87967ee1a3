/*
 * Fetches the shops of one xiaoqu and shows them in a full-screen dialog, grouped by room name
 * into sections whose keys are sorted with a Chinese-language comparator. The tapped shop goes to
 * a caller-supplied callback. The constructor stores the id and callback, and init then inflates
 * the layout, injects the annotated views and starts the request. The parser's onFinish flattens
 * the response, builds the inner PinyinAdapter and expands every group. The list stays empty until
 * the request succeeds, and a failure only shows a toast.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_MapShopItem;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_OtherXiaoQuInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.pelvivex.LanguageComparator_CN;
import org.pelvivex.PinyinHashMapList;

import utils.android.tools.debug.DebugToast;

public class Dialog_Select_Shops extends Dialog{


    /**
     * Filled by ViewUtils.inject in init from the layout set there; these stay null until that
     * call, so nothing may touch them earlier.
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

    /** 选择商铺listview */
    private ExpandableListView eListView;

    private Dialog loadingdialog;

    private PinyinAdapter adapter;

    /**
     * Receives the dialog and the tapped shop. The dialog does not close itself on selection, so
     * the receiver decides whether to dismiss it.
     */
    public interface OnGetShop{
        void get(Dialog_Select_Shops dialog_select_xiaoqu, Data_MapShopItem.Data_ShopItem shop);
    }

    OnGetShop onGetShop;
    private final int xiaoquID;

    @OnClick(R.id.backLayoutId)
    public void onBace(View view){
        dismiss();
    }

    public Dialog_Select_Shops(Context context,int xiaoquID, OnGetShop onGetShop) {
        super(context, R.style.dialog_fullscreen_havetitle_animleftright);
        // Must be assigned before init runs, since init copies it into the request.
        this.xiaoquID = xiaoquID;
        this.onGetShop = onGetShop;
        init();
    }


    /** 初始化 */
    private void init() {
        setContentView(R.layout.dialog_select_xiaoqu);
        // Injection runs against the decor view after setContentView, so every @ViewInject field
        // and @OnClick method resolves against the inflated layout.
        ViewUtils.inject(this, getWindow().getDecorView());

        titleNameTvId.setText("商铺选择");

        eListView = (ExpandableListView) findViewById(R.id.elist);


        Http_OtherXiaoQuInfo http = new Http_OtherXiaoQuInfo();
        http.xiaoqu_family_id_type = 1;
        http.xiaoqu_id = xiaoquID;

        // The parser pulls Data_MapShopItem from the "$.result" path of the response. All list
        // work happens in onFinish, so the list stays empty until the response arrives.
        http.createTask(new GsonParse<Data_MapShopItem>("$.result") {
            @Override
            public void onFinish(GsonParse<Data_MapShopItem> dataGsonParse) {
                super.onFinish(dataGsonParse);

                // Only SUSSCESS fills the list. Every other status leaves it empty and shows the
                // parser's message through DebugToast.mustShow.
                switch (dataGsonParse.getStatus()) {
                    case SUSSCESS:

                        List<Data_MapShopItem.Data_ShopItem> xiaoqu_info = new ArrayList<Data_MapShopItem.Data_ShopItem>();
                        // shop is a list of maps; the keys are dropped and only the values are
                        // kept. Two maps of two entries each give a flat list of four shops, in
                        // each map's iteration order.
                        for (Map<String, Data_MapShopItem.Data_ShopItem> stringXiaoqu_infoMap : dataGsonParse.getGson().shop) {
                            for (Map.Entry<String, Data_MapShopItem.Data_ShopItem> stringXiaoqu_infoEntry : stringXiaoqu_infoMap.entrySet()) {
                                xiaoqu_info.add(stringXiaoqu_infoEntry.getValue());
                            }
                        }

                        /** 根据汉字生成拼音 */
                        PinyinHashMapList<Data_MapShopItem.Data_ShopItem> pinyinHashMapList = new PinyinHashMapList<Data_MapShopItem.Data_ShopItem>() {
                            @Override
                            public String getField(Data_MapShopItem.Data_ShopItem data_shopItem) {
                                // room_name is the field the grouping structure keys on, and the
                                // text each row later shows.
                                return data_shopItem.room_name;
                            }
                        };

                        // Building the adapter does the grouping and key sorting at once, so
                        // setAdapter below receives a finished model.
                        adapter = new PinyinAdapter(xiaoqu_info, pinyinHashMapList, new Comparator<Data_MapShopItem.Data_ShopItem>() {
                            LanguageComparator_CN languageComparator_cn = new LanguageComparator_CN();

                            @Override
                            public int compare(Data_MapShopItem.Data_ShopItem lhs, Data_MapShopItem.Data_ShopItem rhs) {
                                return languageComparator_cn.compare(lhs.room_name, lhs.room_name);
                            }
                        });
                        eListView.setAdapter(adapter);

                        int count = adapter.getGroupCount();
                        for (int i = 0; i < count; i++) {
                            eListView.expandGroup(i);
                        }
                        break;
                    default:
                        DebugToast.mustShow(dataGsonParse.getMessage());
                        break;
                }
            }
        });

    }


    /**
     * Exposes the grouped shops to ExpandableListView. Groups are the sorted keys in
     * pinyinHashMap.types, and children are the lists stored under each key in pinyinHashMap.map.
     * Every lookup goes types.get(group), then map.get(key).get(child), so types and map must stay
     * consistent with each other.
     */
    public class PinyinAdapter extends BaseExpandableListAdapter {
        private List<Data_MapShopItem.Data_ShopItem> strList;
        /** hanyu pinyin */
        PinyinHashMapList<Data_MapShopItem.Data_ShopItem> pinyinHashMap;

        /** 排序 */
        private Comparator cnSort = new LanguageComparator_CN();
        public PinyinAdapter(List<Data_MapShopItem.Data_ShopItem> strList, PinyinHashMapList<Data_MapShopItem.Data_ShopItem> pinyinHashMap, Comparator comparator) {
            this.strList = strList;
            this.pinyinHashMap = pinyinHashMap;
            // Grouping happens here in the constructor, so the structure passed in is filled as a
            // side effect.
            init();
        }

        private void init() {
            if (strList == null) {
                strList = new ArrayList<Data_MapShopItem.Data_ShopItem>();
            }
            sort();
        }

        private void sort() {
            for (Data_MapShopItem.Data_ShopItem data_shopItem : strList)
                pinyinHashMap.add(data_shopItem);

            // Only the group keys are sorted, with cnSort; items inside a group keep the order in
            // which add placed them.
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
                convertView = getLayoutInflater().inflate(R.layout.adapter_xiaoqu_select, null);
            TextView xiaoqu_name = (TextView) convertView.findViewById(R.id.name);
            View line = convertView.findViewById(R.id.line);
            xiaoqu_name.setText(pinyinHashMap.map.get(pinyinHashMap.types.get(groupPosition)).get(childPosition).room_name);
            // The divider under the last child of a group is hidden. In a group of 3, child 2
            // hides it while children 0 and 1 show it; it is reset on every bind because
            // convertView may be a recycled row.
            if (childPosition == pinyinHashMap.map.get(pinyinHashMap.types.get(groupPosition)).size() - 1)
                line.setVisibility(View.GONE);
            else
                line.setVisibility(View.VISIBLE);
            // Positions ride in the tag, which is rewritten on each bind. A click on a recycled
            // row therefore resolves the shop it now shows, not the one it was first built for.
            convertView.setTag(new int[]{groupPosition, childPosition});
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] position = (int[]) v.getTag();
                    int groupP = position[0];
                    int childP = position[1];

                    Data_MapShopItem.Data_ShopItem data_shopItem = pinyinHashMap.map.get(pinyinHashMap.types.get(groupP)).get(childP);

                    if (onGetShop != null)
                        onGetShop.get(Dialog_Select_Shops.this, data_shopItem);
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
                convertView = getLayoutInflater().inflate(R.layout.list_group_item, null);
                // A clickable header row takes the tap itself instead of passing it to the list's
                // group click handling, so headers do not collapse the sections opened in init.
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
}
