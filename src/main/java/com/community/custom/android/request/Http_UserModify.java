package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

public class Http_UserModify extends MYHttpUrl {

	
	/**
	 * user_id is an int while xiaoqu_family_id is a String; unassigned Strings stay null.
	 */
	public int user_id;
	public String head_image;
	public String nickname;
	public String owner_name;
	public String xiaoqu_family_id;
	public String update_info ; //否 完整的 json 串 update_info：{
    // “住宅电话”:""
    // “住宅电话 2”:""
    // “移动电话”:""
    // “小灵通”:""
    // “电子邮件”:""
    // “常用联系电话”:""
    // “其它”:""
    // }

	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getHttp_user_modify();
	}

	

}
