/*
 * Response holding a status string and a list of items, each with id, title, content, xiaoqu id,
 * show time and link.
 */
package com.community.custom.android.request.baojie;

import java.io.Serializable;
import java.util.List;

public class Data_Radio_List implements Serializable {

	public String status;

	public List<Result> result;

	public class Result implements Serializable {
		public int id;
		public String title;
		public String content;
		public int xiaoqu_id;
		public String show_time;
		public String link;
	}
}
