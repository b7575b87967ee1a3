/*
 * Extends the shared API request with three fields, complaints_id, comment and score, each written
 * by its own setter; unset fields keep 0 or null.
 */
package com.community.custom.android.webservices;

/**
 * 评价意见建议
 */
public class CustomAppEvaluteAdviceRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private int complaints_id;
	private String comment;
	private int score;

	public void setComplaints_id(int complaints_id) {
		this.complaints_id = complaints_id;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
