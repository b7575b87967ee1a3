/*
 * Topic class list request with no fields of its own; only its HttpValue endpoint sets it apart.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see app.project.data.constant.HttpValue#getHttp_topic_class_list()
 */
public class Http_Topic_Class_List extends MYHttpUrl {

	
	
	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_topic_class_list();
	}

}
