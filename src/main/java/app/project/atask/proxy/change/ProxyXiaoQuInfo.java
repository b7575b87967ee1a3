/*
 * Turns JSON reply strings carried as task parameters into arrays for the UI. Each nested TaskImp
 * reads task.getParameter() as text, parses it with org.json and returns an Object[]. Address
 * groups the result.family entries by their key into BeanFamilyItem lists, sorts rooms within each
 * group and then the groups by number, and returns the group names alongside per-group arrays at
 * matching indexes. WashCarAddress returns location names parallel to arrays of their info items,
 * and WashCarDate returns the schedule beans in reply order. A missing key raises JSONException
 * out of execute.
 */
package app.project.atask.proxy.change;

import app.project.atask.data.BeanFamilyItem;
import app.project.atask.data.BeanLocationInfoItem;
import app.project.atask.data.BeanWashCarDate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小区信息（xiaoqu info json）的转换，作为 TaskRelationDependence 的代理使用
 */
public class ProxyXiaoQuInfo {

    /**
     * A task step whose execute hands the parameter text to changeData. changeData is public and
     * static, so it can also be called directly with a JSON string.
     */
    public static class Address extends TaskImp {

        public Address(){
            super();
        }

        public Object execute(Task task) throws Exception{

            // Uses the parameter's toString() as the JSON text, so a null parameter throws
            // NullPointerException here.
            String result = task.getParameter().toString();

            return changeData(result);
        }

        public static Object[] changeData(String result ) throws JSONException {
            JSONObject objectResult = new JSONObject(result);
            JSONObject arrayResult = objectResult.getJSONObject("result");
            JSONArray array = arrayResult.getJSONArray("family");
            // data maps each group key to its households. floorList keeps each key once, in
            // first-seen order, because HashMap keys have no defined order; it is sorted later.
            HashMap<String, List<BeanFamilyItem>> data = new HashMap<>();
            List<String> floorList = new ArrayList<>();
            int length = array.length();
            for (int i = 0 ; i < length ; i++){
                // Each family element is an object whose keys are group names and whose values
                // each hold one household. The same key can recur across elements, and all its
                // households go to one list.
                JSONObject objectData = array.getJSONObject(i);
                Iterator<String> it = objectData.keys();
                while(it.hasNext()){
                    // 获得key
                    String floor = it.next();
                    JSONObject objectItem = objectData.getJSONObject(floor);
                    // A list is created only when its first item arrives, so no list is ever
                    // empty. The array conversion below relies on that.
                    if(!data.containsKey(floor)){
                        data.put(floor,new ArrayList<BeanFamilyItem>());
                        floorList.add(floor);
                    }
                    String room = objectItem.getString("room");
                    int id = objectItem.getInt("xiaoqu_family_id");
                    JSONArray nameArray = objectItem.getJSONArray("owner_name");
                    // Only the first owner name is kept; an empty owner_name array throws
                    // JSONException.
                    String name = nameArray.getString(0);
                    BeanFamilyItem item = new BeanFamilyItem();
                    item.floor = floor;
                    item.xiaoqu_family_id = id+"" ;
                    item.owner_name = name;
                    item.room = room;
                    data.get(floor).add(item);
                }
            }

            // Each group's list is sorted in place and stays in data, so nothing has to be put
            // back.
            Set<String> keyset = data.keySet();
            for(String key : keyset){
                List<BeanFamilyItem> list = data.get(key);
                Collections.sort(list, new Comparator<BeanFamilyItem>() {
                    // 去掉非数字字符后转为整数
                    public Integer integerChange(String str) {
                        Pattern p = Pattern.compile("[^0-9]");
                        Matcher m = p.matcher(str);
                        // e.g. "12A" becomes 12. A room with no digits throws, and such rooms
                        // sort after numbered rooms.
                        return Integer.parseInt(m.replaceAll("").trim());
                    }
                    // The room's number, or null when it has none.
                    private Integer roomNumber(String room) {
                        // Plain integers are tried first, then the digit-stripping parse. For
                        // example, "1-2" reads as 12, and "B" gives null.
                        try {
                            return Integer.valueOf(room);
                        } catch (Exception e) {
                            try {
                                return integerChange(room);
                            } catch (Exception e1) {
                                return null;
                            }
                        }
                    }
                    @Override
                    public int compare(BeanFamilyItem lhs, BeanFamilyItem rhs) {
                        int pre_room_int ;
                        int next_room_int ;
                        // This is the fast path when both rooms are plain integers. If either
                        // fails, the catch recomputes both through roomNumber. For example, "3"
                        // against "12A" gives 3 - 12 = -9, so room 3 sorts first.
                        try{
                            pre_room_int = Integer.valueOf(lhs.room);
                            next_room_int = Integer.valueOf(rhs.room);
                        }catch(Exception e){
                            e.printStackTrace();
                            Integer pre_room = roomNumber(lhs.room);
                            Integer next_room = roomNumber(rhs.room);
                            if (pre_room != null && next_room != null) {
                                pre_room_int = pre_room;
                                next_room_int = next_room;
                                return pre_room_int - next_room_int;
                            }
                            // When exactly one room is numbered, that room goes first. When
                            // neither is, the result is 0, and because Collections.sort is stable,
                            // those rooms keep their parsed order after the numbered ones.
                            return pre_room != null ? -1 : (next_room != null ? 1 : 0);
                        }
                        return pre_room_int - next_room_int;
                    }
                });
            }

            // The group names are sorted after grouping, so the output follows the building number
            // rather than the order of first appearance.
            Collections.sort(floorList, new Comparator<String>() {
                // The floor's number, or null when it is not numeric after the suffix is removed.
                private Integer floorNumber(String floor) {
                    try {
                        // "12号楼" becomes "12" and parses to 12, while "A座" throws and yields null.
                        return Integer.valueOf(floor.replace("号楼", ""));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                @Override
                public int compare(String lhs, String rhs) {
                    // Floors such as "3号楼" sort by their number; floors that are not numeric
                    // sort after them and keep their order.
                    Integer lhsInt = floorNumber(lhs);
                    Integer rhsInt = floorNumber(rhs);
                    if (lhsInt != null && rhsInt != null) {
                        return lhsInt - rhsInt;
                    }
                    return lhsInt != null ? -1 : (rhsInt != null ? 1 : 0);
                }
            });
            // list holds one array per group, at the same index as that group's name in the sorted
            // floorList.
            List<BeanFamilyItem[]>list = new ArrayList<>();

            for(int i = 0 , size = floorList.size() ; i < size ;i ++) {
                List<BeanFamilyItem> list2 = data.get(floorList.get(i));
                // The array type comes from the first item's runtime class. Every list has at
                // least one item, so get(0) is always present.
                BeanFamilyItem[] itemArray =
                        list2.toArray(
                                (BeanFamilyItem[])Array.newInstance(
                                        list2.get(0).getClass(), list2.size()));
                list.add(itemArray);
            }

            // floorList.get(0) throws IndexOutOfBoundsException when family held no entries.
            String[] arrayFloor =

                    floorList.toArray(
                            (String[])Array.newInstance(
                                    floorList.get(0).getClass(),
                                    floorList.size()));

            // Callers read element 0 as the String[] of group names and element 1 as the List of
            // BeanFamilyItem[] in the same order.
            return new Object[]{arrayFloor , list};

        }
    }

    /**
     * Turns result.carwash_location into location names and, for each location, the array of its
     * info entries.
     */
    public static class WashCarAddress extends TaskImp {

        @Override
        public Object execute(Task task) throws Exception {
            String result = task.getParameter().toString();
            JSONObject obj = new JSONObject(result);
            JSONObject objectResult = obj.getJSONObject("result");
            JSONArray array = objectResult.getJSONArray("carwash_location");

            // valueArray[i] and data.get(i) describe the same location, so both are filled in one
            // pass.
            String[] valueArray = new String[array.length()];
            List<BeanLocationInfoItem[]> data = new ArrayList<>();
            for(int i  = 0 , length = array.length() ; i < length ; i ++){
                JSONObject objectItem = array.getJSONObject(i);
                valueArray[i] = objectItem.getString("location_name");

                // Each info entry becomes one BeanLocationInfoItem carrying its own id and name.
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

            // Element 0 is the String[] of names, and element 1 is the List of
            // BeanLocationInfoItem[].
            return new Object[]{valueArray , data};
        }
    }

    /**
     * 洗车日期描述
     */
    public static class WashCarDate extends TaskImp {

        @Override
        public Object execute(Task task) throws Exception {
            String result = task.getParameter().toString();

            JSONObject obj = new JSONObject(result);
            JSONObject objectResult = obj.getJSONObject("result");
            JSONArray array = objectResult.getJSONArray("carwash_schedule");

            // The beans keep the order of carwash_schedule. Each of the six keys read below must
            // be present, or JSONException is thrown.
            BeanWashCarDate[] array_item = new BeanWashCarDate[
                    array.length()];
            List<String> list = new ArrayList<>();
            for (int i = 0, length = array.length(); i < length; i++) {
                JSONObject objectItem = array.getJSONObject(i);
                BeanWashCarDate date = new BeanWashCarDate();
                date.is_full = objectItem.getInt("is_full");
                date.schedule_id = objectItem.getInt("schedule_id");
                date.reservation_end = objectItem.getString("reservation_end");
                date.reservation_start = objectItem.getString("reservation_start");
                date.work_start = objectItem.getString("work_start");
                date.work_end = objectItem.getString("work_end");
                array_item[i] = date;
            }

            // The result is wrapped in a one-element Object[], so the schedule array is element 0.
            return new Object[]{array_item};
        }
    }
}
