/*
 * One item of a scroll-wheel selection dialog, with an id, a display name, a full flag and its
 * child items for the next wheel level. A tree of options is built by adding items to a parent's
 * popups list.
 */
package com.community.custom.android.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择弹框（滚轮）的一项，可带下一级的项
 */
public class CustomAppPopup extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/**
	 * 1 表示已约满，不能选
	 */
	private int isFull;
	/**
	 * Starts as an empty list, so callers can add children through getPopups without a null check.
	 */
	private List<CustomAppPopup> popups = new ArrayList<CustomAppPopup>();

	public CustomAppPopup(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public CustomAppPopup(int id, String name, int isFull) {
		this.id = id;
		this.name = name;
		this.isFull = isFull;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIsFull() {
		return isFull;
	}

	public void setIsFull(int isFull) {
		this.isFull = isFull;
	}

	public List<CustomAppPopup> getPopups() {
		return popups;
	}
}
