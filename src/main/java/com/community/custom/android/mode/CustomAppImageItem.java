/*
 * Image entry with an ID, thumbnail and full paths, and a selection flag that defaults to false.
 */
package com.community.custom.android.mode;

public class CustomAppImageItem extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	public String imageId;

	public String thumbnailPath;

	public String imagePath;

	public boolean isSelected = false;
}
