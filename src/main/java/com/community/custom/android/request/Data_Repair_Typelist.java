/*
 * Holds a status string and a list of Children nodes forming a tree, with every id and number kept
 * as a string.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.util.List;

public class Data_Repair_Typelist implements Serializable {

    public String status;

    public List<Children> result;

    public class Children implements Serializable {
        public String id;
        public String name;

        /**
         * Both types and children hold Children, so nesting has no fixed depth; a walk needs
         * recursion and null checks, since unset lists stay null.
         */
        public List<Children> types;
        public List<Children> children;

        public String xiaoqu_id;
        public String parent_id;
        public String sort;
        public String department_id;
        public String worker_ids;
        public String price;

        public String description;
        public String status;
        public String created_at;
        public String updated_at;
        public String deleted;

    }
}
