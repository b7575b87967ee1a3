/*
 * Fee payment request holding the user and household identifiers as strings; getUrl resolves its
 * endpoint through HttpValue.getInstatce().
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Fee_Pay extends MYHttpUrl {

    public String user_id ;
    public String xiaoqu_family_id;
    public String xiaoqu_family_id_type;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_fee_pay();
    }
}
