/*
 * Message bean with a title, content, a link, an icon link and a show time, all strings and
 * exposed only through getters; no setter or constructor here fills them.
 */
package com.community.custom.android.mode;

/**
 * 消息公告
 */
public class CustomAppMessage extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String link;
	private String icon_link;
	private String show_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public String getIcon_link() {
		return icon_link;
	}

	public String getShow_time() {
		return show_time;
	}
}
