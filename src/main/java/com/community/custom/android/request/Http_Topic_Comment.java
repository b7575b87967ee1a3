/*
 * Topic comment request holding topic_id, comment_id, content, user_id, c_user_id and images; the
 * endpoint is resolved through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_Topic_Comment extends MYHttpUrl
{
	
	public String topic_id	;
	public int comment_id	;
	public String content ;
	public int user_id;
	public int c_user_id;
	public String images;

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_topic_comment();
	}

}
