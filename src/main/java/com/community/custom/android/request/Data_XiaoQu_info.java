/*
 * Serializable holder for a response made of a status string and a result with module settings and
 * car-wash prices. Every nested class is a non-static inner class, so each instance belongs to an
 * instance of its enclosing class. All fields are public, with no logic.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Data_XiaoQu_info implements Serializable {
    public String status;
    public Result result;

    public class Result implements Serializable {
        public Modules modules;
        public List<Carwash_price> carwash_price;
        public class Modules implements Serializable {
            public List<Order_tabs> order_tabs;
            /**
             * Each key maps to its own list of menu entries, and the keys come from the data
             * rather than this class.
             */
            public Map<String,List<MeItem>> me;
            public List<Icons> icons;
            public class Order_tabs implements Serializable{
                public String bussiness_type;
                public String name;
            }
            public class MeItem implements Serializable {
                public String name;
                public String app_link;
                public String icon;
                public String is_enable;
            }
            public class Icons implements Serializable {
                public String name;
                public String app_link;
                public String icon;
                public String is_enable;

            }
        }
        public class Carwash_price implements Serializable {
            public int price;
            public String icon_link;
            public String desc;
        }
    }
}
