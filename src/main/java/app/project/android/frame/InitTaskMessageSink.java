/*
 * Turns app-wide refresh message IDs into asynchronous HTTP requests whose results are cached,
 * then announces each success with a follow-up RECEIVE_* ID through TaskMessageCenter. receiver
 * switches on the task ID. UPDATA_INIT starts no request itself; it sends UPDATA_BANNER_LIST and
 * UPDATA_XIAOQU_CONFIG onward. Parsed config, banner and ticket data go into MemoryCache, while
 * the xiaoqu info response is stored raw through DataShare. CREATE_UPDATA_APK only reads the
 * config that a successful UPDATA_XIAOQU_CONFIG request saved, so it returns early until one has.
 */
package app.project.android.frame;

import android.content.Intent;

import app.project.android.share.DataShare;
import app.project.utils.init.SimpleJpushInit;

import com.community.custom.android.activity.Dialog_ApkUpdata;
import com.community.custom.android.request.Data_Banner_list;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_BannerList;
import com.community.custom.android.request.Http_Config_Info;
import com.community.custom.android.request.baojie.Http_OtherXiaoQuInfo;
import com.community.custom.android.request.pay.Data_Ticket_Info;
import com.community.custom.android.request.pay.Http_Ticket_Info;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.MemoryCache;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

public class InitTaskMessageSink extends TaskMessageSink {
    /**
     * Lazily created single instance shared by every getInstance caller.
     */
    private static InitTaskMessageSink instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; there is no
     * synchronization around the null check.
     */
    public static InitTaskMessageSink getInstance() {
        if (instance == null) {
            instance = new InitTaskMessageSink();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain this sink.
     */
    private InitTaskMessageSink() {
    }

    @Override
    public void receiver(Task task) {
        int id = task.getTaskID();
        // IDs that match no case are ignored.
        switch (id) {
            // Banner is sent before config. Each send is a new message rather than a direct call,
            // so their requests start whenever those IDs are delivered.
            case TaskMessage.UPDATA_INIT:
                TaskMessageCenter.send(TaskMessage.UPDATA_BANNER_LIST);
                TaskMessageCenter.send(TaskMessage.UPDATA_XIAOQU_CONFIG);
                break;
            case TaskMessage.UPDATA_XIAOQU_INFO:
                updata_xiaoqu_info();
                break;
            case TaskMessage.UPDATA_XIAOQU_CONFIG:
                updata_xiaoqu_config();
                break;
            case TaskMessage.UPDATA_BANNER_LIST:
                updata_banner_list();
                break;
            case TaskMessage.CREATE_UPDATA_APK:
                create_updata_dialog();
                break;
            case TaskMessage.UPDATA_WASHCAR_TICKET:
                updata_washcar_ticket();
                break;
            case TaskMessage.UPDATA_USER:
                // Handled by re-running push setup with the application context.
                SimpleJpushInit.jPushInit(GlobalUtils.getApplicationContext());
                break;
        }
    }


    /**
     * Requests the current member's wash-car ticket info. On SUSSCESS it caches the parsed result
     * and sends RECEIVE_WASHCAR_TICKET; any other status is dropped without notice.
     */
    private void updata_washcar_ticket() {
        Http_Ticket_Info http_ticket_info = new Http_Ticket_Info();
        // There is no try/catch here, so a null current member throws out of receiver before any
        // request starts.
        http_ticket_info.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(http_ticket_info.getFullUrlToString())
                .setOnFinishListen(new TaskOnFinishListen() {
                    @Override
                    public void onFinish(Task task) {
                        // The empty braces make an anonymous subclass, which keeps
                        // Data_Ticket_Info in its generic superclass at runtime; the parse then
                        // reads the finished task.
                        GsonParse<Data_Ticket_Info> parse = new GsonParse<Data_Ticket_Info>() {
                        }.parse(task);
                        switch (parse.getStatus()) {
                            case SUSSCESS:
                                Data_Ticket_Info data_ticket_info = parse.getGson();
                                MemoryCache.getInstance().saveDataTicketInfo(data_ticket_info);
                                TaskMessageCenter.send(TaskMessage.RECEIVE_WASHCAR_TICKET);
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    //创建更新app的dialog
    private void create_updata_dialog() {
        // No cached config means no version data, so no dialog is shown.
        if (MemoryCache.getInstance().getXiaoquConfigInfo() == null)
            return;
        // A force_update of "0" or null makes the dialog optional, shown only when is_update is 1.
        // Any other force_update value, such as "1", skips that check and always shows it.
        // Example: force_update "0" with is_update 0 returns here.
        if ("0".equals(MemoryCache.getInstance().getXiaoquConfigInfo().result.version.force_update) ||
                MemoryCache.getInstance().getXiaoquConfigInfo().result.version.force_update == null) {
            if (MemoryCache.getInstance().getXiaoquConfigInfo().result.version.is_update != 1)
                return;
        }
        Intent intent = new Intent(GlobalUtils.getApplicationContext(), Dialog_ApkUpdata.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from the application
        // context; the second flag keeps the dialog out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("data", MemoryCache.getInstance().getXiaoquConfigInfo().result.version.description);
        intent.putExtra("url", MemoryCache.getInstance().getXiaoquConfigInfo().result.version.url);
        // The whole version object is passed as well, so its type must be one that putExtra
        // accepts, such as Serializable or Parcelable.
        intent.putExtra("version", MemoryCache.getInstance().getXiaoquConfigInfo().result.version);
        GlobalUtils.getApplicationContext().startActivity(intent);

    }

    //更新小区配置
    private void updata_xiaoqu_config() {
        // Keyed by getXiaoqu_id, whereas the xiaoqu info request uses getHandleXiaoqu_id.
        Http_Config_Info http_otherXiaoQuInfo = new Http_Config_Info();
        http_otherXiaoQuInfo.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(http_otherXiaoQuInfo.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Config_Info>() {
                    @Override
                    public void onFinish(GsonParse<Data_Config_Info> parse) {
                        switch (parse.getStatus()) {
                            case SUSSCESS:
                                // The config is cached before RECEIVE_XIAOQU_CONFIG goes out, so
                                // listeners and a later CREATE_UPDATA_APK can find it.
                                MemoryCache.getInstance().saveXiaoquConfigInfo(parse.getGson());
                                //刷新UI成功
                                InitTaskMessageSink.this.send(TaskMessage.RECEIVE_XIAOQU_CONFIG);
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    //更新BANNER
    private void updata_banner_list() {
        Http_BannerList http_bannerList = new Http_BannerList();
        // Only the id lookup is guarded. If it throws, the stack trace is printed and the request
        // still goes out with xiaoqu_id left at its default.
        try {
            // Concatenating with "" turns the id into a String.
            http_bannerList.xiaoqu_id = "" + MemoryCache.getInstance().getCurrentMember().getXiaoqu_id();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaskFactory.create(TaskFactory.DefaultHTTP)
                .setParameter(http_bannerList.getFullUrlToString())
                .setOnFinishListen(new GsonParse<Data_Banner_list>() {
                    @Override
                    public void onFinish(GsonParse<Data_Banner_list> parse) {
                        switch (parse.getStatus()) {
                            case SUSSCESS:
                                Data_Banner_list data_banner_list = parse.getGson();
                                // Cached before RECEIVE_BANNER_LIST is sent, so listeners read the
                                // new list.
                                MemoryCache.getInstance().saveBannerList(data_banner_list);
                                //刷新UI成功
                                TaskMessageCenter.send(TaskMessage.RECEIVE_BANNER_LIST);
                                break;
                        }
                    }
                }).startTask(TaskServiceFactory.Service.Android);
    }

    //更新小区信息
    private void updata_xiaoqu_info() {
        // Any exception while reading the member or building the request is printed, and no
        // request is made.
        try {
            Http_OtherXiaoQuInfo http_otherXiaoQuInfo = new Http_OtherXiaoQuInfo();
            http_otherXiaoQuInfo.xiaoqu_id = MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id();
            TaskFactory.create(TaskFactory.DefaultHTTP)
                    .setParameter(http_otherXiaoQuInfo.getFullUrlToString())
                    .setOnFinishListen(new TaskOnFinishListen() {
                        @Override
                        public void onFinish(Task task) {
                            // A failed request returns without saving, so the previously stored
                            // info stays.
                            if (task.getException() != null) {
                                return;
                            }
                            // The raw response text is stored unparsed under pro_xiaoquinfo.
                            DataShare.save(DataShare.Data.pro_xiaoquinfo, task.getResult().toString());
                        }
                    }).startTask(TaskServiceFactory.Service.Android);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
