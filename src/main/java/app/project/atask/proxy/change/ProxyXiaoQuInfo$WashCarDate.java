package app.project.atask.proxy.change;

import app.project.atask.data.BeanWashCarDate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;

/**
 * 洗车日期描述
 */
public class ProxyXiaoQuInfo$WashCarDate extends TaskImp {

    @Override
    public Object execute(Task task) throws Exception {
        String result = task.getParameter().toString();

        JSONObject obj = new JSONObject(result);
        JSONObject objectResult = obj.getJSONObject("result");
        JSONArray array = objectResult.getJSONArray("carwash_schedule");

        // One bean per schedule entry, kept in server order.
        BeanWashCarDate[] array_item = new BeanWashCarDate[
                array.length()];
        List<String> list = new ArrayList<>();
        for (int i = 0, length = array.length(); i < length; i++) {
            JSONObject objectItem = array.getJSONObject(i);
            BeanWashCarDate date = new BeanWashCarDate();
            // A missing or non-integer field throws, and the whole parse fails.
            date.is_full = objectItem.getInt("is_full");
            date.schedule_id = objectItem.getInt("schedule_id");
            date.reservation_end = objectItem.getString("reservation_end");
            date.reservation_start = objectItem.getString("reservation_start");
            date.work_start = objectItem.getString("work_start");
            date.work_end = objectItem.getString("work_end");
            array_item[i] = date;
        }

        // The schedules are the only element, at index 0.
        return new Object[]{array_item};
    }
}
