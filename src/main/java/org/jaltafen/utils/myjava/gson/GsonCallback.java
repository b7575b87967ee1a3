/*
 * Listens for a finished Task and turns its result into an object of the type argument T using
 * Gson. onFinish(Task) first runs parse and then calls the empty overload onFinish(GsonCallback),
 * which subclasses override to read gson, status and message. The target type is found from the
 * runtime class through GenericityUtils at index 0.
 */
package org.jaltafen.utils.myjava.gson;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.myjava.reflection.GenericityUtils;

/**
 * 将任务结果按泛型类型用Gson解析
 */
public class GsonCallback<T> implements TaskOnFinishListen{
    public enum JSONStatus {
        VOID, SUSSCESS, ERROR, EXCEPTION
    }
    private T gson;
    private String message;
    /**
     * Stays VOID until parse has run.
     */
    private JSONStatus status = JSONStatus.VOID;

    @Override
    public void onFinish(Task task) {
        parse(task);
        onFinish(this);
    }

    public void onFinish(GsonCallback<T> result) {
    }

    public GsonCallback<T> parse(Task task){
        // A task exception takes precedence, and its text becomes the message without any parsing.
        if(task.getException()!=null){
            status = JSONStatus.EXCEPTION;
            message = task.getException().toString();
            return this;
        }
        String jsonVulue = task.getResult().toString();
        try {
            Gson gson = new Gson();
            this.gson = gson.fromJson(jsonVulue, GenericityUtils.getSuperClassGenricType(getClass(), 0));
            status = JSONStatus.SUSSCESS;
        } catch (JsonSyntaxException e) {
            status = JSONStatus.ERROR;
            // The raw result text passes through parseMessage, which a subclass can override to
            // pull a readable error out of it.
            message = parseMessage(task.getResult().toString());
        }
        return this;
    }
    protected String parseMessage(String description) {
        return description;
    }

    public T getGson() {
        return gson;
    }

    public String getMessage() {
        return message;
    }

    public JSONStatus getStatus() {
        return status;
    }
}
