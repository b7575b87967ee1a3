/*
 * Reads an error response's status and message from JSON text with Gson, falling back to an empty
 * instance on a syntax error.
 */
package com.community.custom.android.request;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class Data_Error {
    public String status;
    public String message;
    /**
     * The no-arg constructor is what the fallback in parseString calls.
     */
    public Data_Error(){

    }
    /**
     * For null or empty json Gson returns null, so this can return null; only JsonSyntaxException
     * is caught.
     */
    public static Data_Error parseString(String json) {
        Data_Error productlist;
        try { productlist = new Gson().fromJson(json, Data_Error.class);
        } catch (JsonSyntaxException e) { e.printStackTrace();
            productlist = new Data_Error();
        }
        return productlist;
    }
}
