/*
 * Mobile binding request holding the number, its verification code and the integer user id; the
 * endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_User_Bind_Mobile extends MYHttpUrl {

    public String mobile ;
    public String verify_code ;
    public int user_id ;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_User_Bind_Mobile();
    }

}
