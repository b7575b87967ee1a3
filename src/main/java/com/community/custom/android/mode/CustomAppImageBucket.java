/*
 * Groups image items under a bucket name; count is set independently of imageList.
 */
package com.community.custom.android.mode;

import java.util.List;

public class CustomAppImageBucket {

	public int count = 0;
	public String bucketName;
	public List<CustomAppImageItem> imageList;
}
