/*
 * Request descriptor for getHttp_evaluate_event_detail() on the HttpValue instance, with event_id
 * as its one field.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Evaluate_Event_Detail extends MYHttpUrl {
    public Http_Evaluate_Event_Detail(){}

    public String getUrl() {
        return HttpValue.getInstatce().getHttp_evaluate_event_detail();
    }
    public String event_id;
}
