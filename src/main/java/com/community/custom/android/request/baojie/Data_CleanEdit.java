/*
 * Holds a cleaning-order response: a status string and one result record with the order's ids,
 * nested user, xiaoqu and room data, project entries, time, amount, payment and rating fields.
 */
package com.community.custom.android.request.baojie;

import java.io.Serializable;
import java.util.List;

public class Data_CleanEdit implements Serializable {

	public String status;

	public Result result;

	/**
	 * Each nested class implements Serializable because it is reachable from result; a
	 * non-serializable member would make serializing a Data_CleanEdit throw
	 * NotSerializableException.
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
		public String room;
		public String building;
			public int id;

		}

		public class User implements Serializable{
			public int user_id;
			public int xiaoqu_id;
			public String mobile;
			public String owner_name;
			public String baike_url;
			public int xiaoqu_family_id;

		}

		public class Xiaoqu implements Serializable
		{
			public int id;
			public String name;
		}

		public String projects;
		public String total_amount;
		public int pay_status;

		/**
		 * Holds one entry per project. Each entry's price is an int, while total_amount on the
		 * result is a String.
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
