/*
 * Converts JSON reply strings, taken from each task's parameter, into arrays for display. Address
 * groups the result.family households by building key, sorts rooms and buildings by number, and
 * returns building names with per-building BeanFamilyItem arrays at matching indexes.
 * WashCarAddress returns carwash location names parallel to arrays of their info entries, and
 * WashCarDate returns the schedule beans. Each step reads fixed keys, so a missing one raises
 * JSONException out of execute.
 */
package atask.proxy.change;

import atask.data.BeanFamilyItem;
import atask.data.BeanLocationInfoItem;
import atask.data.BeanWashCarDate;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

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
     * 改变格式[[楼号],[楼号的item]]
     */
    public static class Address extends TaskImp {
        /**
         * Passes the parameter's toString() to changeData. changeData is public and static, so it
         * can also be used directly on a JSON string.
         */
        @Override
        public Object execute(Task task) throws Exception {
            String json = task.getParameter().toString();
            return changeData(json);
        }

        /**
         * 改变格式[[楼号],[楼号的item]]
         *
         * @throws JSONException
         */
        public static Object[] changeData(String json) throws JSONException {
            // Throws JSONException when result or family is absent.
            JSONArray family = new JSONObject(json).getJSONObject("result").getJSONArray("family");
            HashMap<String, List<BeanFamilyItem>> map = new HashMap<String, List<BeanFamilyItem>>();
            // fbs lists each building key once, in first-seen order, because HashMap keys have no
            // defined order; it is sorted later.
            List<String> fbs = new ArrayList<String>();
            int size = family.length();
            for (int i = 0; i < size; i++) {
                JSONObject fm = family.getJSONObject(i);
                // Every key of a family element is a building, and its value is one household. A
                // building repeated across elements collects all its households in one list.
                Iterator<String> names = fm.keys();
                while (names.hasNext()) {
                    String floor_building = names.next();
                    JSONObject iv = fm.getJSONObject(floor_building);
                    // A list is made only when its first item arrives, so no list is empty. The
                    // get(0) below needs that.
                    if (!map.containsKey(floor_building)) {
                        map.put(floor_building, new ArrayList<BeanFamilyItem>());
                        fbs.add(floor_building);
                    }
                    String room = iv.getString("room");
                    int xiaoqu_family_id = iv.getInt("xiaoqu_family_id");
                    // Only the first owner is kept; an empty owner_name array throws
                    // JSONException.
                    String owner_name = iv.getJSONArray("owner_name").getString(0);
                    BeanFamilyItem item = new BeanFamilyItem();
                    item.xiaoqu_family_id = "" + xiaoqu_family_id;
                    item.owner_name = owner_name;
                    item.room = room;
                    map.get(floor_building).add(item);

                }
            }
            Set<String> keys = map.keySet();
            for (String ks : keys) {
                List<BeanFamilyItem> values = map.get(ks);
                Collections.sort(values, new Comparator<BeanFamilyItem>() {
                    @Override
                    public int compare(BeanFamilyItem lhs, BeanFamilyItem rhs) {
                        // Rooms must be plain integers. "305" parses, but "3A" throws
                        // NumberFormatException, which escapes the sort and changeData.
                        int l = Integer.valueOf(lhs.room);
                        int r = Integer.valueOf(rhs.room);
                        // For example, rooms "101" and "99" give 2, so room 99 comes first.
                        return l - r;
                    }
                });
            }
            Collections.sort(fbs, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    try {
                        // For example, "12号楼" sorts as 12; names that don't parse sort after numeric
                        // ones, in string order.
                        int l = Integer.valueOf(lhs.replace("号楼", ""));
                        int r = Integer.valueOf(rhs.replace("号楼", ""));
                        return l < r ? -1 : (l == r ? 0 : 1);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // This is reached when either side fails to parse. isBuildingNumber
                        // repeats the parse for each side to learn which one failed.
                        boolean ln = isBuildingNumber(lhs);
                        boolean rn = isBuildingNumber(rhs);
                        if (ln != rn) {
                            return ln ? -1 : 1;
                        }
                        return lhs.compareTo(rhs);
                    }
                }
            });
            // change holds one BeanFamilyItem[] per building, at the same index as that building's
            // name in the sorted fbs.
            ArrayList<Object> change = new ArrayList<Object>();
            size = fbs.size();
            for (int i = 0; i < size; i++) {
                String value = fbs.get(i);
                List<BeanFamilyItem> beans = map.get(value);
                // The array's type is the first bean's runtime class.
                change.add(beans.toArray((BeanFamilyItem[]) Array.newInstance(beans.get(0).getClass(), beans.size())));
            }

            Object[] result = new Object[2];
            // With no buildings, both parts are empty.
            result[0] = fbs.toArray(new String[fbs.size()]);
            result[1] = change;
            return result;
        }

        /**
         * Returns true when the name, with 号楼 removed, parses as an int. For example, "7号楼" gives
         * true and "A座" gives false.
         */
        private static boolean isBuildingNumber(String name) {
            try {
                Integer.valueOf(name.replace("号楼", ""));
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    }

    public static class WashCarAddress extends TaskImp {
        @Override
        public Object execute(Task task) throws Exception {
            String json = task.getParameter().toString();
            JSONArray carwash_location = new JSONObject(json).getJSONObject("result").getJSONArray("carwash_location");
            // location[i] and beans.get(i) describe the same carwash location, filled in one pass.
            String[] location = new String[carwash_location.length()];
            List<BeanLocationInfoItem[]> beans = new ArrayList<BeanLocationInfoItem[]>();
            int size = carwash_location.length();
            for (int i = 0; i < size; i++) {
                location[i] = carwash_location.getJSONObject(i).getString("location_name");
                JSONArray info = carwash_location.getJSONObject(i).getJSONArray("info");
                BeanLocationInfoItem[] iv = new BeanLocationInfoItem[info.length()];
                int size1 = info.length();
                // Each info entry becomes one BeanLocationInfoItem holding its own id and name.
                for (int j = 0; j < size1; j++) {
                    JSONObject object = info.getJSONObject(j);
                    BeanLocationInfoItem infob = new BeanLocationInfoItem();
                    infob.car_location_id = object.getString("car_location_id");
                    infob.location_name = object.getString("location_name");
                    iv[j] = infob;
                }
                beans.add(iv);
            }
            // Element 0 is the String[] of names, and element 1 is the List of
            // BeanLocationInfoItem[].
            Object[] result = new Object[2];
            result[0] = location;
            result[1] = beans;
            return result;
        }
    }

    public static class WashCarDate extends TaskImp {
        @Override
        public Object execute(Task task) throws Exception {
            String json = task.getParameter().toString();
            JSONArray carwash_schedule = new JSONObject(json).getJSONObject("result").getJSONArray("carwash_schedule");

            // The beans keep the order of carwash_schedule. Each of the six keys read below must
            // be present, or JSONException is thrown.
            BeanWashCarDate[] beans = new BeanWashCarDate[carwash_schedule.length()];
            new ArrayList<String>();
            int size = carwash_schedule.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = carwash_schedule.getJSONObject(i);
                BeanWashCarDate bean = new BeanWashCarDate();
                bean.is_full = object.getInt("is_full");
                bean.schedule_id = object.getInt("schedule_id");
                bean.reservation_end = object.getString("reservation_end");
                bean.reservation_start = object.getString("reservation_start");
                bean.work_start = object.getString("work_start");
                bean.work_end = object.getString("work_end");
                beans[i] = bean;

            }
            // The result is wrapped in a one-element Object[], so callers read the schedule array
            // as element 0.
            Object[] result = new Object[1];
            result[0] = beans;
            return result;
        }
    }
}
