/*
 * Holds a status string and one Result of four strings: md5, url, app_version and patch_version.
 * Because the versions are text, ordering them numerically needs parsing, as "1.10" sorts before
 * "1.9" by string.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_PatchList implements Serializable {

    /**
     * status : 200
     */

    public String status;
    public Result result;

    public class Result implements Serializable{
        /**
         * md5 : 6b6b3dad665bcfe60d4f3922720abb5f
         * app_version : 1.4
         * patch_version : 1
         */

        public String md5;
        public String url;
        public String app_version;
        public String patch_version;
    }
}
