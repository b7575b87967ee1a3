/*
 * Request descriptor taking its address from getHttp_Car_wash_ConfigInfo() on the HttpValue
 * instance, with xiaoqu_id held as an int.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/*
xiaoqu_id	小区id*/
public class Http_Car_wash_Config_Info extends MYHttpUrl {
    public Http_Car_wash_Config_Info() {
    }
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_Car_wash_ConfigInfo();
    }
    public int xiaoqu_id;

}
