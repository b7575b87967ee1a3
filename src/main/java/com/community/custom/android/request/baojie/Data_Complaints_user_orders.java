/*
 * Holds a complaint response: a status string and one result with content, reply, score, status,
 * comment and lists of images, audio entries, log steps and comment sources.
 */
package com.community.custom.android.request.baojie;

import java.io.Serializable;
import java.util.List;

public class Data_Complaints_user_orders implements Serializable {

	public String status;

	public Result result;

	public class Result implements Serializable {
		public int complaints_id;
		public String content;
		public String reply;
		public int score;
		public int status;
		public List<Comment_source> comment_source;
		public String comment;
		public String updated_at;

		/**
		 * Comment_source declares no fields, so its instances carry no data.
		 */
		public class Comment_source implements Serializable {
		}

		public List<Img_url> img_url;

		public List<Log> log;
		public List<Autio_url> autio_url;

		/**
		 * Each log entry pairs an int active value with its updated_at text.
		 */
		public class Log implements Serializable {
			public int active;
			public String updated_at;
		}

		public class Autio_url implements Serializable {
			public int source_id;
			public String source_url;
		}

		public class Img_url implements Serializable {
			public int source_id;
			public String source_url;
			public String source_big_url;
		}
	}
}
