/*
 * Parking list query for one integer family id; the endpoint is resolved through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_ParkingList extends MYHttpUrl
{
    public int family_id ;

    @Override
    public String getUrl() {
        return HttpValue.getInstatce().getHttp_parkingList();
    }
}
