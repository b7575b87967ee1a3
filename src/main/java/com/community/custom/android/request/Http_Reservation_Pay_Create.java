/*
 * Reservation payment creation holding pay source, user, order, business type, price, quantity and
 * xiaoqu id, all as strings; the endpoint comes from HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Reservation_Pay_Create extends MYHttpUrl {
    public String pay_source ;
    public String user_id;
    public String order_id ;
    public String bussiness_type;
    public String price ;
    public String quantity;
    public String xiaoqu_id;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_reservation_pay_create();
    }
}
