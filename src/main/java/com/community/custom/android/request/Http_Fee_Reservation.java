/*
 * Fee reservation request for one household, with a month count and receipt title; getUrl resolves
 * its endpoint through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Fee_Reservation extends MYHttpUrl {

    public String user_id ;
    /**
     * Preset to "1", so the request holds a fee type even when the caller never assigns one.
     */
    public String fee_type ="1";
    public String months ;
    public String receipt_title ;
    public String xiaoqu_family_id;
    public String xiaoqu_family_id_type ;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_fee_reservation();
    }
}
