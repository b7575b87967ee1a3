/*
 * Groups items under the uppercase initial of a text field that subclasses choose through
 * getField. It keeps one list per initial in map and the initials in first-seen order in types.
 */
package org.pelvivex;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public abstract class PinyinHashMapList<T> {
    public List<String> types = new ArrayList<>();
    public HashMap<String, List<T>> map = new HashMap<String, List<T>>();

    public void add(T t) {
        String str = getFirstChar(getField(t));
        List<T> mlist = map.get(str);
        if (mlist == null) {
            mlist = new ArrayList<T>();
            mlist.add(t);
            map.put(str, mlist);
            // types gets each initial once, when its list is first created.
            types.add(str);
        } else {
            mlist.add(t);
            map.put(str, mlist);
        }
    }

    public String getFirstChar(String mystr) {
        // Uses the same initial rules as AssortPinyinList, plus debug logging. An empty or null
        // string is caught and yields "", so such items are grouped under the empty key.
        String value = null;
        try {
            Log.d("value", "value=" + mystr);
            char cn = mystr.charAt(0);
            Log.d("value", "firstChar=" + String.valueOf(cn));
            String[] arr = PinyinHelper.toHanyuPinyinStringArray(cn);
            if (arr == null) {
                if (cn >= 97 && cn <= 122) {
                    cn = (char) (cn - 32);
                }
                if (cn >= 65 && cn <= 90) {
                    value = String.valueOf(cn);
                } else {
                    value = "#";
                }
            } else {
                value = String.valueOf((char) (arr[0].charAt(0) - 32));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return null == value ? "?" : value;
    }

    public abstract String getField(T t);
}
