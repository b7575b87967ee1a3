/*
 * Records usage events as SQL_Statistics rows and uploads them in batches: screen views, tab
 * clicks, page swipes, banner views and web page loads. Each helper fills the class, source,
 * scroll target, type and url through chained setters and hands the row to save, which catches and
 * prints any error. pushHttpSql reads every stored row, posts them as JSON in a "content" form
 * field, and deletes those rows only when the request succeeds. After a failed request the rows
 * stay stored and are sent with the next upload.
 */
package com.community.custom.android.sqllite.bean;

import com.community.custom.android.activity.Activity_WashCar_Main;
import com.community.custom.android.activity.Activity_WebView_QQX5;
import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.request.Http_Statistics;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;

public class SQLHelper_Statistics {

	/**
	 * Values written to the click_source and scroll_to columns. scroll_to_none is the empty
	 * string.
	 */
	private static String click_source_gesture = "gesture";
	private static String click_source_hyperlink = "hyperlink";
	private static String scroll_to_none = "";

	/**
	 * Values written to the type column, naming the kind of event.
	 */
	private static String type_click = "click";
	private static String type_view = "view";
	private static String type_scroll = "scroll";
	private static String type_webview="webview";

	public static void save(SQL_Statistics bean) {
		try {
			bean.setTime();
			// A null reserve becomes "". By default Gson leaves out null fields, so this keeps the
			// reserve key in every uploaded record.
			bean.setReserve(bean.reserve == null ? "" : bean.reserve);
			BaseApplication.Companion.getDb().save(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveWebViewUrl(String url) {
		// A loaded web page is recorded against Activity_WebView_QQX5, with hyperlink as the
		// source and the page address in url.
		save(new SQL_Statistics().setClass(Activity_WebView_QQX5.class).setClick_source(click_source_hyperlink).setScroll_to(scroll_to_none).setType(type_webview).setUrl(url));
	}
	
	public static void saveWashCarPageScroll1() {
		// Swipe events name the page reached in scroll_to and use gesture as the source.
		save(new SQL_Statistics().setClass(Activity_WashCar_Main.class).setClick_source(click_source_gesture).setScroll_to("WashCarPageView1").setType(type_scroll).setUrl(""));
	}
	
	public static void saveWashCarPageScroll2() {
		save(new SQL_Statistics().setClass(Activity_WashCar_Main.class).setClick_source(click_source_gesture).setScroll_to("WashCarPageView2").setType(type_scroll).setUrl(""));
	}
	
	public static void saveWashCarPageOnClick1() {
		// Tab clicks name the pressed button as the source and the page it opens in scroll_to.
		save(new SQL_Statistics().setClass(Activity_WashCar_Main.class).setClick_source("WashcarTabButton1").setScroll_to("WashCarPageView1").setType(type_click).setUrl(""));
	}
	
	public static void saveWashCarPageOnClick2() {
		save(new SQL_Statistics().setClass(Activity_WashCar_Main.class).setClick_source("WashcarTabButton2").setScroll_to("WashCarPageView2").setType(type_click).setUrl(""));
	}
	
	/**
	 * View events leave source, scroll target and url empty. The two-argument form also stores the
	 * given reserve text.
	 */
	public static void saveActivity(Class<?> cla) {
		save(new SQL_Statistics().setClass(cla).setClick_source("").setScroll_to("").setType(type_view).setUrl(""));
	}
	
	public static void saveActivity(Class<?> cla,String reserve) {
		save(new SQL_Statistics().setClass(cla).setClick_source("").setScroll_to("").setType(type_view).setUrl("").setReserve(reserve));
	}
	
	public static void saveHomeBanner(Class<?> cla,String bannerIndex) {
		// The banner index is appended to the source, so bannerIndex "2" gives "homebanner2".
		save(new SQL_Statistics().setClass(cla).setClick_source("homebanner"+bannerIndex).setScroll_to("").setType(type_view).setUrl(""));
	}

	public static List<SQL_Statistics> findAllStatistice() {
		// Returns rows of every member, so an upload sends all of them.
		return BaseApplication.Companion.getDb().findAll(SQL_Statistics.class);
	}

	/**
	 * 上传成功后删除
	 * @param beans
	 */
	public static void delStatistice(List<SQL_Statistics> beans) {
		for (SQL_Statistics sql_Statistics : beans) {
			BaseApplication.Companion.getDb().delete(sql_Statistics);
		}
	}

	/**
	 * 获得上传的json数据
	 * @param list
	 */
	public static String getJsonString(List<SQL_Statistics> list) {
		String json = new Gson().toJson(list);
		// Renames every "cla" key to "class" in the JSON, so [{"cla":"X"}] becomes
		// [{"class":"X"}].
		return json.replaceAll("\"cla\":", "\"class\":");
	}

	/**
	 * 上传所有数据
	 */
	public static void pushHttpSql() {
		postPushHttpSql();
	}
	
	/**
	 * 上传所有数据
	 */
	private static void postPushHttpSql() {
		try {
			final Http_Statistics request = new Http_Statistics();
			final List<SQL_Statistics> list = findAllStatistice();
			// With nothing stored, no request is made.
			if (list.isEmpty()) {
				return;
			}
			AsyncHttpClient client = new AsyncHttpClient();
			String fullUrlToString = request.getFullUrlToString();
			RequestParams params = new RequestParams();
			params.put("content", getJsonString(list));
			// The post is asynchronous. onSuccess deletes only the rows in list, read before
			// sending, so rows saved while the request is running are kept for the next upload.
			client.post(fullUrlToString, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
					delStatistice(list);
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					arg3.printStackTrace();
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
