/*
 * Holds the response to cancelling a cleaning order: a status string and one result record with
 * ids, user, xiaoqu, room, project entries, amounts and rating fields.
 */
package com.community.custom.android.request.baojie;

import java.io.Serializable;
import java.util.List;

public class Data_Clean_Cancel implements Serializable {

	public String status;

	public Result result;

	/**
	 * Each nested class implements Serializable because it is reachable from result; otherwise
	 * serializing this object would throw NotSerializableException.
	 */
	public class Result implements Serializable {
		public int id;
		public int user_id;
		public int xiaoqu_id;
		public int xiaoqu_family_id;

		public User user;

		public Xiaoqu xiaoqu;

		public Room room;
		public int source;
		public int clean_type;
		public String clean_time;
		public String phone;

		public class Room implements Serializable{
			public int id;
			public String building;
			public String room;
		}

		public class User implements Serializable{
			public int user_id;
			public int xiaoqu_id;
			public String mobile;
			public String owner_name;
			public String baike_url;
			public int xiaoqu_family_id;
		}

		public class Xiaoqu implements Serializable{
			public int id;
			public String name;
		}

		public String projects;
		public String total_amount;
		public int pay_status;

		/**
		 * Each project's price is an int, while total_amount on the result is a String.
		 */
		public List<Project_info> project_info;
		public class Project_info implements Serializable{
			public int id;
			public String name;
			public String des;
			public int service_type;
			public String measure;
			public int xiaoqu_id;
			public int price;
		}
		public String worker_id;
		public int star;
		public String c_comment;
		public int status;

	}
}
