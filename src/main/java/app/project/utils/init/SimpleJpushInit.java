/*
 * Refreshes the current member from the server, then sets up push delivery for that member.
 * jPushInit builds a user-info URL from the cached member id and starts an HTTP task on the
 * Android service. On success, the parsed member replaces the cached one, and stored car-number
 * history rows take car models from the member's cars. Push tags are then collected, an empty
 * Data_Information is saved if none exists, push is resumed with the member's alias and tags, and
 * RECEIVE_USER is broadcast. Errors in building the request or in handling the reply are only
 * printed.
 */
package app.project.utils.init;

import android.content.Context;
import android.util.Log;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataObjectShare;

import cn.jpush.android.api.JPushInterface;

import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.jpush.JPushTools;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.Data_Information;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_UserInfo;
import com.community.custom.android.sqllite.bean.SQLHelper_WashCar;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.community.custom.android.utils.MemoryCache;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

public class SimpleJpushInit {
    public static void jPushInit(final Context context) {
        try {
            Http_UserInfo http = new Http_UserInfo();
            http.user_id = MemoryCache.getInstance().getCurrentMemeberId();
            // The $.result path selects the part of the reply that is parsed into CustomAppMember.
            TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString()).setOnFinishListen(new GsonParse<CustomAppMember>("$.result") {
                @Override
                public void onFinish(GsonParse<CustomAppMember> gsonParse) {
                    // Only SUSSCESS is handled; any other status leaves the cached member and push
                    // settings unchanged.
                    switch (gsonParse.getStatus()) {
                        case SUSSCESS:
                            try {
                                CustomAppMember user = gsonParse.getGson();
                                MemoryCache.getInstance().setCurrentMember(gsonParse.getGson());
                                List<SQL_CarNumber> list_sql = SQLHelper_WashCar.searchCarHistory();
                                // Rows match by exact plate text, so a stored plate equal to a
                                // car's license_plate_number gets that car's model written to the
                                // database; with no history or no cars this step is skipped.
                                if(list_sql != null && user.getCar() != null) {
                                    for (SQL_CarNumber mSql_carNumber : list_sql) {
                                        for (CustomAppMember.Car mBeanCar : user.getCar()) {
                                            if (mSql_carNumber.car_number.equals(mBeanCar.getLicense_plate_number())) {
                                                mSql_carNumber.car_type = mBeanCar.getCar_model();
                                                BaseApplication.Companion.getDb().update(mSql_carNumber);
                                            }
                                        }
                                    }
                                }
                                // A Set drops duplicate tags from the list before they are
                                // registered.
                                Set set = new HashSet();
                                // A null push object or tag list throws here and is caught below,
                                // which skips the rest of the push setup and the broadcast.
                                if (!user.getPush().getTag().isEmpty()) {
                                    Log.d("jpush", "" + user.getPush().getTag());
                                    int add_l = user.getPush().getTag().size();
                                    for (int i = 0; i < add_l; i++) {
                                        set.add(user.getPush().getTag().get(i));
                                    }
                                }
                                if (DataObjectShare.getData(Data_Information.class) == null) {
                                    // 尚无数据时初始化
                                    Data_Information data = new Data_Information();
                                    data.newResult();
                                    DataObjectShare.save(data);
                                }

                                // Push is stopped at a start without a member: a member now has one.
                                JPushInterface.resumePush(context);
                                JPushTools.setTageAndAlias(context, user.getPush().getAlias(), set);
                                // Sent after the cached member has been replaced, so listeners
                                // read the refreshed member.
                                TaskMessageCenter.send(TaskMessage.RECEIVE_USER);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }).startTask(TaskServiceFactory.Service.Android);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
