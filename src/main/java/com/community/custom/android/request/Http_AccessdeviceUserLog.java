/*
 * Sends up to ten of the newest SQL_BlueToothLog rows. createTask loads them from the app database
 * into log.myLogs and returns early when there are none; otherwise it starts an HTTP task on this
 * request's full URL. On SUSSCESS the listener deletes the rows held in myLogs, and on any other
 * status they stay stored. Logs.toString turns myLogs into Gson JSON and Base64-encodes it.
 */
package com.community.custom.android.request;

import android.util.Log;

import app.project.data.constant.HttpValue;

import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.sqllite.bean.SQL_BlueToothLog;
import com.google.gson.Gson;

import it.sauronsoftware.base64.Base64;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

/**
 * 上传蓝牙日志
 */
public class Http_AccessdeviceUserLog extends MYHttpUrl {


    public Http_AccessdeviceUserLog() {
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_accessdevice_user_log();
    }


    /*用户Log*/
    public Logs log = new Logs();

    public void createTask() {//创建任务
        // Orders by id descending and keeps ten rows through the LIMIT in the where clause.
        sql = (BaseApplication.Companion.getDb()).findAllByWhere(SQL_BlueToothLog.class, "1=1 order by id desc LIMIT 10");
        if (sql == null) {
            sql = new ArrayList<SQL_BlueToothLog>();
        }
        // Appends without clearing, so a second createTask call on the same instance adds rows to
        // those already held.
        log.myLogs.addAll(sql);
        if (log.myLogs.isEmpty()) {
            return;
        }
        TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(getFullUrlToString()).setOnFinishListen(new GsonParse<List<String>>("$.result") {
            @Override
            public void onFinish(GsonParse<List<String>> result) {
                super.onFinish(result);
                switch (result.getStatus()) {
                    case SUSSCESS:
                        // Deletion runs once for each returned string, so an empty result list
                        // deletes nothing, even on success.
                        for (String s : result.getGson()) {//删除已上传的日志
                            for (SQL_BlueToothLog sql : log.myLogs) {
                                BaseApplication.Companion.getDb().delete(sql);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }).startTask(TaskServiceFactory.Service.Android);
    }

    private List<SQL_BlueToothLog> sql;

    public class Logs {
        public List<SQL_BlueToothLog> myLogs = new ArrayList<SQL_BlueToothLog>();

        public String toString() {
            List<SQL_BlueToothLog> list = (BaseApplication.Companion.getDb()).findAll(SQL_BlueToothLog.class);
            if (list == null) {
                list = new ArrayList<SQL_BlueToothLog>();
            }
            // Only myLogs is encoded; for example, two rows give a two-object JSON array, which is
            // then Base64-encoded.
            String str = new Gson().toJson(myLogs);
            Log.d("debug", str);
            return Base64.encode(str);
        }
    }


}
