/*
 * Topic creation request with subject, content, user id and images, plus a class value that is
 * added separately through addParams_class.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Topic_Add extends MYHttpUrl
{
	
	public  String subject ;
	public String content;
	public int user_id;
	public String images;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_topic_add();
	}
	
	/**
	 * Uses putParams because class is a Java keyword and cannot name a field; for example, 3
	 * becomes the string "3".
	 */
	public void addParams_class(int topicClass)
	{
		putParams("class", Integer.valueOf(topicClass).toString());
	}

}
