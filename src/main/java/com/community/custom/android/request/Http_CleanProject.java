/*
 * Request descriptor for getHttp_CleanProject(). Its only constructor requires both ids, storing
 * the first as xiaoqu_id and the second as clean_type.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * xiaoqu_id	小区id
 * clean_type	清洁类型id
 */
public class Http_CleanProject extends MYHttpUrl {
    public Http_CleanProject(int pID, int pType) {
        xiaoqu_id = pID;
        clean_type = pType;
    }

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_CleanProject();
    }

    public int clean_type;
    public int xiaoqu_id;

}
