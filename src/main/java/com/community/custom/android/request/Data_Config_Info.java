/*
 * Holds an app configuration response: a status and a Result with contact numbers, links, a launch
 * image, car-wash settings, a list of communities, version data, a repair-status object and module
 * icons. The types are plain Serializable inner classes with no parsing or printing code.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Config_Info implements Serializable {
    public String status;
    public Result result;

    public class Result implements Serializable {
        public String rentals;
        public String company_phone;
        public String rent_tel;
        public String wiki_link;
        public String about_url;
        public String launch_img;
        public String agreement_link;
        public String bulletin_link;
        public String carwash_info;
        public int carwash_order_expire;
        public List<Xiaoqu_info> xiaoqu_info;
        public Version version;
        public Repair_status repair_status;
        public Modules modules;

        /**
         * No fields, so any content under repair_status is not kept.
         */
        public class Repair_status implements Serializable{
        }
        public class Xiaoqu_info implements Serializable{
            public int xiaoqu_id;
            public String xiaoqu_name;
        }
        /**
         * Needed because Xiaoqu_info is a non-static inner class: creating one requires an
         * enclosing Result, which this method supplies as this.
         */
        public Xiaoqu_info newXiaoqu_info() {
            return new Xiaoqu_info();
        }

        public class Version implements Serializable {
            /**
             * is_update is an int while force_update is a String, so the two flags are typed
             * differently.
             */
            public int is_update;
            public String description;
            public String force_update;
            public String version;
            public String url;
        }

        public class Modules implements Serializable{
            public List<Icons> icons;
            public class Icons implements Serializable{
                public String app_link;
                public String name;
                public String icon;
                public String is_enable;
            }
        }
    }

}
