/*
 * Response listing projects: a status plus result records, each with id, name, description,
 * measure, int price, service type and xiaoqu id.
 */
package com.community.custom.android.request.baojie;

import java.io.Serializable;
import java.util.List;

public class Data_Clean_Project implements Serializable {

	public List<Result> result;

	public String status;

	public class Result implements Serializable{
		public String des;
		public int id;
		public String measure;
		public String name;
		public int price;
		public int service_type;
		public int xiaoqu_id;
	}
}
