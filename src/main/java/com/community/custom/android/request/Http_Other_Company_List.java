/*
 * Company list request with no fields of its own; only its HttpValue endpoint sets it apart.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see HttpValue#getHttp_other_company_list()
 */
public class Http_Other_Company_List extends MYHttpUrl {

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_other_company_list();
	}

}
