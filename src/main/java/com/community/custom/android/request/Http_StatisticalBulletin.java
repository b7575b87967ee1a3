/*
 * Statistical bulletin query keyed by user, household, floor and room. getUrl resolves its
 * endpoint through HttpValue, and debugData overrides the base class method to return a fixed
 * sample response instead of live data.
 */
package com.community.custom.android.request;

import app.project.data.constant.HttpValue;

/**
 * @see HttpValue#getStatisticalBbulletin()
 */
public class Http_StatisticalBulletin extends MYHttpUrl {

	public String requestDate ; //首次请求不传
	public String userId ;
	public String xiaoqu_family_id ;//号室
	public String floor ;
	public String room ;
	@Override
	public String getUrl() {
		return HttpValue.getInstatce().getStatisticalBbulletin();
	}

	/**
	 * Returns a hard-coded JSON body whose status is "success". Its result holds percentage
	 * strings, an on-duty phone, a list of one-key objects mapping a role to a name, per-category
	 * objects with a numeric star and text desc and number fields, and property and parking
	 * payment summaries. Units sit inside the strings, for example "35%" for collection_rate and
	 * "3434元" for temporary_parking_gold, so code that reads these fields as numbers must strip
	 * the suffix first.
	 */
	@Override
	public String debugData() {
		return "{\n" +
				"\t\"status\": \"success\",\n" +
				"\t\"result\": {\n" +
				"\t\t\"percentage_statistical_device\": \"25%\",\n" +
				"\t\t\"percentage_statistical_sanitation\": \"46%\",\n" +
				"\t\t\"percentage_statistical_green\": \"46%\",\n" +
				"\t\t\"percentage_statistical_security\": \"100%\",\n" +
				"\t\t\"percentage_statistical_healthy\": \"100\",\n" +
				"\t\t\"on_watch_tel\": \"021-1232143\",\n" +
				"\t\t\"on_watch_personnel\": [{\n" +
				"\t\t\t\t\"客服主管\": \"张三\"\n" +
				"\t\t\t},\n" +
				"\t\t\t{\n" +
				"\t\t\t\t\"客服主管\": \"王五\"\n" +
				"\t\t\t},\n" +
				"\t\t\t{\n" +
				"\t\t\t\t\"物业经理\": \"污手\"\n" +
				"\t\t\t}\n" +
				"\t\t],\n" +
				"\t\t\"community_security\": {\n" +
				"\t\t\t\"star\": 2.5,\n" +
				"\t\t\t\"desc\": \"12/14\",\n" +
				"\t\t\t\"number\": \"1待处理\"\n" +
				"\t\t},\n" +
				"\t\t\"community_sanitation\": {\n" +
				"\t\t\t\"star\": 3.5,\n" +
				"\t\t\t\"desc\": \"12/14\",\n" +
				"\t\t\t\"number\": \"1待处理\"\n" +
				"\t\t},\n" +
				"\t\t\"community_green\": {\n" +
				"\t\t\t\"star\": 0,\n" +
				"\t\t\t\"desc\": \"12/14\",\n" +
				"\t\t\t\"number\": \"月内一次\"\n" +
				"\t\t},\n" +
				"\t\t\"community_device\": {\n" +
				"\t\t\t\"star\": 2.5,\n" +
				"\t\t\t\"desc\": \"12/14\",\n" +
				"\t\t\t\"number\": \"月内一次\"\n" +
				"\t\t},\n" +
				"\t\t\"community_property_payment\": {\n" +
				"\t\t\t\"collection_rate\": \"35%\",\n" +
				"\t\t\t\"arrears_num\": \"64\",\n" +
				"\t\t\t\"arrears_gold\": \"643434元\"\n" +
				"\t\t},\n" +
				"\t\t\"community_parking_payment\": {\n" +
				"\t\t\t\"temporary_parking_number\": \"34\",\n" +
				"\t\t\t\"parking_rate\": \"57%\",\n" +
				"\t\t\t\"temporary_parking_gold\": \"3434元\"\n" +
				"\t\t}\n" +
				"\t}\n" +
				"}";
	}
}
