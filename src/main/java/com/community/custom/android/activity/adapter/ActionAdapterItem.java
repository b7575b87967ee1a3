package com.community.custom.android.activity.adapter;

import java.io.Serializable;

/**
 * One entry of an action list (pay types, clean services, order tabs, "me" menu items). The
 * setters return the item, so an item is built in one expression.
 */
public class ActionAdapterItem implements Serializable {
	public int icon;
	public int id;
	public String text;
	public String msg;
	public String actionId;
	public String url;
	public String tab_name;
	public String urlIcon;
	public String app_link;
	public String is_enable;

	public ActionAdapterItem setIcon(int icon) {
		this.icon = icon;
		return this;
	}

	public ActionAdapterItem setId(int id) {
		this.id = id;
		return this;
	}

	public ActionAdapterItem setText(String text) {
		this.text = text;
		return this;
	}

	public ActionAdapterItem setMsg(String msg) {
		this.msg = msg;
		return this;
	}

	public ActionAdapterItem setActionId(String actionId) {
		this.actionId = actionId;
		return this;
	}

	public ActionAdapterItem setUrl(String url) {
		this.url = url;
		return this;
	}

	public ActionAdapterItem setTab_name(String tab_name) {
		this.tab_name = tab_name;
		return this;
	}

	public int getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getUrlIcon() {
		return urlIcon;
	}

	public String getTab_name() {
		return tab_name;
	}
}
