/*
 * Holds a status string and one Result of push setting fields, and prints both by reflection. Each
 * toString walks the public fields of its own runtime class, so added fields appear in the text
 * without edits.
 */
package com.community.custom.android.request;

import java.io.Serializable;
import java.lang.reflect.Field;

public class Data_Information implements Serializable{


    public String status;
    public Result result;

    /**
     * Replaces result with a new Result tied to this instance. Its ints start at 0 and its strings
     * at null.
     */
    public void newResult() {
        this.result = new Result();
    }

    /**
     * Each public field adds name=value, a newline and a comma, and the final comma is then cut.
     * With status "200" and a null result, the text reads status=200, a newline, a comma,
     * result=null and a newline, all inside Data_Information[...]. getFields fixes no order, and a
     * field whose read throws is left out.
     */
    @Override
    public String toString() {
        Field[] declaredFields = this.getClass().getFields();
        Field[] superFields = this.getClass().getFields();

        String str = "";
        for(Field field : superFields)
        {
            try
            {
                str += field.getName() + "=" +field.get(this) + "\n";
                str += ",";
            }
            catch (Exception e)
            {

            }
        }

        // Cuts the trailing comma. The guard keeps substring off an empty string when there are no
        // public fields.
        if (declaredFields.length != 0)
            str = str.substring(0, str.length()-1);

        str = this.getClass().getSimpleName() + "[" + str + "]";
        return str;
    }

    public class Result implements Serializable{


        /**
         * receive_topic : 1
         * user_id : 760593
         * id : 254
         * updated_at : 2015-12-16 10:02:42
         * created_at : 2015-12-16 10:02:42
         */

        public int receive_topic;
        public int user_id;
        public int id;
        public String updated_at;
        public String created_at;
        public int not_disturb;
        public int receive_message;
        public int receive_radio;

        /**
         * Uses the same format, so the outer text shows result=Result[...] with every push setting
         * listed.
         */
        @Override
        public String toString() {
            Field[] declaredFields = this.getClass().getFields();
            Field[] superFields = this.getClass().getFields();

            String str = "";
            for(Field field : superFields)
            {
                try
                {
                    str += field.getName() + "=" +field.get(this) + "\n";
                    str += ",";
                }
                catch (Exception e) {}
            }

            if (declaredFields.length != 0)
                str = str.substring(0, str.length()-1);
            str = this.getClass().getSimpleName() + "[" + str + "]";
            return str;
        }
    }



}
