package com.community.custom.android.request;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 音频上传的返回
 */
public class Data_Aduio implements Serializable {

    public String status;
    public Result result;

    public class Result implements Serializable {
        public String aduio;
    }

    /**
     * Any parse failure gives an empty instance; a null input returns null.
     */
    public static Data_Aduio parseString(String json) {
        try {
            return new Gson().fromJson(json, Data_Aduio.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new Data_Aduio();
        }
    }
}
