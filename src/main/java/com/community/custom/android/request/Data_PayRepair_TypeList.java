/*
 * Holds a status string and a tree of Children service types. Each node has text fields and two
 * lists of its own type, children and types, so nesting can go to any depth. Equality and hashing
 * on Children look at id alone.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_PayRepair_TypeList implements Serializable {

    /**
     * status : 200
     * status_info : 成功
     * result :
     * [{"status":"1","price":"0","name":"水电","parent_id":"0","types":[],"department_id":"17"
     * ,"first_classify_id":"0","updated_at":"0000-00-00 00:00:00","xiaoqu_id":"669","description":"水电",
     * "id":"491","difficulty":"初级","duration":"","unit":""},{"status":"1","price":"20","name":"墙漆",
     * "parent_id":"491","types":[],"department_id":"17","first_classify_id":"491","updated_at":"0000-00-00
     * 00:00:00","xiaoqu_id":"669","description":"墙漆","id":"499","difficulty":"中级","duration":"","unit":"每平方"}]
     */
    public String status;
    public List<Children> result;


    /**
     * status : 1
     * price : 0
     * name : 水电
     * parent_id : 0
     * types : []
     * department_id : 17
     * first_classify_id : 0
     * updated_at : 0000-00-00 00:00:00
     * xiaoqu_id : 669
     * description : 水电
     * id : 491
     * difficulty : 初级
     * duration :
     * unit :
     */
    public class Children implements Serializable{

        public String status;
        public String price;
        public String name;
        public String parent_id;
        public String created_at;
        public String department_id;
        public String first_classify_id;
        public String updated_at;
        public String xiaoqu_id;
        public String description;
        public String id;
        public String difficulty;
        public String duration;
        public String unit;
        public String worker_ids;
        public String sort;
        public String deleted;

        /**
         * Both lists hold further Children and stay null when the key is absent, so recursive
         * walks test each list before descending.
         */
        public List<Children> children;
        public List<Children> types;

        /**
         * Two nodes are equal when their ids match as strings, whatever their names, prices or
         * sub-lists. If two nodes both carry id "491", a HashSet keeps only the first one added.
         * Two null ids also count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Children children = (Children) o;

            return id != null ? id.equals(children.id) : children.id == null;

        }

        /**
         * Hashes id alone to stay consistent with equals, and a null id hashes to 0.
         */
        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
