/*
 * Parking payment request in which the spot, fee amounts, billing dates and total are strings,
 * while months, user_id and family_id are integers; getUrl resolves the endpoint through
 * HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_ParkPay extends MYHttpUrl {
    public String parking_id ;
    public String rent_fee ;//租金
    public String manage_fee;//管理费
    public String receipt_title;//发票抬头
    public String fee_start_date ;
    public String fee_to_date ;
    public int months ;
    public String total_amount ;
    public int user_id ;
    public int family_id ;
    public String type;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_ParkPay_pay();
    }
}
