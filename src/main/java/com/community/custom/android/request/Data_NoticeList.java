/*
 * Holds a status string and a list of notice rows, and offers parseString to build an instance
 * from JSON text with Gson.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

public class Data_NoticeList implements Serializable {
    public String status;
    public List<Result> result;

    public class Result implements Serializable
    {
        public String content;
        public String title;
        public String link;
        public String icon_link;
        public int    message_id;
        public String show_time;
        public String service_type;
        public String service_id;

        /**
         * Spells out each field by hand, so a field added to Result appears here only if it is
         * also added to this string.
         */
        @Override
        public String toString() {
            return "Result [content=" + content + ", title=" + title + ", link="
                    + link + ", icon_link=" + icon_link + ", message_id="
                    + message_id + ", show_time=" + show_time
                    + ", service_type=" + service_type + ", service_id="
                    + service_id + "]";
        }
    }

    /**
     * Returns the Gson result. On malformed text it catches JsonSyntaxException, prints the trace
     * and returns an empty instance with null status and result instead of null. A null argument
     * comes back from Gson as null, so callers still need a null check.
     */
    public static Data_NoticeList parseString(String advbanner)
    {
        Data_NoticeList result = null;

        try {
            Gson gson = new Gson();
            result = gson.fromJson(advbanner, Data_NoticeList.class);
        }
        catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return new Data_NoticeList();
        }
        return result;
    }
}
