/*
 * Screen for ordering a paid home repair: the user builds a list of repair projects with
 * quantities, picks a visit time from a server schedule, attaches up to four photos and a
 * description, and submits it all to go on to payment. list_type and projectCountMap together hold
 * the chosen projects and their counts; the project list, the running price and the submitted
 * request all read from these two. timeMsg is set only by the time picker and gates submission,
 * while pickManger's selected-photo list feeds both the photo grid and the upload. Views are bound
 * in onCreate before any adapter is built, because ProjectAdapter writes to repairs_cost while it
 * is being constructed.
 */
package com.community.custom.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.view.NoScrollListview;
import app.project.atask.proxy.ProxyViewUnCheck;
import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.adapter.PhotoGridManager;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.request.Data_PayRepair_Main;
import com.community.custom.android.request.Data_PayRepair_TypeList;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_PayRepails;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.popup.SelectTypePopupWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.lxz.photopicker.camera.PhotoPickManger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.android.task.async.relation.TaskRelationDependence;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.WheelViewRepairSelectTime;
import utils.android.view.lxz.WheelViewTwoDialog_PayRepairs;

/**
 * Also serves as a grid item listener whose last slot (index equal to the photo count) opens the
 * picture-source chooser and whose other slots open the gallery viewer.
 */
public class Activity_PayRepair_Main extends AppSuperAutoActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.gridView_add)
    public GridView gridview;
    @ViewInject(R.id.list_project)
    public NoScrollListview list_project;
    @ViewInject(R.id.project_time)
    public TextView project_time;
    @ViewInject(R.id.project_content)
    public TextView project_content;
    @ViewInject(R.id.repairs_cost)
    public TextView repairs_cost;
    @ViewInject(R.id.btn_commit)
    public Button btn_commit;
    /**
     * Built in onCreate after view injection; its constructor may seed list_type from the
     * launching intent.
     */
    ProjectAdapter projectAdapter;

    private SelectWorkGridAdapter adapter;
    private GalleryDialog galleryDialog = new GalleryDialog(this);
    //调用系统照相与选择相册
    private PhotoPickManger pickManger;
    private String timeMsg;
    public int timeId;
    private WheelViewRepairSelectTime timeWindow;
    private String time_name;
    private PhotoGridManager photoGridManager;
    /**
     * Last project returned by the type dialog; kept as a field and reused as the key for
     * list_type and projectCountMap.
     */
    public Data_PayRepair_TypeList.Children type;
    String repair_type_id;
    public int type_id;
    /**
     * Chosen projects in display order; positions here are the row positions used by
     * ProjectAdapter's tags and removals.
     */
    public List<Data_PayRepair_TypeList.Children> list_type = new ArrayList<>();
    private Activity context;
    private PopupWindow pw;
    /**
     * Lookups here and the duplicate check in project_add both go through Children's equals and
     * hashCode. Removing a row only removes it from list_type, so the count stays here and comes
     * back if the same project is added again.
     */
    HashMap<Data_PayRepair_TypeList.Children, Integer> projectCountMap
            = new HashMap<Data_PayRepair_TypeList.Children, Integer>();    // 储存选中子项的个数

    /**
     * Listens for broadcast task messages; ID 1003 closes this screen. It is registered at the end
     * of onCreate and released in onDestroy.
     */
    TaskMessageSink sink = new TaskMessageSink() {
        @Override
        public void receiver(Task task) {
            if (task.getTaskID() == 1003) {
                Activity_PayRepair_Main.this.finish();
            }
        }
    };

    @OnClick(R.id.project_add)
    public void project_add(View view) {
        // type_id is handed to the dialog unchanged; the callback below receives the dialog's
        // selection list.
        Dialog_PayRepair_TypeList dialog_payRepair_typeList = new Dialog_PayRepair_TypeList(this, type_id);
        //通过回调获取选中的项目
        dialog_payRepair_typeList.setGetData(new Dialog_PayRepair_TypeList.GetData() {
            //选中的项目结果回调
            @Override
            public void get(List<Data_PayRepair_TypeList.Children> list_repair) {
                // Only the last element of the returned list is used, so an empty list would throw
                // here.
                type = list_repair.get(list_repair.size() - 1);
                    //判断是否是重复的项目
                    if (list_type.indexOf(type) == -1) {
                        // A new project starts at count 1, which means the price update below adds
                        // one unit of its price.
                        list_type.add(type);
                    //如果不是重复的项目，将项目存进 projectCountMap，并默认显示成1个
                    if (projectCountMap.get(type) == null) {
                        projectCountMap.put(type, 1);
                    }
                    //更新列表
                    projectAdapter.notifyDataSetChanged();
                    // Recomputes the total so the cost label matches the list as soon as a project
                    // is added.
                    updata_price();
                } else {
                    DebugToast.mustShow("项目已存在");
                }

            }
        });
        //打开选项
        dialog_payRepair_typeList.show();
    }

    //设置问题描述文本输入
    @OnClick(R.id.project_content)
    public void project_content(View view) {
        // Gives the description field focus and a visible cursor when it is tapped.
        project_content.requestFocus();
        project_content.setCursorVisible(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker launches the camera or gallery through this activity, so its results must be
        // passed on here or picked photos would never reach it.
        pickManger.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairpay_main);
        setTitle("家庭维修");
        ViewUtils.inject(this);
        context = this;
        //将gridview的默认黄颜色换成透明色
        gridview.setSelector(new ColorDrawable(0));
        //开启生成报修采购列表的适配器
        projectAdapter = new ProjectAdapter();
        list_project.setAdapter(projectAdapter);
        //发送一个消息
        TaskMessageCenter.send(TaskMessage.UPDATA_PAYODER_INFO);
        //拍照与选择图片的管理器
        pickManger = new PhotoPickManger("pick", Activity_PayRepair_Main.this, savedInstanceState, new PhotoPickManger.OnPhotoPickFinsh() {

            @Override
            public void onPhotoPick(List<File> files) {
                // The picker may report results before photoGridManager is assigned further down,
                // hence the null check.
                if (photoGridManager != null) {
                    photoGridManager.getAdapter().notifyDataSetChanged();
                }

            }

        });
        adapter = new SelectWorkGridAdapter(this);
        gridview.setAdapter(adapter);
        btn_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Runs the project, time and photo checks before any upload.
                    checkParams(v);


            }
        });
        // Requests storage access for the photo files; results are subscribed to but not
        // inspected.
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe();
        // 设置时间
        project_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TaskMessageCenter.send(TaskMessage.UPDATA_PAYODER_INFO);
                // Chain: the cached schedule request runs first, then ProxyHTTPChangeDataToDialog
                // turns its JSON into parallel date and time arrays, which onFinish receives as an
                // Object[] of two elements.
                MemoryCache.getInstance().getXiaoQuInfoPayRequest()
                        .requestProxy(new ProxyHTTPChangeDataToDialog())
                        .setTaskRelation(new TaskRelationDependence())
                        .setOnFinishListen(new TaskOnFinishListen() {
                            @Override
                            public void onFinish(Task task) {
                                // On failure no dialog is shown and timeMsg keeps its previous
                                // value.
                                if (task.getException() != null) return;
                                Object[] ojd = (Object[]) task.getResult();
                                String[] date = (String[]) ojd[0];
                                String[][] time = (String[][]) ojd[1];

                                WheelViewTwoDialog_PayRepairs wheelViewTwoDialog;
                                try {
                                    wheelViewTwoDialog = new WheelViewTwoDialog_PayRepairs(Activity_PayRepair_Main.this, date, time, "选择时间");
                                    wheelViewTwoDialog.setOnSelect(new WheelViewTwoDialog_PayRepairs.OnTwoSelect() {
                                        @Override
                                        public void onSelect(String[] date, String[][] time, int currentDateIndex, int currentTimeIndex) {
                                            // Picking date D and slot T shows "D T"; the same text
                                            // is stored in timeMsg and is later parsed back by
                                            // changeDate when submitting.
                                            project_time.setText(date[currentDateIndex] + " " + time[currentDateIndex][currentTimeIndex]);
                                            timeMsg = date[currentDateIndex] + " " + time[currentDateIndex][currentTimeIndex];
                                        }
                                    });
                                    wheelViewTwoDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .requestProxy(new ProxyViewUnCheck(project_time))
                        .setTaskRelation(new TaskRelationBind()).startTask(TaskServiceFactory.Service.Android);

            }
        });

        // Wraps the same grid and picker; its add and delete icons and actions are configured
        // below.
        photoGridManager = new PhotoGridManager(gridview, pickManger, 4, 4);    //初始化

        /** 删除图标*/
        photoGridManager.setDrawableDel(R.drawable.evaluate_del_photo);

        /** 添加显示图标*/
        photoGridManager.setDrawableAdd(R.drawable.addphoto);
        photoGridManager.setOnItemAddAction(new PhotoGridManager.OnItemAction() {


            @Override
            public void onItemAciton(PhotoGridManager photoManager) {
                // 弹出选择图片方式的弹窗
                SelectTypePopupWindow.getInstance().startDialog(
                        context,
                        project_content,
                        new SelectLifePopScrollListener(),
                        R.string.share_picture_type_txt,
                        GlobalUtils.getPopupCardData());
            }

        });
        photoGridManager.setOnItemDelAction(new PhotoGridManager.OnItemAction() {
            @Override
            public void onItemAciton(PhotoGridManager photoManager) {

            }
        });

        pickManger.flushBundle();
        // Registered last so the sink only starts receiving once the screen is fully set up.
        sink.register();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid shows one tile per photo plus an add tile at the end, so with 2 photos,
        // position 2 is the add tile.
        if (position == pickManger.getSelectsPhotos().size()) {
            // 弹出选择图片方式的弹窗
            SelectTypePopupWindow.getInstance().startDialog(
                    this,
                    project_content,
                    new SelectLifePopScrollListener(),
                    R.string.share_picture_type_txt,
                    GlobalUtils.getPopupCardData());
            /*选择图片*/
        } else {
            /*查看图片*/
            galleryDialog.startFile(pickManger.getSelectsPhotos(), position);
        }
    }

       //验证图片上传
    private void checkParams(View v){
        //验证项目不能为空
        if (projectAdapter.isEmpty()) {
            DebugToast.mustShow("请添加维修项目");
        } else {
            //验证选择时间不能为空
            if(timeMsg==null||"".equals(timeMsg)){
                DebugToast.mustShow("请选择上门时间");
            }else{
                //验证是否有图片上传，如果没有弹出提示框，确定是否不传
                if(pickManger.getSelectsPhotos().isEmpty()){
                    imgshow(v);
                }else{
                    //发送给后台数据
                    httpRequest(v);
                }
            }
        }
    }
    //发送给后台数据
    public void httpRequest(View v){
        Map<String,Integer> map=new HashMap<String,Integer>() ;
        for(Data_PayRepair_TypeList.Children child:list_type){
            // Builds project ID to quantity; for example, projects "12" x2 and "15" x1 serialize
            // to {"12":2,"15":1} for repair_type_id.
            map.put(child.id,projectCountMap.get(child));
        }
        repair_type_id=new Gson().toJson(map);
        Http_PayRepails repails = new Http_PayRepails();
        repails.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        repails.content = project_content.getText().toString();
        repails.phone = MemoryCache.getInstance().getCurrentMember().getMobile();
        repails.call_name = MemoryCache.getInstance().getCurrentMember().getOwner_name();
        repails.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        // The visit time is taken from the label text and converted by changeDate into a "yyyy-M-d
        // HH:mm:ss"-style value.
        repails.repair_time = changeDate(project_time.getText().toString());
        repails.repair_type_id = repair_type_id;

        HttpSweets sweets = new HttpSweets();
        // v is the view to be blocked while the request runs; from the confirm popup this is the
        // commit button.
        sweets.setUnCheckView(v);
        sweets.setDialog(HttpSweets.getNetProgressDialog(this))
                .setImageFiles(pickManger.getSelectsPhotos())
                .setUrl( repails)
                .setOnFinishListen(new GsonParse<Data_PayRepair_Main>() {

                    @Override
                    public void onFinish(GsonParse<Data_PayRepair_Main> parse) {
                        switch (parse.getStatus()) {
                            case SUSSCESS:
                                String service_pay_id = String.valueOf(parse.getGson().result.id);
                                // The cost sent on is recomputed from the current list and counts,
                                // not read back from the label.
                                String cost = currentPriceCount() + "";
                                IntentUtils.gotoSuccessAndPay(Activity_PayRepair_Main.this, true, service_pay_id, cost, 15);
                                break;
                            default:
                                DebugToast.mustShow(parse.getMessage());
                                break;
                        }
                    }
                }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the cost label in step with the counts whenever the screen is paused.
        updata_price();
    }

    //更新维修价格和订单
    private void updata_price() {
        //设置维修价格
        int data = 0;
        for (Data_PayRepair_TypeList.Children children : list_type) {
            int count = projectCountMap.get(children);
            data += count * Integer.valueOf(children.price);
        }
        repairs_cost.setText(data + "");
    }

    /**
     * @描述:实时统计本轮选择的采购项目的总价（选中的维修项目，和维修项目的数量）
     */
    private int currentPriceCount() {
        int data = 0;
        for (Data_PayRepair_TypeList.Children children : list_type) {
            int count = projectCountMap.get(children);
            data += count * Integer.valueOf(children.price);
        }
        return data;
    }


    /**
     * Dims (0.5) or restores (1) the whole window behind a popup by setting the window's alpha.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /*传进来的时间*/
    public String changeDate(String txt) {
        // Only the "下午" hour needs shifting; "上午" is dropped unchanged, and "下午12点" is left at 12
        // because the loop stops at 11.
        DebugLog.d("debug", txt);
        // Text without "分" is treated as a whole hour, and "点" becomes ":00:00". Text with "分" is
        // handled only for "点30分", which becomes ":30:00". For example, "Y年M月D日(…) 下午3点30分"
        // becomes "Y-M-D 15:30:00". The regex drops everything from the first "(" to the last ")".
        // 下午的钟点加12小时
        for (int h = 1; h < 12; h++) txt = txt.replace("下午" + h + "点", (h + 12) + "点");
        if (txt.indexOf("分") == -1) {
            // Whole-hour example: "Y年M月D日(…) 下午3点" becomes "15点" from the loop and then "Y-M-D
            // 15:00:00".
            return txt.replaceAll("[(].*[)]", "")
                    .replace(",", "")
                    .replace("年", "-")
                    .replace("月", "-")
                    .replace("日", "")

                    .replace("上午", "")
                    .replace("下午", "")
                    .replace("点", ":00:00").trim();

        } else {
            return txt.replaceAll("[(].*[)]", "")
                    .replace(",", "")
                    .replace("年", "-")
                    .replace("月", "-")
                    .replace("日", "")

                    .replace("上午", "")
                    .replace("下午", "")
                    .replace("点30分", ":30:00").trim();
        }
    }

    /**
     * Asks whether to submit without photos: "不上传" submits right away, while "传照片" opens the
     * picture-source chooser. The window is dimmed while the popup shows and restored on dismiss.
     */
    public void imgshow(final View v) {
        LayoutInflater inflater = (LayoutInflater) getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.call_phone,
                null);
        TextView callphone = (TextView) layout.findViewById(R.id.callphone);
        TextView cancel_call = (TextView) layout.findViewById(R.id.cancel_call);
        TextView txtView_call = (TextView) layout.findViewById(R.id.txtView_call);
        txtView_call.setText("确定不上传图片吗");
        // Full-screen and focusable, so taps outside the dialog content land on the popup rather
        // than the screen underneath.
        pw = new PopupWindow(layout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        pw.setFocusable(true);
        // A background drawable is set so the popup can be dismissed by touching outside it or
        // pressing back, and the dismiss listener then restores the dim.
        pw.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        pw.showAtLocation(getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        cancel_call.setText("不上传");
        cancel_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                // Here v is the popup's button, so the commit button is handed on to httpRequest.
                httpRequest(btn_commit);
            }
        });
        callphone.setText("传照片");
        callphone.getPaint().setFakeBoldText(true);
        callphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                SelectTypePopupWindow.getInstance().startDialog(
                        context, project_content,
                        new SelectLifePopScrollListener(),
                        R.string.share_picture_type_txt,
                        GlobalUtils.getPopupCardData());

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the sink so the finished activity no longer receives task messages.
        sink.destroy();
    }

    /**
     * Receives the chooser's result: type 1 starts the system camera and any other value opens the
     * multi-select gallery.
     */
    class SelectLifePopScrollListener implements CustomSelectScrollListener {

        @Override
        public void selectType(int type) {

            if (type == 1) {
                /*相机*/
                pickManger.start(PhotoPickManger.Mode.SYSTEM_CAMERA);
            } else {
                /*选择图片*/
                pickManger.setReturnFileCount(4- pickManger.getSelectsPhotos().size());

                pickManger.start(PhotoPickManger.Mode.AS_WEIXIN_IMGCAPTRUE);
            }
        }

    }

    /**
     * Grid of picked photos plus a trailing add tile; each photo tile has a delete icon that
     * removes that photo from the picker's list.
     */
    public class SelectWorkGridAdapter extends BaseAdapter {
        /**
         * selectedPosition and shape are only stored and returned here.
         */
        private int selectedPosition = -1;
        private boolean shape;
        private Context context;
        private LayoutInflater inflater;

        public SelectWorkGridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        @Override
        public int getCount() {
            // The extra item is the add tile, so an empty selection still shows one tile.
            return pickManger.getSelectsPhotos().size()+1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call; convertView is not reused, so each tile's
            // listener and tag are always fresh.
            convertView = inflater.inflate(
                    R.layout.item_work_published_grida, parent, false);
            ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            ImageView iv_delete = (ImageView) convertView.findViewById(R.id.ivDelPhoto);
            if (position == pickManger.getSelectsPhotos().size()) {
                image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.addphoto));
                iv_delete.setVisibility(View.GONE);
            } else {
                SimpleImageLoader.displayImage((File) pickManger.getSelectsPhotos().get(position), image);
                // The tag holds the photo index the delete click will remove.
                iv_delete.setTag(position);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (int) v.getTag();
                        // Removes by index from the picker's own list, so the upload and the grid
                        // both lose the photo; refreshing then shifts later tiles down by one.
                        pickManger.getSelectsPhotos().remove(i);
                        SelectWorkGridAdapter.this.notifyDataSetChanged();
                        DebugToast.mustShow("照片删除成功");
                    }
                });
            }
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }
    }

    /**
     * Converts the schedule response into a date array and a matching array of time slots per
     * date, sorted by date, for the two-wheel picker.
     */
    public class ProxyHTTPChangeDataToDialog extends TaskImp {

        @Override
        public Object execute(Task task) throws Exception {
            JSONObject js = new JSONObject(task.getParameter().toString());
            // result.clean_schedule is an object whose keys are date labels and whose values are
            // arrays of time-slot strings.
            JSONObject result = js.getJSONObject("result").getJSONObject("clean_schedule");
            Iterator<String> iterator = result.keys();
            List<String> date = new ArrayList<>();
            List<String[]> time = new ArrayList<>();
            while (iterator.hasNext()) {
                String key = iterator.next();
                date.add(key);
                JSONArray array = result.getJSONArray(key);

                String[] times = new String[array.length()];
                for (int i = 0, s = array.length(); i < s; i++) {
                    times[i] = array.getString(i);
                }
                time.add(times);
            }
            String[] datee = date.toArray(new String[date.size()]);
            // timee[i] holds the slots for datee[i]; the sort below must swap both arrays together
            // to keep this pairing.
            String[][] timee = new String[date.size()][];
            for (int i = 0, s = datee.length; i < s; i++) {
                timee[i] = time.get(i);
            }
            // 按日期升序排序（日期在逗号之后）
            for (int i = datee.length - 1; i > 0; i--) {
                for (int j = 0; j < i; j++) {
                    String p1 = datee[j + 1].toString().split(",")[1];
                    String p2 = datee[j].toString().split(",")[1];
                    boolean ss = new SimpleDateFormat("yyyy-MM-dd").parse(p1).before(new SimpleDateFormat("yyyy-MM-dd").parse(p2));
                    if (ss) {
                        String t = datee[j];
                        datee[j] = datee[j + 1];
                        datee[j + 1] = t;
                        String[] temp = timee[j];
                        timee[j] = timee[j + 1];
                        timee[j + 1] = temp;

                    }
                }

            }

            return new Object[]{datee, timee};
        }

    }

    /**
     * Rows of chosen projects with plus and minus controls; counts live in projectCountMap, and
     * every change refreshes the list and the price.
     */
    public class ProjectAdapter extends BaseAdapter {

        /**
         * These fields are overwritten by every getView call, so they only point at the last row
         * built; click handlers find their own row through the tag.
         */
        public TextView project_name;
        public LinearLayout lay_jia;
        public LinearLayout lay_jian;
        public TextView txt_project_num;


        public ProjectAdapter() {

            try {
                //开始获取选中的项目(此时只有一个) 将数据展在列表上
                List<Data_PayRepair_TypeList.Children> data_s = (List<Data_PayRepair_TypeList.Children>) getIntent().getSerializableExtra("data");
                if (data_s != null && !data_s.isEmpty()) {
                    list_type.add(data_s.get(data_s.size() - 1));
                    repairs_cost.setText((list_type.get(list_type.size() - 1)).price + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return list_type.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(Activity_PayRepair_Main.this)
                        .inflate(R.layout.item_repairpay_project, null);
            }
            // Binds any annotated fields of the adapter to this row; the findViewById calls below
            // then set the row fields explicitly.
            ViewUtils.inject(this, convertView);
            lay_jia = (LinearLayout) convertView.findViewById(R.id.lay_jia);
            lay_jian = (LinearLayout) convertView.findViewById(R.id.lay_jian);
            txt_project_num = (TextView) convertView.findViewById(R.id.txt_project_num);
            project_name = (TextView) convertView.findViewById(R.id.project_name);

            // A project with no stored count is shown as 1 and recorded, which is how the
            // intent-seeded project gets its count.
            Integer projectCount = projectCountMap.get(list_type.get(position));
            if (projectCount == null) {
                projectCount = 1;
                projectCountMap.put(list_type.get(position), 1);
            }
            project_name.setText(list_type.get(position).name);
            txt_project_num.setText(projectCount + "");

            // Position tags let the shared click handlers find their row after views are recycled.
            lay_jia.setTag(position);
            lay_jia.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Integer i = projectCountMap.get(list_type.get(pos));
                    if (i == null) {
                        i = 1;
                    }
                    // Increments with no upper bound; e.g. a count of 2 becomes 3 and the price
                    // rises by one unit price.
                    i = i + 1;
                    projectCountMap.put(list_type.get(pos), i);
                    ProjectAdapter.this.notifyDataSetChanged();
                    updata_price();
                }
            });
            lay_jian.setTag(position);
            lay_jian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 按被点击行的数量判断，数量为1时询问是否删除
                    Integer clickedCount = projectCountMap.get(list_type.get((int) v.getTag()));
                    // At count 1, decrementing would leave zero, so the user is asked to delete
                    // the project instead.
                    if (clickedCount == null || clickedCount.intValue() == 1) {

                        LayoutInflater inflater = (LayoutInflater) getSystemService
                                (Context.LAYOUT_INFLATER_SERVICE);
                        View layout = inflater.inflate(R.layout.call_phone,
                                null);
                        TextView callphone = (TextView) layout.findViewById(R.id.callphone);
                        TextView cancel_call = (TextView) layout.findViewById(R.id.cancel_call);
                        TextView txtView_call = (TextView) layout.findViewById(R.id.txtView_call);
                        txtView_call.setVisibility(View.VISIBLE);
                        txtView_call.setText("是否确认删除此项目?");
                        cancel_call.setText("取消");
                        cancel_call.getPaint().setFakeBoldText(true);
                        callphone.setText("确认");
                        cancel_call.getPaint().setFakeBoldText(true);
                        final PopupWindow pw = new PopupWindow(layout,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT, true);
                        pw.setFocusable(true);
                        pw.setBackgroundDrawable(new BitmapDrawable());
                        backgroundAlpha(0.5f);
                        pw.showAtLocation(v,
                                Gravity.CENTER, 0, 0);
                        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                backgroundAlpha(1f);
                            }
                        });
                        cancel_call.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pw.dismiss();
                            }
                        });
                        // The clicked row's position is copied onto the confirm button so its
                        // handler removes that row.
                        callphone.setTag(v.getTag());
                        callphone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = (int) v.getTag();
                                // Removes by index from list_type only; the project's count entry
                                // stays in projectCountMap.
                                list_type.remove(pos);
                                DebugToast.mustShow("删除成功");
                                projectAdapter.notifyDataSetChanged();
                                pw.dismiss();
                                updata_price();
                            }
                        });
                    } else {
                        int pos = (int) v.getTag();
                        Integer i = projectCountMap.get(list_type.get(pos));
                        if (i == null) {
                            i = 1;
                        }
                        // Never goes below 1 here; reaching zero is only possible through the
                        // delete confirmation above.
                        if (i > 1) {
                            i = i - 1;
                        }
                        projectCountMap.put(list_type.get(pos), i);
                        ProjectAdapter.this.notifyDataSetChanged();
                        updata_price();
                    }
                }
            });

            return convertView;
        }

    }

}
