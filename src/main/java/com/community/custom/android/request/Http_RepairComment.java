/*
 * Repair rating request with a score, comment text, signature md5 and work order id; getUrl
 * resolves the endpoint through HttpValue.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_RepairComment extends MYHttpUrl
{

	public int score	;//评分 1-5 分
	public String comment	;//评论内容
	public String img_md5	;//物业端签字md5值
	public String repair_id	;//工单id

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_RepairComment();
	}
	
}
