/*
 * Request for a price amount for one xiaoqu_family_id, sent as 0 when unset because it is an int.
 */
package com.community.custom.android.request.baojie;

import app.project.data.constant.HttpValue;

import com.community.custom.android.request.MYHttpUrl;

public class Http_Clean_Openprice extends MYHttpUrl {

	public int xiaoqu_family_id;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_Clean_Openprice();
	}
}
