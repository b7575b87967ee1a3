/*
 * Extends the shared API request with carwash_id, comment and score, each written by its own
 * setter; anything left unset stays 0 or null.
 */
package com.community.custom.android.webservices;

/**
 * 评价洗车
 */
public class CustomAppEvaluteWashCarRequest extends CustomAppApiRequest {

	private static final long serialVersionUID = 1L;
	private int carwash_id;
	private String comment;
	private int score;

	public void setCarwash_id(int carwash_id) {
		this.carwash_id = carwash_id;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
