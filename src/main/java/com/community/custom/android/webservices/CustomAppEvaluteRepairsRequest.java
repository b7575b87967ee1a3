/*
 * Extends the shared API request with repair_id, comment and score, each set through its own
 * setter; unset values stay 0 or null.
 */
package com.community.custom.android.webservices;

/**
 * 评价维修
 */
public class CustomAppEvaluteRepairsRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private int repair_id;
	private String comment;
	private int score;

	public void setRepair_id(int repair_id) {
		this.repair_id = repair_id;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
