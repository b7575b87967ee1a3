/*
 * Repair type list query keyed by user id, worker id and the inout value; the endpoint comes from
 * HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_PublicRepairType extends MYHttpUrl
{
	public int user_id ;
	public int worker_id  ;
    public int inout;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_repair_typelist();
	}

}
