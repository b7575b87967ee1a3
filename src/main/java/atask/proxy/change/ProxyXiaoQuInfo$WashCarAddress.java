package atask.proxy.change;

import atask.data.BeanLocationInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;

/**
 * The result is [String[] location names, List<BeanLocationInfoItem[]>]; index i in both belongs
 * to the same carwash_location entry.
 */
public class ProxyXiaoQuInfo$WashCarAddress extends TaskImp {
    @Override
    public Object execute(Task task) throws Exception {
        String json = task.getParameter().toString();
        JSONArray carwash_location = new JSONObject(json).getJSONObject("result").getJSONArray("carwash_location");
        String[] location = new String[carwash_location.length()];
        List<BeanLocationInfoItem[]> beans = new ArrayList<BeanLocationInfoItem[]>();
        int size = carwash_location.length();
        // An empty carwash_location array gives empty results, not an error; any missing field
        // throws.
        for (int i = 0; i < size; i++) {
            location[i] = carwash_location.getJSONObject(i).getString("location_name");
            JSONArray info = carwash_location.getJSONObject(i).getJSONArray("info");
            BeanLocationInfoItem[] iv = new BeanLocationInfoItem[info.length()];
            int size1 = info.length();
            for (int j = 0; j < size1; j++) {
                JSONObject object = info.getJSONObject(j);
                BeanLocationInfoItem infob = new BeanLocationInfoItem();
                infob.car_location_id = object.getString("car_location_id");
                infob.location_name = object.getString("location_name");
                iv[j] = infob;
            }
            beans.add(iv);
        }
        Object[] result = new Object[2];
        result[0] = location;
        result[1] = beans;
        return result;
    }
}
