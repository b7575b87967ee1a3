/*
 * Bottom choice sheet item: the view id that tells clicked rows apart, its title and a drawable
 * shown above the title, all set once in the constructor.
 */
package com.community.custom.android.mode;

/**
 * 底部选择框的一项：view id、标题和标题上方的图标
 */
public class FinanceAppPopup extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private int image;

	public FinanceAppPopup(int id, String title, int image) {
		this.id = id;
		this.title = title;
		this.image = image;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getImage() {
		return image;
	}
}
