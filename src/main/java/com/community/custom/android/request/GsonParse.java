/*
 * Turns a finished Task into a typed value. As the task's finish listener, it stores the task,
 * runs parse and then calls the overridable onFinish(GsonParse) hook with itself. parse maps any
 * task exception to a fixed user message. Otherwise it reads the body once as an error envelope.
 * Only when that status is "success" does it extract the value at jPath into T, using the type set
 * by setCast or, without one, this object. status, message and gson stay on the instance for the
 * hook to read.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.myjava.gson.GsonCallback;
import org.jaltafen.utils.myjava.gson.JsonPathGeneric;

/**
 * Gson解析
 */

public abstract class GsonParse<T> implements TaskOnFinishListen {
    /**
     * Starts as VOID, so before parse runs getStatus reports neither success nor failure.
     */
    private GsonCallback.JSONStatus status = GsonCallback.JSONStatus.VOID;
    private String message;
    private Task task;
    private T gson;
    public final static String BaseDataJPath = "$.result";
    /**
     * Left null by the no-argument constructor and by a null argument, because BaseDataJPath is
     * never applied automatically.
     */
    public String jPath;
    private com.community.custom.android.request.baojie.Data_Error error;
    private Type classType;

    public GsonParse(String jpath) {
        if (jpath != null) {
            this.jPath = jpath;
        }
    }

    public GsonParse() {
    }


    @Override
    public void onFinish(Task task) {
        this.task = task;
        parse(task);
        // Runs after parse so the hook sees the final status, message and parsed value.
        onFinish(this);
    }

    public GsonParse<T> parse(Task task) {
        if (task.getException() != null) {
            status = GsonCallback.JSONStatus.EXCEPTION;
            message = task.getException().toString();
            // Uses exact class equality, so a subclass of these exceptions gets the generic
            // message instead.
            if (UnknownHostException.class.equals(task.getException().getClass())) {//网络连接失败
                message = "网络请求异常";
            } else if (JsonSyntaxException.class.equals(task.getException().getClass())) {//Json解析异常
                message = "数据格式解析错误";
            } else if (SocketTimeoutException.class.equals(task.getException().getClass())) {//Socket连接超时
                message = "网络请求超时";
            } else {
                message = "应用程序发生异常";
            }
        } else {
            try {
                String responseString = task.getResult().toString();
                DebugLog.d("url", responseString);
                // An empty body makes fromJson return null, and reading its status then throws,
                // which is caught below. A body without a status falls to the last branch, giving
                // ERROR with message left as it was.
                error = new Gson().fromJson(responseString, com.community.custom.android.request.baojie.Data_Error.class);//进行一次错误解析
                if ("error".equals(error.status)) {//错误
                    message = error.message;
                    status = GsonCallback.JSONStatus.ERROR;
                } else if ("success".equals(error.status)) {//成功
                    if (classType != null) {
                        JsonPathGeneric<T> jsonPathGeneric = new JsonPathGeneric<T>(classType, responseString, jPath) {
                        };
                        gson = jsonPathGeneric.getObject();

                    } else {
                        JsonPathGeneric<T> jsonPathGeneric = new JsonPathGeneric<T>(this, responseString, jPath) {
                        };
                        gson = jsonPathGeneric.getObject();
                    }
                    status = GsonCallback.JSONStatus.SUSSCESS;
                } else {
                    status = GsonCallback.JSONStatus.ERROR;//其他错误
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in this block, including one from the path extraction, is reported
                // as ERROR with the network message.
                message = "网络请求异常";
                status = GsonCallback.JSONStatus.ERROR;
            }
        }
        return this;
    }

    /* 返回解析的gson*/
    public T getGson() {
        return gson;
    }

    /* 返回错误信息*/
    public String getMessage() {
        return message;
    }

    /*返回解析后的错误信息*/
    protected String parseMessage(String str) {
        return str;
    }

    /* 默认监听*/
    public void onFinish(GsonParse<T> result) {
    }

    public GsonCallback.JSONStatus getStatus() {
        return status;
    }

    public Task getTask() {
        return task;
    }

    public GsonParse setTask(Task task) {
        this.task = task;
        return this;
    }

    /**
     * Only takes effect if called before the task finishes, since parse reads classType at that
     * point.
     */
    public GsonParse setCast(Type type) {//设置特殊转换
        this.classType = type;
        return this;
    }
}
