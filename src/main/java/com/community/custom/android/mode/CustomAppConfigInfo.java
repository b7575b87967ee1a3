/*
 * App configuration record with the list of communities, a version object, and string fields for
 * the launch image, car-wash notes, bulletin, wiki and rental pages, the about link and a company
 * phone. Setters assign directly and getters return the same references, so every field stays null
 * until set, and a caller that edits the returned list edits this object's list.
 */
package com.community.custom.android.mode;

import java.util.List;

public class CustomAppConfigInfo extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Each entry is a community record with an ID and a name.
	 */
	private List<CustomAppCommunity> xiaoqu_info;
	private CustomAppVersion version; // 服务器端版本对象
	private String launch_img; // 启动大图
	private String carwash_info; // 洗车说明
	private String bulletin_link; // 公告
	private String wiki_link; // 爱车百科链接
	private String rentals; // 租车页面
	private String about_url; // 关于
	/**
	 * Kept as a string, so any formatting it arrives with is preserved unchanged.
	 */
	private String company_phone;

	public List<CustomAppCommunity> getXiaoqu_info() {
		return xiaoqu_info;
	}

	public void setXiaoqu_info(List<CustomAppCommunity> xiaoqu_info) {
		this.xiaoqu_info = xiaoqu_info;
	}

	public CustomAppVersion getVersion() {
		return version;
	}

	public void setVersion(CustomAppVersion version) {
		this.version = version;
	}

	public String getLaunch_img() {
		return launch_img;
	}

	public void setLaunch_img(String launch_img) {
		this.launch_img = launch_img;
	}

	public String getCarwash_info() {
		return carwash_info;
	}

	public void setCarwash_info(String carwash_info) {
		this.carwash_info = carwash_info;
	}

	public String getBulletin_link() {
		return bulletin_link;
	}

	public void setBulletin_link(String bulletin_link) {
		this.bulletin_link = bulletin_link;
	}

	public String getWiki_link() {
		return wiki_link;
	}

	public void setWiki_link(String wiki_link) {
		this.wiki_link = wiki_link;
	}

	public String getRentals() {
		return rentals;
	}

	public void setRentals(String rentals) {
		this.rentals = rentals;
	}

	public String getAbout_url() {
		return about_url;
	}

	public void setAbout_url(String about_url) {
		this.about_url = about_url;
	}

	public String getCompany_phone() {
		return company_phone;
	}

	public void setCompany_phone(String company_phone) {
		this.company_phone = company_phone;
	}

}
