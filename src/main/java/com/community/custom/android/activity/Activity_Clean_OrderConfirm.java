/*
 * Builds a cleaning order from the launching intent's clean_type, the current member's room and
 * phone, a chosen service time and a set of checked service projects, then posts it as a
 * reservation. On create it fetches the project catalogue for the current room into
 * list_BeanBaojieServiceItem. The picker activity receives that list and returns it with isCheck
 * flags, and only the checked items reach the grid adapter. The address and time pickers both run
 * the cached request from MemoryCache.getXiaoQuInfoRequest, each through a different proxy that
 * turns the result into wheel-dialog arrays. Submitting requires a time and, except for type "3",
 * at least one project; on success it opens payment and finishes.
 */
package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.atask.data.BeanFamilyItem;
import app.project.atask.proxy.ProxyNetWorkDialog;
import app.project.atask.proxy.ProxyViewUnCheck;
import app.project.atask.proxy.change.ProxyXiaoQuInfo;
import app.project.utils.init.SimpleStringUtils;

import com.community.custom.android.R;
import com.community.custom.android.adapter.BeanBaojieServiceItem;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.baojie.Data_CleanInfo;
import com.community.custom.android.request.baojie.Data_Clean_Project;
import com.community.custom.android.request.baojie.Http_CleanProject;
import com.community.custom.android.request.baojie.Http_Clean_Reservation;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jaltafen.android.event.SimulationEvent;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.android.task.async.relation.TaskRelationDependence;

import utils.android.tools.debug.CommonUtils;
import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelLevelTwoDialog;
import utils.android.view.lxz.WheelViewTwoDialog;
import utils.android.view.text.MaxLengthWatcher;

/**
 * @Description 保洁,闪电下单
 */
public class Activity_Clean_OrderConfirm extends AppSuperAutoActivity implements View.OnClickListener {
    private static String json;
    private String clean_type;
    @ViewInject(R.id.iv_address)
    public ImageView iv_address;

    @ViewInject(R.id.backIvId)
    public View backIvId;

    @OnClick(R.id.backIvId)
    public void onBack(View v) {
        SimulationEvent.onBack();
    }

    @ViewInject(R.id.tv_address)
    public TextView tv_address;
    @ViewInject(R.id.iv_info)
    public ImageView iv_info;
    @ViewInject(R.id.iv_time)
    public ImageView iv_time;
    @ViewInject(R.id.iv_tel)
    public ImageView iv_phone;

    @ViewInject(R.id.rl_time)
    public View rl_time;

    @ViewInject(R.id.rl_address)
    public View rl_address;
    @ViewInject(R.id.et_phone)
    public EditText et_phone;
    @ViewInject(R.id.tv_time)
    public TextView tv_time;

    @ViewInject(R.id.btn_submit_clean)
    public Button btn_submit_clean;

    @ViewInject(R.id.rl_listview)
    public RelativeLayout rl_listview;
    @ViewInject(R.id.xinjukaihuang_relay)
    public RelativeLayout xinjukaihuang_rela;

    @ViewInject(R.id.listview)
    public GridView listview;

    long lastClick;

    /**
     * Set only by the time wheel's onSelect; onSubmit refuses to post while it is null or empty,
     * so a time must be picked before submitting.
     */
    private String timeMsg;

    /**
     * Room used for the catalogue request and the reservation; it starts as the member's own room
     * and is replaced by the address wheel's selection.
     */
    private BeanFamilyItem beanFamilyItem;

    private GridViewAdapter adapter;

    /**
     * Full catalogue with each item's isCheck flag, kept so the picker can reopen with earlier
     * choices; null until the catalogue request succeeds. The grid shows a filtered copy, not this
     * list.
     */
    private List<BeanBaojieServiceItem> list_BeanBaojieServiceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baojie_fast_down);
        ViewUtils.inject(this);
        // Expects a cached current member; its mobile prefills the phone field and its room fills
        // beanFamilyItem below.
        CustomAppMember customAppMember = MemoryCache.getInstance().getCurrentMember();
        et_phone.setText(customAppMember.getMobile());//手机号码
        SimpleStringUtils.getAddress(tv_address);

        // Attaches a length watcher with a limit of 11 to the phone field.
        et_phone.addTextChangedListener(new MaxLengthWatcher(11, et_phone));
        // clean_type drives the whole screen: it goes into the catalogue request, decides whether
        // the type-3 entry replaces the grid, and relaxes the project check in onSubmit.
        clean_type = getIntent().getStringExtra("clean_type");
        setReserve(clean_type);

        setTitle(getIntent().getStringExtra("title"));

        //处理新居开荒
        if ("3".equalsIgnoreCase(clean_type)) {
            // For type "3" the project grid is hidden and a single entry that opens the intent's
            // url extra is shown instead.
            xinjukaihuang_rela.setVisibility(View.VISIBLE);
            rl_listview.setVisibility(View.GONE);
        }

        xinjukaihuang_rela.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = getIntent().getStringExtra("url");
                Log.d("test", url);
                IntentUtils.gotoWash_hour(Activity_Clean_OrderConfirm.this, url, true);
            }
        });

        // Must be built before getServicesProjects runs, because that request reads
        // beanFamilyItem.xiaoqu_family_id.
        beanFamilyItem = new BeanFamilyItem();
        beanFamilyItem.room = MemoryCache.getInstance().getCurrentMember().getRoom().getRoom();
        beanFamilyItem.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id() + "";
        beanFamilyItem.owner_name = MemoryCache.getInstance().getCurrentMember().getOwner_name();
        beanFamilyItem.floor = MemoryCache.getInstance().getCurrentMember().getRoom().getFloor();
        // Floor and room joined by one space, e.g. floor "3" and room "301" show "3 301".
        tv_address.setText(beanFamilyItem.floor + " " + beanFamilyItem.room);

        // The grid starts empty; it is filled only by onActivityResult with the checked items.
        adapter = new GridViewAdapter(new ArrayList<BeanBaojieServiceItem>());
        listview.setAdapter(adapter);
        // Tapping any grid cell reopens the project picker rather than acting on that one item.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkProject();
            }
        });
        getServicesProjects();
        // Paired with sink.destroy in onDestroy; while registered, a GOTO_FINISH_CLEAN message
        // closes this screen.
        sink.register();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sink.destroy();
        MemoryCache.clean();
    }

    @OnClick(R.id.btn_check)
    public void onCheck(View v) {
        checkProject();
    }

    public void checkProject() {
        SimulationEvent.onHideSoftKeyboardByView(et_phone);
        // Reuses this activity's own intent, retargeted at the picker, so extras such as
        // clean_type, title and url travel with it; the extras stay on that intent, which onSubmit
        // still reads clean_type from.
        getIntent().setClass(this, Dialog_CleanListItemSelect.class);
        getIntent().putExtra("BeanFamilyItem", beanFamilyItem);
        // The catalogue is passed only once it has loaded; before that, or after a failed request,
        // the picker gets no list extra.
        if (list_BeanBaojieServiceItem != null) {
            getIntent().putExtra("list_BeanBaojieServiceItem", (Serializable) list_BeanBaojieServiceItem);
        }
        // REQUEST ties the picker's answer to onActivityResult.
        startActivityForResult(getIntent(), REQUEST);
        overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
    }

    private final int REQUEST = 99;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUEST updates anything; a cancelled picker leaves the grid
        // and the stored list unchanged.
        if (requestCode == REQUEST && resultCode == Activity_Clean_OrderConfirm.RESULT_OK) {
            // The returned list replaces the stored catalogue so checks survive the next picker
            // visit, while the grid gets a new list of only checked items, e.g. three returned
            // items with the second checked give a one-cell grid.
            list_BeanBaojieServiceItem = (List<BeanBaojieServiceItem>) data.getSerializableExtra("list_BeanBaojieServiceItem");
            ArrayList<BeanBaojieServiceItem> list_name = new ArrayList<BeanBaojieServiceItem>();
            for (BeanBaojieServiceItem beanBaojieServiceItem : list_BeanBaojieServiceItem) {
                if (beanBaojieServiceItem.isCheck) {
                    list_name.add(beanBaojieServiceItem);
                }
            }
            // Swaps the adapter's list field directly; the notify calls then redraw the grid from
            // it.
            adapter.list = list_name;
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }

    }

    @OnClick(R.id.btn_submit_clean)
    public void onSubmit(View v) {
        // CommonUtils.isFastDoubleClick screens out a repeated tap so it does not post a second
        // reservation.
        if (!CommonUtils.isFastDoubleClick()) {

            if (timeMsg == null || "".equals(timeMsg)) {
                DebugToast.mustShow("请选择服务时间");
                return;
            }
            // Type "3" may submit with an empty grid; every other type needs at least one checked
            // project.
            if (!"3".equals(clean_type) && (adapter.list == null || adapter.list.isEmpty())) {
                DebugToast.mustShow("服务项目不能为空");
                return;
            }

            Http_Clean_Reservation http = new Http_Clean_Reservation();
            http.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id() + "";
            http.clean_type = getIntent().getStringExtra("clean_type");
            // The total is the sum of the checked items' prices, with the running sum cast to int
            // after each addition; for type "3" with an empty grid it stays 0.
            int sumgold = 0;
            for (int i = 0; i < adapter.list.size(); i++) {
                sumgold = (int) (sumgold + adapter.list.get(i).price);
            }
            http.total_amount = sumgold + "";
            // The wheel text, shaped "label,date slot", is converted by changeDate into the
            // request's time string.
            http.clean_time = changeDate(tv_time.getText().toString());
            DebugLog.d("debug", http.clean_time);
            http.mobile = et_phone.getText().toString();
            http.xiaoqu_family_id = beanFamilyItem.xiaoqu_family_id + "";
            // Ids are joined with commas and the trailing comma cut, e.g. ids 4 and 7 give "4,7,"
            // then "4,7"; the cut is reached only with a non-empty grid, which the earlier check
            // requires for these types.
            String projects = "";
            if (!"3".equals(clean_type)) {
                for (BeanBaojieServiceItem list_ServiceItem : adapter.list) {
                    projects += list_ServiceItem.id + ",";
                }
                projects = projects.substring(0, projects.length() - 1);
            }


            http.projects = projects;
            // Copied into a final local so the anonymous parser can pass the same total to the
            // payment screen.
            final int finalSumgold = sumgold;
            TaskFactory
                    .create(TaskFactory.create(TaskFactory.DefaultHTTP))
                    .setParameter(http.getFullUrlToString())
                    .setOnFinishListen(
                            new GsonParse<Data_CleanInfo>() {
                                @Override
                                public void onFinish(GsonParse<Data_CleanInfo> parser) {
                                    // On success the new order id and the total open the payment
                                    // flow and this screen closes; any other status only shows the
                                    // parser's message and keeps the form filled.
                                    switch (parser.getStatus()) {
                                        case SUSSCESS:
                                            IntentUtils.gotoSuccessAndPay(Activity_Clean_OrderConfirm.this, true, parser.getGson().result.id + "", finalSumgold + "", 3);
                                            Activity_Clean_OrderConfirm.this.finish();
                                            break;
                                        default:
                                            DebugToast.mustShow(parser.getMessage());
                                            break;
                                    }
                                }
                            })
                    .requestProxy(new ProxyNetWorkDialog(this))
                    .setTaskRelation(new TaskRelationBind())
                    .startTask(TaskServiceFactory.Service.Android);
        }
    }

    @OnClick(R.id.rl_address)
    public void onAddressClick(View v) {
        SimulationEvent.onHideSoftKeyboardByView(et_phone);
        // Same cached request as onTimeClick, but ProxyXiaoQuInfo.Address shapes its result into
        // parent labels and per-parent BeanFamilyItem arrays for a two-level wheel.
        MemoryCache
                .getInstance()
                .getXiaoQuInfoRequest()
                .requestProxy(new ProxyXiaoQuInfo.Address())
                .setTaskRelation(new TaskRelationDependence())
                .setOnFinishListen(new TaskOnFinishListen() {
                    @Override
                    public void onFinish(Task task) {
                        // A failed request shows no dialog, so the current address stays.
                        if (task.getException() != null)
                            return;
                        // objects[0] holds the first wheel's labels and objects[1] the rooms for
                        // each label, indexed in step so cS.get(pPosition) lists the rooms under
                        // pS[pPosition].
                        Object[] objects = (Object[]) task.getResult();
                        final String[] parent = (String[]) objects[0];
                        final List<BeanFamilyItem[]> child = (List<BeanFamilyItem[]>) objects[1];
                        WheelLevelTwoDialog<String, BeanFamilyItem> dialog = new WheelLevelTwoDialog<String, BeanFamilyItem>(Activity_Clean_OrderConfirm.this,
                                parent, child, "请选择地址");
                        dialog.setOnSelect(new WheelLevelTwoDialog.OnTwoSelect<String, BeanFamilyItem>() {
                            @Override
                            public void onSelect(String[] pS, List<BeanFamilyItem[]> cS, int pPosition, int cPosition) {
                                tv_address.setText(pS[pPosition]
                                        + cS.get(pPosition)[cPosition]);
                                // The selected room replaces beanFamilyItem, so the reservation is
                                // posted with its xiaoqu_family_id.
                                beanFamilyItem = cS.get(pPosition)[cPosition];
                            }
                        });
                        dialog.show();
                    }
                }).setTaskRelation(new TaskRelationDependence()).requestProxy(new ProxyViewUnCheck(rl_address))
                .setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
    }

    @OnClick(R.id.rl_time)
    public void onTimeClick(View v) {
        SimulationEvent.onHideSoftKeyboardByView(et_phone);
        // ProxyHTTPChangeDataToDialog converts the request's JSON into sorted date labels and
        // per-date slot arrays for a two-level wheel.
        MemoryCache
                .getInstance()
                .getXiaoQuInfoRequest()
                .requestProxy(new ProxyHTTPChangeDataToDialog())
                .setTaskRelation(new TaskRelationDependence())
                .setOnFinishListen(new TaskOnFinishListen() {
                    @Override
                    public void onFinish(Task task) {
                        // A failed request or conversion shows no dialog and leaves the time
                        // unchanged.
                        if (task.getException() != null)
                            return;
                        Object[] objects = (Object[]) task.getResult();
                        final String[] parent = (String[]) objects[0];
                        final String[][] child = (String[][]) objects[1];
                        try {
                            WheelViewTwoDialog dialog = new WheelViewTwoDialog(
                                    Activity_Clean_OrderConfirm.this, parent,
                                    child, "选择时间");
                            dialog.setOnSelect(new WheelViewTwoDialog.OnTwoSelect() {
                                @Override
                                public void onSelect(String[] pS, String[][] cS,
                                                     int pPosition, int cPosition) {
                                    // tv_time and timeMsg get the same "label slot" string;
                                    // onSubmit checks timeMsg but sends tv_time's text through
                                    // changeDate.
                                    tv_time.setText(pS[pPosition] + " "
                                            + cS[pPosition][cPosition]);
                                    timeMsg = pS[pPosition] + " "
                                            + cS[pPosition][cPosition];
                                }
                            });
                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }).requestProxy(new ProxyViewUnCheck(rl_time))
                .setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);
    }

    /**
     * Listens for task messages; only GOTO_FINISH_CLEAN acts, by finishing the screen, and all
     * other ids are ignored.
     */
    public TaskMessageSink sink = new TaskMessageSink() {
        @Override
        public void receiver(Task task) {
            switch (task.getTaskID()) {
                case TaskMessage.GOTO_FINISH_CLEAN:
                    Activity_Clean_OrderConfirm.this.finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Shows checked projects as "name (price)" cells; its list field is replaced wholesale by
     * onActivityResult.
     */
    public class GridViewAdapter extends BaseAdapter {
        List<BeanBaojieServiceItem> list = new ArrayList<BeanBaojieServiceItem>();

        public GridViewAdapter(ArrayList<BeanBaojieServiceItem> list) {
            this.list = list;
        }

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a cell only when no recycled view is offered; a recycled cell is rebound
            // below with the new item's text and alignment.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_gridview_baojie03, null);
            }
            TextView tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            BeanBaojieServiceItem beanBaojieServiceItem = list.get(position);
            tv_text.setText(beanBaojieServiceItem.name + " ("
                    + beanBaojieServiceItem.price + ")");
            // Even positions align left and odd ones right, so items 0, 2 and 4 lean left and 1
            // and 3 lean right.
            if (position % 2 == 0) {
                tv_text.setGravity(Gravity.LEFT);
            } else {
                tv_text.setGravity(Gravity.RIGHT);
            }
            return convertView;
        }

    }

    /**
     * Loads the project catalogue for clean_type, the member's getHandleXiaoqu_id and the current
     * room. The result is only stored, not shown; it becomes the picker's input in checkProject.
     */
    public void getServicesProjects() {
        Http_CleanProject http = new Http_CleanProject();
        http.clean_type = clean_type;
        http.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id() + "";
        http.xiaoqu_family_id = beanFamilyItem.xiaoqu_family_id;
        TaskFactory
                .create(TaskFactory.DefaultHTTP)
                .setParameter(http.getFullUrlToString())
                .setOnFinishListen(new TaskOnFinishListen() {
                    @Override
                    public void onFinish(Task task) {
                        GsonParse<Data_Clean_Project> gsonParse = new GsonParse<Data_Clean_Project>() {
                        };
                        GsonParse<Data_Clean_Project> parser = gsonParse.parse(task);
                        switch (parser.getStatus()) {
                            case SUSSCESS: {
                                //转换数据为本地数据结构.
                                Data_Clean_Project data = parser.getGson();
                                // A fresh list is built on each success, copying the fields of
                                // each response entry into the local item type.
                                list_BeanBaojieServiceItem = new ArrayList<>();
                                BeanBaojieServiceItem beanBaojieServiceItem;
                                for (Data_Clean_Project.Result result : data.result) {
                                    beanBaojieServiceItem = new BeanBaojieServiceItem();
                                    beanBaojieServiceItem.des = result.des;
                                    beanBaojieServiceItem.id = result.id;
                                    beanBaojieServiceItem.measure = result.measure;
                                    beanBaojieServiceItem.name = result.name;
                                    beanBaojieServiceItem.price = result.price;
                                    beanBaojieServiceItem.service_type = result.service_type;
                                    beanBaojieServiceItem.name = result.name;
                                    beanBaojieServiceItem.xiaoqu_id = result.xiaoqu_id;
                                    list_BeanBaojieServiceItem.add(beanBaojieServiceItem);
                                }
                            }
                            break;
                            // On failure nothing is stored, so list_BeanBaojieServiceItem keeps
                            // its previous value, null on first load.
                            default: {
                            }
                            break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }


    /**
     * Runs inside the time request chain and treats the task parameter as JSON text holding
     * result.clean_schedule, an object whose keys are date labels and whose values are arrays of
     * slot strings.
     */
    public class ProxyHTTPChangeDataToDialog extends TaskImp {
        @Override
        public Object execute(Task task) throws Exception {
            String temp = task.getParameter().toString();
            JSONObject object = new JSONObject(temp);
            JSONObject jsonObject = object.getJSONObject("result").getJSONObject("clean_schedule");
            Iterator<String> iterator = jsonObject.keys();
            List<String> list1 = new ArrayList<String>();
            List<String[]> list2 = new ArrayList<String[]>();
            // Builds parallel lists: list1 gets each key and list2 the matching slot array at the
            // same index, later copied into String1 and TEMP.
            while (iterator.hasNext()) {
                String temp_date = iterator.next();
                list1.add(temp_date);
                JSONArray jsonArray = jsonObject.getJSONArray(temp_date);
                String[] temp1 = new String[jsonArray.length()];
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    temp1[i] = jsonArray.getString(i);
                }
                list2.add(temp1);
            }
            String[] String1 = list1.toArray(new String[list1.size()]);
            String[][] TEMP = new String[list1.size()][];
            for (int i = 0, size = String1.length; i < size; i++) {
                TEMP[i] = list2.get(i);
            }
            //排序
            for (int i = String1.length - 1; i > 0; i--) {
                // Bubble sort, ascending by the date after the first comma of each key, parsed as
                // yyyy-MM-dd. Each swap moves a key and its slot array together so they stay
                // aligned, and equal dates are never swapped, so their order is kept.
                for (int j = 0; j < i; j++) {
                    // A key without a comma makes split(",")[1] throw, and an unparsable date
                    // throws ParseException; either ends execute with an exception.
                    String date1 = String1[j + 1].toString().split(",")[1];
                    String date2 = String1[j].toString().split(",")[1];
                    Date past = new SimpleDateFormat("yyyy-MM-dd").parse(date1);
                    Date now = new SimpleDateFormat("yyyy-MM-dd").parse(date2);
                    // Swaps only when the later element's date is strictly earlier, e.g. day 5
                    // followed by day 3 becomes day 3, day 5.
                    if (past.before(now)) {
                        String t2 = String1[j];
                        String1[j] = String1[j + 1];
                        String1[j + 1] = t2;
                        String[] d2 = TEMP[j];
                        TEMP[j] = TEMP[j + 1];
                        TEMP[j + 1] = d2;
                    }

                }
            }
            return new Object[]{String1, TEMP};
        }
    }

    /**
     * Called by onSubmit with tv_time's text, which the time wheel wrote as "label,date slot".
     */
    public String changeDate(String ss) {
        DebugLog.d("debug", ss);
        // 日期前的标签（到逗号为止）不发送；下午的钟点加12小时
        ss = ss.substring(ss.indexOf(",") + 1);
        // Each pattern includes 点, so 下午1点 does not match inside 下午11点, which becomes 23点; 下午12点
        // is outside the loop's range and stays 12点.
        for (int h = 1; h < 12; h++) ss = ss.replace("下午" + h + "点", (h + 12) + "点");
        // Text without 分 is a whole hour; text with 分 is expected to end in 点30分, e.g. 14点30分
        // becomes 14:30:00.
        if (ss.indexOf("分") == -1) {
            // Turns the shown time text back into a request value. The greedy pattern removes
            // everything from the first "(" to the last ")". 年/月 become "-", and 日, 上午 and
            // 下午 are removed. For example "label,YYYY-MM-DD 下午2点" becomes "YYYY-MM-DD 14:00:00".
            return ss.replaceAll("[(].*[)]", "").replace(",", "").replace("年", "-").replace("月", "-").replace("日", "").replace("上午", "").replace("下午", "").replace("点", ":00:00").trim();
        } else {
            return ss.replaceAll("[(].*[)]", "").replace(",", "").replace("年", "-").replace("月", "-").replace("日", "").replace("上午", "").replace("下午", "").replace("点30分", ":30:00").trim();
        }
    }
}
