/*
 * Groups community figures into four sections (sanitation, security, green and device), each with
 * a star value, a number and a description, plus parking and property payment sections and five
 * percentage strings. It has no status or result wrapper.
 */
package com.community.custom.android.request;

import java.io.Serializable;

public class Data_StatisticalBulletin implements Serializable {

    public Community_sanitation community_sanitation;
    public Community_security community_security;
    public Community_green community_green;
    public Community_device community_device;
    public Community_parking_payment community_parking_payment;
    public Community_property_payment community_property_payment;
    public String percentage_statistical_healthy;
    public String percentage_statistical_sanitation;
    public String percentage_statistical_security;
    public String percentage_statistical_green;
    public String percentage_statistical_device;

    public class Community_sanitation implements Serializable {

        /**
         * star is a boxed Float, so it is null until set, and unboxing it to float then throws
         * NullPointerException; number stays text.
         */
        public Float star;
        public String number;
        public String desc;
    }

    /**
     * The four star sections share the same three fields but are separate classes, so code cannot
     * treat them through one type.
     */
    public class Community_security implements Serializable {

        public Float star;
        public String number;
        public String desc;
    }

    public class Community_green implements Serializable {

        public Float star;
        public String number;
        public String desc;
    }

    public class Community_device implements Serializable {

        public Float star;
        public String number;
        public String desc;
    }

    public class Community_parking_payment implements Serializable {

        /**
         * Rates, counts and amounts in both payment sections are strings and need parsing before
         * arithmetic.
         */
        public String parking_rate;
        public String temporary_parking_number;
        public String temporary_parking_gold;
    }

    public class Community_property_payment implements Serializable {

        public String collection_rate;
        public String arrears_num;
        public String arrears_gold;
    }
}
