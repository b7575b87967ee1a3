package app.project.atask.proxy.change;

import app.project.atask.data.BeanLocationInfoItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;

public class ProxyXiaoQuInfo$WashCarAddress extends TaskImp {

    @Override
    public Object execute(Task task) throws Exception {
        String result = task.getParameter().toString();
        JSONObject obj = new JSONObject(result);
        JSONObject objectResult = obj.getJSONObject("result");
        JSONArray array = objectResult.getJSONArray("carwash_location");

        // valueArray[i] and data.get(i) describe the same top-level location.
        String[] valueArray = new String[array.length()];
        List<BeanLocationInfoItem[]> data = new ArrayList<>();
        for(int i  = 0 , length = array.length() ; i < length ; i ++){
            JSONObject objectItem = array.getJSONObject(i);
            valueArray[i] = objectItem.getString("location_name");

            // Only id and name are read for each sub-location, so its info field stays null.
            JSONArray arrayVehicles = array.getJSONObject(i).getJSONArray("info");

            BeanLocationInfoItem[] dataItem = new BeanLocationInfoItem[arrayVehicles.length()];
            for (int j = 0, length2 = arrayVehicles.length(); j < length2; j++) {
                JSONObject objectItem2 = arrayVehicles.getJSONObject(j);
                BeanLocationInfoItem item = new BeanLocationInfoItem();
                item.car_location_id = objectItem2.getString("car_location_id");
                item.location_name = objectItem2.getString("location_name");
                dataItem[j] = item;
            }

            data.add(dataItem);
        }

        // Returns {location names, sub-location arrays}; both are aligned by index.
        return new Object[]{valueArray , data};
    }
}
