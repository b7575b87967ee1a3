/*
 * Holds shop as a list of maps from string keys to Data_ShopItem entries. Each entry's toString
 * returns its room_name alone, so anything that prints an entry shows just that name.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Data_MapShopItem {
    public List<Map<String, Data_ShopItem>> shop;
    public class Data_ShopItem implements Serializable{

        public String room_name;
        public String tag;
        public String owner_name;
        public String xiaoqu_store_id;


        @Override
        public String toString()
        {

            return room_name;
        }
    }
}
