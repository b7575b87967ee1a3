package com.community.custom.android.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.beldelix.keyboardInputView.DefaultEmojiList;
import com.community.custom.android.AppTest;
import com.community.custom.android.MyReceiver;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Announcement_Main;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_TopicRelease;
import com.community.custom.android.activity.Activity_Topic_Detail;
import com.community.custom.android.activity.Square_bell_topic;
import com.community.custom.android.views.KeyBoardView;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;

import org.itri.html5webview.ProgressWebView;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

public class SquareTest extends AppTest {
	/**
	 * The base of the URLs the square pages load; each expected URL starts with it.
	 */
	static final String M = "http://m.estate-service.example";

	/** The shadow of the android WebView that the X5 stand-in holds. */
	static ShadowWebView web(ProgressWebView w) {
		// The inner android WebView is child 0 of the view ProgressWebView holds; its shadow
		// records loaded URLs and the client set on it.
		return shadowOf((android.webkit.WebView) w.getWebView().getChildAt(0));
	}

	/** The page opens a link; true when the screen handled it. */
	static boolean open(ProgressWebView w, String url) {
		// Calls the screen's own client, so the result is true only when the screen took the link
		// over instead of letting the page load it.
		ShadowWebView s = web(w);
		return s.getWebViewClient().shouldOverrideUrlLoading((android.webkit.WebView) w.getWebView().getChildAt(0), url);
	}

	/** A small picture as the gallery hands it back. */
	static Intent picked() throws IOException {
		// Writes an 8x8 PNG into the app cache and returns it as a file Uri in the result intent
		// the screen reads.
		File f = File.createTempFile("pic", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return new Intent().setData(Uri.fromFile(f));
	}

	/** Answers the picture request the screen made. */
	static void pick(Activity a) throws IOException {
		// The screen must have asked with ACTION_GET_CONTENT; the picture is handed back as
		// RESULT_OK on that same intent.
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, picked());
	}

	static Square_bell_topic fromSquare(int tile) {
		logIn(1);
		// Builds the main screen fully and shows the square tab before clicking the tile.
		Activity_Main main = org.robolectric.Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tab_square).performClick();
		main.findViewById(tile).performClick();
		return next(main, Square_bell_topic.class);
	}

	@Test
	public void squareTilesOpenFollowedTopicsAndNotices() {
		logIn(1);
		Activity_Main main = org.robolectric.Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tab_square).performClick();
		// Opening the square tab loads the index page for user 1 with class 0.
		assertEquals(M + "/square/index?user_id=1&class=0", web((ProgressWebView) main.findViewById(R.id.webView_square)).getLastLoadedUrl());

		// iv_topic opens the followed topics and square_bell opens the notices; both use
		// Square_bell_topic, with different URLs and titles.
		main.findViewById(R.id.iv_topic).performClick();
		Square_bell_topic topics = next(main, Square_bell_topic.class);
		assertEquals(M + "/square/topic?user_id=1", web((ProgressWebView) topics.findViewById(R.id.webView_square_bell)).getLastLoadedUrl());
		assertEquals("我的关注", ((TextView) topics.findViewById(R.id.action_bar_title)).getText().toString());

		main.findViewById(R.id.square_bell).performClick();
		Square_bell_topic notices = next(main, Square_bell_topic.class);
		assertEquals(M + "/square/inform?user_id=1", web((ProgressWebView) notices.findViewById(R.id.webView_square_bell)).getLastLoadedUrl());
	}

	@Test
	public void topicPushLightsTheBellAndOpensTheNotices() {
		logIn(1);
		Activity_Main main = org.robolectric.Robolectric.buildActivity(Activity_Main.class).setup().get();
		main.findViewById(R.id.tab_square).performClick();
		Application ap = RuntimeEnvironment.getApplication();
		// The push extra is JSON; red_dot_topic 1 in a received notification lights the square's
		// red bell.
		new MyReceiver().onReceive(ap, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"red_dot_topic\":1}"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.square_redbell).getVisibility());

		// An opened notification with is_topic 1 starts the notices screen on the application,
		// which is built from that intent to check the URL it loads.
		new MyReceiver().onReceive(ap, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"is_topic\":1}"));
		Intent opened = shadowOf(ap).getNextStartedActivity();
		Square_bell_topic notices = org.robolectric.Robolectric.buildActivity(Square_bell_topic.class, opened).setup().get();
		assertEquals(M + "/square/inform?user_id=1", web((ProgressWebView) notices.findViewById(R.id.webView_square_bell)).getLastLoadedUrl());
		// opening them reads the notices: the bell goes out
		assertEquals(View.GONE, main.findViewById(R.id.square_redbell).getVisibility());
	}

	@Test
	public void replyWithEmojiAndPhotoIsStoredAndReloadsTheNotices() throws IOException {
		Square_bell_topic a = fromSquare(R.id.square_bell);
		ProgressWebView page = (ProgressWebView) a.findViewById(R.id.webView_square_bell);
		KeyBoardView input = (KeyBoardView) a.findViewById(R.id.input);
		// The keyboard link carries the topic, the comment replied to and a URL-encoded user name,
		// which appears decoded in the input's hint.
		assertTrue(open(page, "xq://xiaoqu_keyboard?topic_id=1&comment_id=4&c_user_id=2&c_user_name=%E6%9D%8E%E5%A8%9C"));
		assertEquals(View.VISIBLE, input.getVisibility());
		assertEquals("回复李娜:", input.input.getHint().toString());

		input.input.setText("好的");
		// The face button shows the emoji grid; item 0 is DefaultEmojiList.DATA[0], which ends up
		// before the typed text in the stored content.
		input.image_face.performClick();
		((GridView) input.chat_face_container).performItemClick(null, 0, 0);
		// image_add and then tv_pic start the gallery request that pick answers; the wait covers
		// the photo being added to the input's file list.
		input.image_add.performClick();
		input.tv_pic.performClick();
		pick(a);
		waitFor(() -> input.photoAdapterView.files.size() == 1);
		// The count taken before sending is the index where the new comment lands in
		// server.square.comments.
		int stored = server.square.comments.size();
		input.send.performClick();
		waitFor(() -> server.square.comments.size() == stored + 1);

		JsonObject c = server.square.comments.get(stored).getAsJsonObject();
		assertEquals(DefaultEmojiList.DATA[0].getEmoji() + "好的", c.get("content").getAsString());
		assertEquals(4, c.get("comment_id").getAsInt());
		assertEquals("李娜", c.get("c_user_name").getAsString());
		assertEquals(1, c.getAsJsonArray("images").size());
		// The image value is a key of the server's stored files, so the photo was uploaded and the
		// comment refers to it by that key.
		assertTrue(server.users.files.containsKey(c.getAsJsonArray("images").get(0).getAsString()));
		waitFor(() -> "回复成功".equals(toast()));
		assertEquals(View.GONE, input.getVisibility());
		// After a reply the input hides and the page reloads the URL it was opened on, here the
		// notices.
		assertEquals(M + "/square/inform?user_id=1", web(page).getLastLoadedUrl());
		// the next reply, with no photo picked, sends none
		assertTrue(open(page, "xq://xiaoqu_keyboard?topic_id=1&comment_id=4&c_user_id=2&c_user_name=%E6%9D%8E%E5%A8%9C"));
		input.input.setText("再说一句");
		input.send.performClick();
		waitFor(() -> server.square.comments.size() == stored + 2);
		assertEquals(0, server.square.comments.get(stored + 1).getAsJsonObject().getAsJsonArray("images").size());
	}

	@Test
	public void replyFromTheFollowedTopicsReloadsThem() {
		Square_bell_topic a = fromSquare(R.id.iv_topic);
		ProgressWebView page = (ProgressWebView) a.findViewById(R.id.webView_square_bell);
		KeyBoardView input = (KeyBoardView) a.findViewById(R.id.input);
		assertTrue(open(page, "xq://xiaoqu_keyboard?topic_id=1&comment_id=4&c_user_id=2&c_user_name=%E6%9D%8E%E5%A8%9C"));
		input.input.setText("好的");
		input.send.performClick();
		waitFor(() -> "回复成功".equals(toast()));
		// Opened from the followed topics, the reload goes back to the topics URL and not to the
		// notices.
		assertEquals(M + "/square/topic?user_id=1", web(page).getLastLoadedUrl());
	}

	@Test
	public void emptyReplyShowsTheServersMessage() {
		Square_bell_topic a = fromSquare(R.id.square_bell);
		KeyBoardView input = (KeyBoardView) a.findViewById(R.id.input);
		int stored = server.square.comments.size();
		// With comment_id 0 and no text, the server's message is shown as a toast and nothing is
		// added to the comments.
		open((ProgressWebView) a.findViewById(R.id.webView_square_bell), "xq://xiaoqu_keyboard?topic_id=1&comment_id=0&c_user_id=0");
		input.send.performClick();
		waitFor(() -> "请输入评论内容".equals(toast()));
		assertEquals(stored, server.square.comments.size());
	}

	@Test
	public void pageLinksReachTheirScreens() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		Square_bell_topic a = fromSquare(R.id.iv_topic);
		ProgressWebView page = (ProgressWebView) a.findViewById(R.id.webView_square_bell);

		// A tel: link is handled by the screen and becomes a dial intent with the same number.
		assertTrue(open(page, "tel:02088886666"));
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:02088886666", call.getDataString());

		open(page, "xq://xiaoqu_topic_detail?id=1&user_id=2");
		Activity_Topic_Detail detail = next(a, Activity_Topic_Detail.class);
		// The link's user_id becomes c_user_id in the detail URL, and the logged-in member is
		// added as user_id.
		assertEquals(M + "/square/detail?id=1&c_user_id=2&user_id=1", web((ProgressWebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

		open(page, "xq://xiaoqu_topic_add");
		next(a, Activity_TopicRelease.class);
		open(page, "xq://hourCleanDetail?id=5");
		// hourCleanDetail passes its id on as an extra of the screen it starts.
		assertEquals("5", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

		// a link the router knows opens its screen in place of this one
		open(page, "xq://noticeList");
		assertEquals(Activity_Announcement_Main.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void popPageClosesTheScreen() {
		Square_bell_topic a = fromSquare(R.id.square_bell);
		// The popPage link closes the screen.
		open((ProgressWebView) a.findViewById(R.id.webView_square_bell), "xq://popPage");
		assertTrue(a.isFinishing());
	}
}
