package atask.proxy.change;

import atask.data.BeanWashCarDate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;

/**
 * The result is a one-element array holding BeanWashCarDate[], in carwash_schedule order.
 */
public class ProxyXiaoQuInfo$WashCarDate extends TaskImp {
    @Override
    public Object execute(Task task) throws Exception {
        String json = task.getParameter().toString();
        JSONArray carwash_schedule = new JSONObject(json).getJSONObject("result").getJSONArray("carwash_schedule");

        BeanWashCarDate[] beans = new BeanWashCarDate[carwash_schedule.length()];
        new ArrayList<String>();
        int size = carwash_schedule.length();
        for (int i = 0; i < size; i++) {
            JSONObject object = carwash_schedule.getJSONObject(i);
            BeanWashCarDate bean = new BeanWashCarDate();
            // Any missing or mistyped field throws JSONException and fails the whole task, not
            // just one entry.
            bean.is_full = object.getInt("is_full");
            bean.schedule_id = object.getInt("schedule_id");
            bean.reservation_end = object.getString("reservation_end");
            bean.reservation_start = object.getString("reservation_start");
            bean.work_start = object.getString("work_start");
            bean.work_end = object.getString("work_end");
            beans[i] = bean;

        }
        Object[] result = new Object[1];
        result[0] = beans;
        return result;
    }
}
