/*
 * Request carrying one complaints_id, read and written through a plain getter and setter.
 */
package com.community.custom.android.webservices;

/**
 * 物业建议状态更新
 * 
 */
public class CustomAppAdviceDetailRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until setComplaints_id is called, since int fields default to zero.
	 */
	private int complaints_id;

	public int getComplaints_id() {
		return complaints_id;
	}

	public void setComplaints_id(int complaints_id) {
		this.complaints_id = complaints_id;
	}
	
	
}
