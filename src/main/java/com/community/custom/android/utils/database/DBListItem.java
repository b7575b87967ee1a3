/*
 * Holds one city entry, a code and a name, each set through its own setter.
 */
package com.community.custom.android.utils.database;

/**
 * 城市库里的一项：编码和名称
 */
public class DBListItem {

	private String pcode;
	private String name;

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	public void setName(String name) {
		this.name = name;
	}
}
