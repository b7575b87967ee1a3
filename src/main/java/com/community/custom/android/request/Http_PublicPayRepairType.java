/*
 * Paid repair type list query for one xiaoqu_id; the endpoint is resolved through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_PublicPayRepairType extends MYHttpUrl
{
    public int xiaoqu_id ;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_payrepair_typelist();
    }

}
