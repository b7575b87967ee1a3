/*
 * Order record with identity, status code and text, content, update time and type name,
 * wash-period values, several lists of media sources, the user's comment, score and reply, a
 * complaint link, price, cancel reason and a list of flow entries. Every accessor reads or writes
 * its field directly with no validation. toString prints most fields but leaves out status_info,
 * reply and cancel_reason. Like every subclass of the base record, it serializes all of these
 * fields, so each non-null list element must also be serializable for writeToFile to succeed.
 */
package com.community.custom.android.mode;

import java.util.List;

public class CustomAppOrder extends CustomAppBean {

	private static final long serialVersionUID = 1L;

	private int id;// 订单ID
	private String icon_link;// 订单缩略图
	/**
	 * Numeric status code; status_info holds the descriptive detail alongside it.
	 */
	private int status;// 订单状态
	private String status_info;// 订单状态详情
	private String content;// 订单内容
	private String updated_at;// 订单更新时间
	private String class_name;// 订单类型

	/**
	 * Car-wash ID kept apart from the order id; toString prints both.
	 */
	private int car_wash_id;

	/**
	 * 洗车专有属性
	 */
	private int is_goupon;// 是否在洗车周期内
	/**
	 * Remaining wash count, stored as an int like the is_goupon flag above; nothing here keeps it
	 * non-negative or ties it to that flag.
	 */
	private int goupon_number;// 洗车剩余次数

	/**
	 * Each media list holds source entries, is null until set, and is shared by reference with
	 * callers.
	 */
	private List<CustomAppSource> img_url;// 车牌检测图片
	private List<CustomAppSource> source_info;
	private List<CustomAppSource> source_comment;
	private List<CustomAppSource> source_back;
	private List<CustomAppSource> source_front;
	private List<CustomAppSource> autio_url;// 语音检测音频
	private String comment; // 用户评价内容
	private String license_plate_number; // 正确车牌号
	/**
	 * Reply text, which toString does not include.
	 */
	private String reply;
	/**
	 * 用户评价得分, 用作已完成订单显示用
	 */
	private int score;
	/**
	 * 投诉具体信息ID 用于跳转到投诉界面
	 */
	private int complaints_id;
	/**
	 * 保存订单流程
	 */
	private List<CustomAppOrderFlow> log;
	/**
	 * Stored as an integer with no unit conversion in this class.
	 */
	private int price;

	public int getIs_goupon() {
		return is_goupon;
	}

	public void setIs_goupon(int is_goupon) {
		this.is_goupon = is_goupon;
	}

	public int getGoupon_number() {
		return goupon_number;
	}

	public void setGoupon_number(int goupon_number) {
		this.goupon_number = goupon_number;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public List<CustomAppSource> getSource_info() {
		return source_info;
	}

	public void setSource_info(List<CustomAppSource> source_info) {
		this.source_info = source_info;
	}

	public List<CustomAppSource> getSource_comment() {
		return source_comment;
	}

	public void setSource_comment(List<CustomAppSource> source_comment) {
		this.source_comment = source_comment;
	}

	public List<CustomAppSource> getSource_back() {
		return source_back;
	}

	public void setSource_back(List<CustomAppSource> source_back) {
		this.source_back = source_back;
	}

	public List<CustomAppSource> getSource_front() {
		return source_front;
	}

	public void setSource_front(List<CustomAppSource> source_front) {
		this.source_front = source_front;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon_link() {
		return icon_link;
	}

	public String getStatus_info() {
		return status_info;
	}

	public void setStatus_info(String status_info) {
		this.status_info = status_info;
	}

	public void setIcon_link(String icon_link) {
		this.icon_link = icon_link;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUpdated_at() {
		return updated_at;
	}

	public void setUpdated_at(String updated_at) {
		this.updated_at = updated_at;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public List<CustomAppSource> getAutio_url() {
		return autio_url;
	}

	public void setAutio_url(List<CustomAppSource> autio_url) {
		this.autio_url = autio_url;
	}

	/**
	 * No range check is applied, and the default of 0 cannot be told apart from a real zero score.
	 */
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * Returns the live flow list, so edits made by callers change this order's log.
	 */
	public List<CustomAppOrderFlow> getLog() {
		return log;
	}

	public void setLog(List<CustomAppOrderFlow> log) {
		this.log = log;
	}

	public String getLicense_plate_number() {
		return license_plate_number;
	}

	public void setLicense_plate_number(String license_plate_number) {
		this.license_plate_number = license_plate_number;
	}

	public List<CustomAppSource> getImg_url() {
		return img_url;
	}

	public void setImg_url(List<CustomAppSource> img_url) {
		this.img_url = img_url;
	}

	/**
	 * Prints complaints_id first and then most other fields; list fields print through their
	 * elements' own toString.
	 */
	@Override
	public String toString() {
		return "CustomAppOrder [complaints_id=" + complaints_id + ", id=" + id
				+ ", icon_link=" + icon_link + ", status=" + status
				+ ", content=" + content + ", updated_at=" + updated_at
				+ ", class_name=" + class_name + ", car_wash_id=" + car_wash_id
				+ ", is_goupon=" + is_goupon + ", goupon_number="
				+ goupon_number + ", img_url=" + img_url + ", source_info="
				+ source_info + ", source_comment=" + source_comment
				+ ", source_back=" + source_back + ", source_front="
				+ source_front + ", price=" + price + ", autio_url="
				+ autio_url + ", score=" + score + ", log=" + log
				+ ", comment=" + comment + ", license_plate_number="
				+ license_plate_number + "]";
	}

	public int getComplaints_id() {
		return complaints_id;
	}

	public void setComplaints_id(int complaints_id) {
		this.complaints_id = complaints_id;
	}

	public int getCar_wash_id() {
		return car_wash_id;
	}

	public void setCar_wash_id(int car_wash_id) {
		this.car_wash_id = car_wash_id;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	/**
	 * Reads cancel_reason, which is declared after its accessors at the end of the class.
	 */
	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}

	/**
	 * Serialized like the other fields despite its position, and absent from toString.
	 */
	private String cancel_reason;
}
