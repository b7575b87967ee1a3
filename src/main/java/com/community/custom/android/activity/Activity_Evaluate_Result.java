/*
 * Shows one event's evaluation summary above a paged list of individual owner evaluations. The
 * event id, image url, title and content arrive as Intent extras. The id drives two independent
 * requests: one fills the header summary with the average star and count, and one fills
 * EvaluateAdapter with page 1 of evaluations. Pull-down repeats the page-1 list request and
 * pull-up appends the next page, sharing the page counter. Each evaluation row can carry a photo
 * grid whose cells open all of that row's large images in a gallery dialog, starting at the tapped
 * one.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Evaluate_Event_Detail;
import com.community.custom.android.request.Data_Evaluate_Result_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Evaluate_Event_Detail;
import com.community.custom.android.request.Http_Evaluate_Result_List;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

/**
 * 展示Detail
 */
public class Activity_Evaluate_Result extends  AppSuperAutoActivity {


    /**
     * Built with the activity as context when the activity object is constructed; ImgAdapter
     * clicks hand image urls to it.
     */
    GalleryDialog galleryDialog = new GalleryDialog(Activity_Evaluate_Result.this);
    LayoutInflater inflater;

    @ViewInject(R.id.iv_head)
    public ImageView iv_head;
    @ViewInject(R.id.tv_level)
    public TextView tv_level;
    @ViewInject(R.id.iv_level)
    public ImageView iv_level;
    @ViewInject(R.id.tv_msg)
    public TextView tv_msg;
    @ViewInject(R.id.tv_showMsg)
    public TextView tv_showMsg;
    @ViewInject(R.id.tv_action)
    public TextView tv_action;
    @ViewInject(R.id.rl_title_normal_common)
    public RelativeLayout rl_title_normal_common;

    @ViewInject(R.id.backIvId)
    public TextView backIvId;
    @OnClick(R.id.backIvId)
    public void onBack(View v) {
        finish();
    }

    @ViewInject(R.id.rb_comment)
    public RatingBar rb_comment;
    @ViewInject(R.id.tv_count)
    public TextView tv_count;

    String content;
    String title;
    @ViewInject(R.id.evaluate_view)
    public View evaluate_view;

    @ViewInject(R.id.listView)
    public PullToRefreshListView listView;
    public EvaluateAdapter adapter;

    public String id;
    public String url;
    private int level = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evalute_list);
        listView = (PullToRefreshListView) findViewById(R.id.details_list);
        // Adds the activity_evaluate_result layout as a list header before any adapter is set, so
        // the summary scrolls above the evaluations.
        listView.getRefreshableView().addHeaderView(getLayoutInflater().inflate(R.layout.activity_evaluate_result, null));
        // A placeholder empty adapter; EvaluateAdapter replaces it further down.
        ArrayAdapter mAdapter = new ArrayAdapter<>(Activity_Evaluate_Result.this, android.R.layout.simple_expandable_list_item_1, new String[]{});
        listView.setAdapter(mAdapter);
        // Injection runs after the header is attached, so fields whose views sit inside that
        // header can be found through the list.
        ViewUtils.inject(this);
        evaluate_view.setVisibility(View.VISIBLE);
        inflater = LayoutInflater.from(this);
        Intent intent = getIntent();

        // id feeds both requests, while url and title fill the header straight away, before any
        // response arrives.
        id = intent.getStringExtra("id");
        url = intent.getStringExtra("url");
        content = intent.getStringExtra("content");
        title = intent.getStringExtra("title");
        tv_msg.setText(title);
        setTitle("业主评价");
        SimpleImageLoader.displayImage(url, iv_head);

        adapter = new EvaluateAdapter();
        listView.setAdapter(adapter);
        // The detail and list requests are started independently, so the summary and the rows can
        // arrive in either order.
        setReserve(id);
        getHttp_Evaluate_Detail();
        getHttp_Evaluate_List();
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refreshes only the evaluation list, not the summary header.
                reload();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNextPage();

            }

        });
    }


    /**
     * onPause and onResume pair the MobclickAgent page end and start calls under the same page
     * name, keeping the page timing balanced.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Activity_Evaluate_Result");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Activity_Evaluate_Result");
        MobclickAgent.onResume(this);

    }

    /**
     * Labels and icons are both indexed by the summary's average_star, which must lie in 0 to 5.
     * Example: average_star 3 selects star_arr[3] and evaluate_level_3, while 6 would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] star_arr = {"未评", "糟糕", "不满意", "一般", "不错", "满意"};
    private int[] icon_arr = {R.drawable.evaluate_level_0, R.drawable.evaluate_level_1,
            R.drawable.evaluate_level_2, R.drawable.evaluate_level_3,
            R.drawable.evaluate_level_4, R.drawable.evaluate_level_5};

    /**
     * 总体详情
     */
    public void getHttp_Evaluate_Detail() {

        // Requests the event summary by event id; success fills the level icon, label, count text
        // and rating bar, and failure leaves the header as it was.
        Http_Evaluate_Event_Detail request = new Http_Evaluate_Event_Detail();
        // 传递event_id
        request.event_id = id;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Evaluate_Event_Detail>() {
                    @Override
                    public void onFinish(GsonParse<Data_Evaluate_Event_Detail> task) {
                        switch (task.getStatus()) {
                            case SUSSCESS:
                                // 解析内容
                                Data_Evaluate_Event_Detail gson = task.getGson();
                                iv_level.setBackgroundResource(icon_arr[gson.result.average_star]);
                                tv_level.setText(star_arr[gson.result.average_star]);
                                // Example: a result_count of 12 shows "12人已评".
                                tv_count.setText(gson.result.result_count + "人已评");
                                rb_comment.setProgress(gson.result.average_star);
                                break;
                            default:
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);

    }

    /**
     * 获取评价列表
     */
    public void getHttp_Evaluate_List() {
        // Resetting page to 1 here makes both the first load and every pull-down restart paging;
        // success replaces the adapter's list and failure keeps it unchanged.
        page = 1;
        Http_Evaluate_Result_List request = new Http_Evaluate_Result_List();
        request.event_id = id;
        request.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        request.page = page;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Evaluate_Result_List>() {
                    @Override
                    public void onFinish(GsonParse<Data_Evaluate_Result_List> task) {
                        // Called before the status check so every outcome ends the indicator.
                        listView.onRefreshComplete();
                        switch (task.getStatus()) {
                            case SUSSCESS:
                                // 解析内容
                                Data_Evaluate_Result_List gson = task.getGson();
                                adapter.list = new ArrayList<>();
                                adapter.list.addAll(gson.result);
                                adapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    public int page = 1;

    /**
     * Example: at page 1 a pull-up requests page 2. An empty reply steps page back to 1 and
     * switches to PULL_FROM_START, and a failure also steps back, so the same page is asked for
     * again.
     */
    protected void loadNextPage() {
        page++;
        Http_Evaluate_Result_List request = new Http_Evaluate_Result_List();
        request.event_id = id;
        request.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        request.page = page;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Evaluate_Result_List>() {
                    @Override
                    public void onFinish(GsonParse<Data_Evaluate_Result_List> task) {
                        listView.onRefreshComplete();
                        switch (task.getStatus()) {
                            case SUSSCESS:
                                // 解析内容
                                adapter.list.addAll(task.getGson().result);
                                adapter.notifyDataSetChanged();

                                // Items were appended just above, so an empty result adds nothing
                                // and only changes the paging state.
                                if (task.getGson().result.isEmpty()) {
                                    page--;
                                    listView.onRefreshComplete();
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }

                                break;
                            default:
                                page--;
                                break;
                        }

                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Delegates to getHttp_Evaluate_List, which resets page to 1 and replaces the list.
     */
    protected void reload() {
        getHttp_Evaluate_List();


    }

    /**
     * Draws each evaluation row; ViewUtils.inject re-binds these fields on every getView call, so
     * they hold only the views of the row being filled.
     */
    public class EvaluateAdapter extends BaseAdapter {

        public List<Data_Evaluate_Result_List.Result> list = new ArrayList<Data_Evaluate_Result_List.Result>();
        @ViewInject(R.id.iv_head)
        public ImageView iv_head;
        @ViewInject(R.id.tv_username)
        public TextView tv_username;
        @ViewInject(R.id.tv_time)
        public TextView tv_time;
        @ViewInject(R.id.rb_comment)
        public RatingBar rb_comment;
        @ViewInject(R.id.rl_star)
        public RelativeLayout rl_star;
        @ViewInject(R.id.iv_line)
        public View iv_line;
        @ViewInject(R.id.rl_empty)
        public View rl_empty;
        @ViewInject(R.id.tv_context)
        public TextView tv_context;
        @ViewInject(R.id.gv_photo)
        public GridView gv_photo;

        @Override
        public int getCount() {

            return list.size();
        }

        /**
         * Returns the position itself rather than the entry.
         */
        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            if (arg1 == null) {
                arg1 = inflater.inflate(R.layout.adapter_evalute_user_item, null);

            }
            ViewUtils.inject(this, arg1);
            // No header offset is needed here: once a header is added, ListView wraps this adapter
            // and passes positions counted from the first evaluation.
            Data_Evaluate_Result_List.Result resul = list.get(arg0);
            // adapter_evalute_user_item
            SimpleImageLoader.displayImage(resul.head_image_url, iv_head);
            tv_username.setText(resul.name);
            // star is turned into an Integer for the rating bar; a non-numeric value throws
            // NumberFormatException out of getView.
            rb_comment.setProgress(Integer.valueOf(resul.star));
            tv_time.setText(resul.date);
            tv_context.setText(resul.c_comment);
            // imgs must be non-null; an empty list hides the grid, so a recycled row never keeps
            // another row's photos.
            if (resul.imgs.isEmpty()) {
                gv_photo.setVisibility(View.GONE);
            } else {
                gv_photo.setVisibility(View.VISIBLE);
                // Two ImgAdapter instances wrap the same imgs list, one feeding the grid and one
                // listening for clicks, so a tapped cell index matches the listener's list.
                ImgAdapter imgAdapter = new ImgAdapter(resul.imgs);
                gv_photo.setAdapter(new ImgAdapter(resul.imgs));
                gv_photo.setOnItemClickListener(imgAdapter);
            }
            // The last row hides its divider and shows rl_empty, and every other row does the
            // opposite, which also resets recycled views.
            if (arg0 == list.size() - 1) {
                iv_line.setVisibility(View.GONE);
                rl_empty.setVisibility(View.VISIBLE);
            } else {
                iv_line.setVisibility(View.VISIBLE);
                rl_empty.setVisibility(View.GONE);

            }
            return arg1;
        }
    }

    /**
     * Feeds one evaluation's photo grid and opens the gallery on tap; it keeps the list reference
     * it is given rather than a copy.
     */
    public class ImgAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private List<Data_Evaluate_Result_List.Result.Imgs> list;

        public ImgAdapter(List<Data_Evaluate_Result_List.Result.Imgs> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero cells, so getView is not asked for any cell.
            return (null == list || list.isEmpty()) ? 0 : list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            if (arg1 == null) {
                arg1 = inflater.inflate(R.layout.adapter_evaluate_result_img_item, null);
            }
            ImageView im = (ImageView) arg1.findViewById(R.id.iv_img);
            // Each cell loads the same source_big_url that the gallery later opens.
            SimpleImageLoader.displayImage(list.get(arg0).source_big_url, im);
            return arg1;

        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // 打开大图网络地址
            Data_Evaluate_Result_List.Result.Imgs imgs = list.get(arg2);

            // Collects every image's large url in order so the gallery can page through all of
            // them, with arg2 as the starting index. Example: tapping the second of three cells
            // opens three urls at index 1.
            List<String> urls = new ArrayList<String>();
            for (Data_Evaluate_Result_List.Result.Imgs img : list) {
                urls.add(img.source_big_url);
            }
            galleryDialog.startUrl(urls, arg2);
        }
    }

}
