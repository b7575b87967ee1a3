/*
 * Holds a detailed cleaning-order response: a status string and one result record with ids, user,
 * xiaoqu, room, project entries, amounts, rating, status, hours and creation time.
 */
package com.community.custom.android.request.baojie;

import java.io.Serializable;
import java.util.List;

public class Data_CleanInfo implements Serializable {

	public String status;

	public Result result;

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

		public String projects;
		public String total_amount;
		public int pay_status;

		public List<Project_info> project_info;
		public String worker_id;
		public int star;
		public String c_comment;
		public int status;
		/**
		 * hours is a float, so fractional durations are kept.
		 */
		public float hours;
		public String created_at;

		/**
		 * This Room, directly on the result, differs from User.Room: this one has building and a
		 * String square, while that one has floor, an int square, status and timestamps.
		 */
		public class Room implements Serializable{
			public int id;
			public String building;
			public String room;
			public String square;
			public String area;

		}

		public class User implements Serializable{
			public int user_id;
			public int xiaoqu_id;
			public String mobile;
			public String owner_name;
			public String baike_url;
			public int xiaoqu_family_id;
			public Room room;

			public class Room implements Serializable{
				public int id;
				public int xiaoqu_id;
				public String owner_name;
				public String mobile;
				public String floor;
				public String room;
				public int square;
				public String area;
				public int status;
				public String created_at;
				public String updated_at;

			}
		}

		public class Xiaoqu implements Serializable{
			public int id;
			public String name;
		}

		/**
		 * Unlike the project entries in the edit and cancel records, these also carry count and
		 * unit.
		 */
		public class Project_info implements Serializable{
			public int id;
			public String name;
			public String des;
			public int service_type;
			public String measure;
			public int xiaoqu_id;
			public int price;
			public int count;
			public String unit;
		}

	}
}
