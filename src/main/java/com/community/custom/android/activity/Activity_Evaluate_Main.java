/*
 * Shows the current member's events to evaluate as a paged pull-to-refresh list. When there are no
 * entries, an empty-state view replaces the list. reload fetches page 1 and replaces the adapter's
 * list, while loadNextPage fetches the following page and appends it. After each response, both
 * methods pick img_pj or the list to show, depending on whether the adapter's list is empty. The
 * shared page counter is reset by reload, advanced by loadNextPage, and stepped back when a next
 * page fails or comes back empty. A registered message sink reloads on UPDATA_Evaluate_List, and a
 * row tap opens the evaluation form or the result page depending on the entry's feedback.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.utils.init.SimpleImageLoader;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Evaluate_Event_List;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Evaluate_Event_List;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;

import utils.android.tools.debug.DebugToast;

/**
 * 我要评价页
 */
public class Activity_Evaluate_Main extends  AppSuperAutoActivity{
    /**
     * Empty-state view: hidden in onCreate, then shown instead of the list whenever a response
     * leaves the adapter's list empty.
     */
    @ViewInject(R.id.img_pj)
    public LinearLayout img_pj;
    @ViewInject(R.id.tv_showMsg)
    public TextView tv_showMsg;
    @ViewInject(R.id.tv_action)
    public TextView tv_action;
    @ViewInject(R.id.rl_title_normal_common)
    public RelativeLayout rl_title_normal_common;
    @ViewInject(R.id.iv_action)
    public ImageView iv_action;

    @ViewInject(R.id.backIvId)
    public TextView backIvId;
    @OnClick(R.id.backIvId)
    public void onbtnBack(View v) {
        finish();
    }

    @ViewInject(R.id.listView)
    public PullToRefreshListView listView;
    public LayoutInflater inflater;
    ActionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_main);
        // Injection must run before any @ViewInject field is touched; the following lines use
        // listView and img_pj, which stay null until then.
        ViewUtils.inject(this);
        adapter = new ActionAdapter();
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // The adapter inflates its rows through this outer field, so it has to be set before any
        // row is drawn; rows appear only after a response fills the list.
        inflater = LayoutInflater.from(this);
        listView.setAdapter(adapter);
        setTitle("我要评价");
        img_pj.setVisibility(View.GONE);

        // Page 1 is requested at once; the message sent next goes through TaskMessageCenter and is
        // the same ID the sink below answers with reload.
        reload();
        TaskMessageCenter.send(TaskMessage.UPDATA_Evaluate_List);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restores BOTH because reaching the end in loadNextPage switches the list to
                // PULL_FROM_START, which turns pull-up off until the next refresh.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                Activity_Evaluate_Main.this.reload();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Activity_Evaluate_Main.this.loadNextPage();

            }

        });
        // The adapter is also the click listener, so clicks index the same list that draws the
        // rows.
        listView.setOnItemClickListener(adapter);
        // Registered here and destroyed in onDestroy, so update messages trigger reload only
        // between those two points.
        sink.register();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sink.destroy();
    }

    /**
     * Binds Data_Evaluate_Event_List.Result entries to rows and routes row clicks; reload replaces
     * its list wholesale and loadNextPage appends to it.
     */
    public class ActionAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        public List<Data_Evaluate_Event_List.Result> list = new ArrayList<Data_Evaluate_Event_List.Result>();
        @ViewInject(R.id.civ_icon)
        public ImageView civ_icon;
        @ViewInject(R.id.iv_line)
        public ImageView iv_line;
        @ViewInject(R.id.tv_text)
        public TextView tv_text;
        @Override
        public int getCount() {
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
        public View getView(int position, View view, ViewGroup arg2) {

            if (view == null) {
                view = inflater.inflate(R.layout.adapter_evaluate_item, null);
            }
            // Injecting on every call, recycled views included, re-points civ_icon and tv_text at
            // this row's views rather than at a row filled earlier.
            ViewUtils.inject(this, view);
            try {
                Data_Evaluate_Event_List.Result resul = list.get(position);
                // 红点
                ImageView point = (ImageView) view.findViewById(R.id.iv_redpoint);
                // Only a feedback of exactly 0 shows the red dot; any other value hides it, which
                // also clears a dot left on a recycled row.
                if (resul.feedback == 0) {// 未评价的状态
                    point.setVisibility(View.VISIBLE);

                } else {
                    point.setVisibility(View.GONE);
                }
                SimpleImageLoader.displayImage(resul.img, civ_icon);
                tv_text.setText(resul.title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The click position is one higher than the list index, so position 1 opens the first
            // entry.
            Data_Evaluate_Event_List.Result resul = list.get(arg2 - 1);
            // Feedback below 1 opens the evaluation form; 1 or more opens the result page, which
            // receives event_id converted to a string.
            if (resul.feedback < 1) {// 未评价的状态
                IntentUtils.gotoEvaluatePage(Activity_Evaluate_Main.this, resul.event_id, resul.img, resul.title,
                        resul.content);
            } else {
                IntentUtils.gotoEvaluateResult(Activity_Evaluate_Main.this, resul.event_id + "", resul.img, resul.title,
                        resul.content);
            }
        }

    }

    /**
     * Page number of the last page loaded, starting at 1. reload resets it and loadNextPage advances it.
     */
    public int page = 1;

    /**
     * Requests the page after the current one and appends it. Example: with page at 2 a pull-up
     * sends page 3; an empty reply steps page back to 2 and switches to PULL_FROM_START, so
     * pull-up stays off until a pull-down restores BOTH.
     */
    protected void loadNextPage() {
        page++;
        Http_Evaluate_Event_List request = new Http_Evaluate_Event_List();

        request.page = page;
        // 用户ID和小区ID
        request.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        request.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        request.page = page;
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Evaluate_Event_List>() {
                    @Override
                    public void onFinish(GsonParse<Data_Evaluate_Event_List> task) {
                        switch (task.getStatus()) {
                            case SUSSCESS:
                                // 解析内容
                                Data_Evaluate_Event_List gson = task.getGson();
                                // Items are appended before the empty check, so an empty result
                                // adds nothing and only changes the paging state below.
                                adapter.list.addAll(gson.result);
                                adapter.notifyDataSetChanged();

                                if (task.getGson().result.isEmpty()) {
                                    page--;
                                    listView.onRefreshComplete();
                                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                if(adapter.list.isEmpty()){
                                    img_pj.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }else{
                                    img_pj.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                break;
                            default:
                                // A failed request gives the page number back, so the next pull-up
                                // asks for the same page again.
                                page--;
                                if(adapter.list.isEmpty()){
                                    img_pj.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }else{
                                    img_pj.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                break;
                        }

                        // Runs after either branch, ending the pull-up indicator for every
                        // outcome.
                        listView.onRefreshComplete();
                    }
                }).startTask(TaskServiceFactory.Service.Android);

    }

    /**
     * Fetches page 1 for the current member through a network dialog proxy; success replaces the
     * whole list, while failure toasts the task message and keeps the rows already shown.
     */
    protected void reload() {
        page = 1;
        Http_Evaluate_Event_List request = new Http_Evaluate_Event_List();
        // 页码重置
        request.page = page;
        // 用户ID和小区ID
        request.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        request.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Evaluate_Event_List>() {
                    @Override
                    public void onFinish(GsonParse<Data_Evaluate_Event_List> task) {
                        // Ends the refresh indicator before the status check, so success and
                        // failure both stop it.
                        listView.onRefreshComplete();
                        switch (task.getStatus()) {
                            case SUSSCESS:
                                // 解析内容
                                Data_Evaluate_Event_List gson = task.getGson();
                                // A new list is assigned instead of clearing the old one; the
                                // adapter reads list on every call, so the swap shows up at
                                // notifyDataSetChanged.
                                adapter.list = new ArrayList<>();
                                adapter.list.addAll(gson.result);
                                if(adapter.list.isEmpty()){
                                    img_pj.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }else{
                                    img_pj.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                                break;
                            default:
                                DebugToast.mustShow(task.getMessage());
                                // After a failed reload, earlier rows stay visible; the empty view
                                // appears only when nothing is loaded.
                                if(adapter.list.isEmpty()){
                                    img_pj.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }else{
                                    img_pj.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                break;
                        }

                    }
                }).requestProxy(new ProxyNetWorkDialog(Activity_Evaluate_Main.this))
                .setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Handles messages delivered through TaskMessageCenter while registered; only
     * UPDATA_Evaluate_List is acted on and every other task ID is ignored.
     */
    public TaskMessageSink sink = new TaskMessageSink() {
        @Override
        public void receiver(Task task) {
            switch (task.getTaskID()) {
                case TaskMessage.UPDATA_Evaluate_List:
                    reload();
                    break;
            }
        }
    };
}
