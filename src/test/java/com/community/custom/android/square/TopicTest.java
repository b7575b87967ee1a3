/*
 * Drives the square's topic screens through Robolectric: opening a topic detail or the publish
 * screen from a link in the followed-topics web page, commenting and replying, sharing, and
 * publishing topics. The static helpers detail, release and addPhoto build the starting state the
 * tests share. The tests check both what the screens show and what lands in server.square. Stored
 * comments and topics are counted before each action, and the new entry is read at that old count,
 * so a test only looks at what its own action stored. The publish tests also rely on the publish
 * screen's draft outliving the activity: a success clears it and a failed publish keeps it.
 */
package com.community.custom.android.square;

import static com.community.custom.android.square.SquareTest.M;
import static com.community.custom.android.square.SquareTest.fromSquare;
import static com.community.custom.android.square.SquareTest.open;
import static com.community.custom.android.square.SquareTest.pick;
import static com.community.custom.android.square.SquareTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import app.project.utils.init.SimpleUrlGoTo;

import com.cn.beldelix.keyboardInputView.DefaultEmojiList;
import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_TopicRelease;
import com.community.custom.android.activity.Activity_Topic_Detail;
import com.community.custom.android.activity.Dialog_Share_Activity;
import com.community.custom.android.activity.Square_bell_topic;
import com.community.custom.android.views.KeyBoardView;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.itri.html5webview.ProgressWebView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TopicTest extends AppTest {

	/** Topic 1 opened from a link of the followed topics, as written by member 2. */
	static Activity_Topic_Detail detail() {
		// The square's iv_topic button opens the followed-topics screen, whose web page is where
		// the topic links come from.
		Square_bell_topic a = fromSquare(R.id.iv_topic);
		// The link's id and user_id pick topic 1 and its author, member 2; the tests built on this
		// expect topic_id 1.
		open((ProgressWebView) a.findViewById(R.id.webView_square_bell), "xq://xiaoqu_topic_detail?id=1&user_id=2");
		return next(a, Activity_Topic_Detail.class);
	}

	/** The publish screen opened from the link of the followed topics, its classes loaded. */
	static Activity_TopicRelease release() {
		Square_bell_topic a = fromSquare(R.id.iv_topic);
		open((ProgressWebView) a.findViewById(R.id.webView_square_bell), "xq://xiaoqu_topic_add");
		Activity_TopicRelease r = next(a, Activity_TopicRelease.class);
		// The type grid fills only after the classes load, so the helper waits for its three
		// entries; tests that tap a class by position 0 or 1 depend on this.
		waitFor(() -> r.gv_type.getAdapter() != null && r.gv_type.getAdapter().getCount() == 3);
		return r;
	}

	/** Adds a picture from the gallery through the add tile and the source popup. */
	static void addPhoto(Activity_TopicRelease r) throws IOException {
		GridView photos = r.gv_phone;
		// The last tile of the photo grid is the add tile, so with no photo yet before is 1 and
		// the tile tapped is at index 0.
		int before = photos.getAdapter().getCount();
		photos.getAdapter().getView(before - 1, null, photos).performClick();
		// The tile's click opens a source popup; its chooseTwoTvId entry is tapped, and pick(r)
		// then completes the choice for this screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.chooseTwoTvId).performClick();
		pick(r);
		// One picture adds one tile ahead of the add tile, so a count of 1 becomes 2;
		// failedPublishKeepsTheDraft relies on this count.
		assertEquals(before + 1, photos.getAdapter().getCount());
	}

	@Test
	public void commentIsStoredAndReloadsTheTopic() {
		// a banner's link to the topic
		logIn(1);
		// Member 1 is logged in and the main screen is the activity the banner link starts from.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		SimpleUrlGoTo.changUrlGoto(main, "xq://xiaoqu_topic_detail?id=1");
		Activity_Topic_Detail d = next(main, Activity_Topic_Detail.class);
		// The link carries no user_id, so c_user_id stays empty in the page address while user_id
		// is 1.
		assertEquals(M + "/square/detail?id=1&c_user_id=&user_id=1", web(d.webView).getLastLoadedUrl());
		KeyBoardView input = (KeyBoardView) d.findViewById(R.id.input);
		// The count before sending is the index the new comment will have in the stored list.
		int stored = server.square.comments.size();
		input.input.setText("我也去");
		input.send.performClick();
		waitFor(() -> server.square.comments.size() == stored + 1);
		JsonObject c = server.square.comments.get(stored).getAsJsonObject();
		assertEquals(1, c.get("topic_id").getAsInt());
		assertEquals(1, c.get("user_id").getAsInt());
		assertEquals("我也去", c.get("content").getAsString());
		// A comment on the topic itself is stored with comment_id 0;
		// replyToACommentCarriesTheLinksTarget checks the non-zero case.
		assertEquals(0, c.get("comment_id").getAsInt());
		waitFor(() -> "回复成功".equals(toast()));
		// reloaded (the same page)
		assertEquals(M + "/square/detail?id=1&c_user_id=&user_id=1", web(d.webView).getLastLoadedUrl());
	}

	@Test
	public void replyToACommentCarriesTheLinksTarget() {
		Activity_Topic_Detail d = detail();
		KeyBoardView input = (KeyBoardView) d.findViewById(R.id.input);
		// The keyboard link from the page sets the reply target, comment 3 by member 2;
		// c_user_name is URL-encoded in the link and appears decoded in the hint.
		assertTrue(open(d.webView, "xq://xiaoqu_keyboard?comment_id=3&c_user_id=2&c_user_name=%E6%9D%8E%E5%A8%9C"));
		assertEquals("回复李娜:", input.input.getHint().toString());
		int stored = server.square.comments.size();
		input.input.setText("谢谢");
		input.send.performClick();
		waitFor(() -> server.square.comments.size() == stored + 1);
		JsonObject c = server.square.comments.get(stored).getAsJsonObject();
		assertEquals(1, c.get("topic_id").getAsInt());
		// comment_id carries the link's 3 rather than the 0 of a plain comment.
		assertEquals(3, c.get("comment_id").getAsInt());
		assertEquals("李娜", c.get("c_user_name").getAsString());
		// the next one is a comment on the topic again
		waitFor(() -> "我也说一句......".equals(input.input.getHint().toString()));
	}

	@Test
	public void shareOpensTheShareSheetWithTheTopicsShareLink() {
		Activity_Topic_Detail d = detail();
		TextView share = (TextView) d.findViewById(R.id.tv_action);
		assertEquals("分享", share.getText().toString());
		// Before the page reports a title, sharing is refused with a toast and starts nothing.
		share.performClick();
		assertEquals("网页未加载完成", toast());

		// The ProgressWebView holds the platform WebView as its first child, and the chrome
		// client's onReceivedTitle is given that view.
		android.webkit.WebView page = (android.webkit.WebView) d.webView.getWebView().getChildAt(0);
		// The received title becomes the screen's title and later the share title.
		web(d.webView).getWebChromeClient().onReceivedTitle(page, "周末一起打球");
		assertEquals("周末一起打球", ((TextView) d.findViewById(R.id.titleNameTvId)).getText().toString());
		// the description comes from the page's meta tag, fetched from the web host (not reachable here)
		d.des = "有人周六下午一起打羽毛球吗";
		// With both the title and des set, sharing now starts the share dialog activity.
		share.performClick();
		Intent sheet = shadowOf(d).getNextStartedActivity();
		assertEquals(Dialog_Share_Activity.class.getName(), sheet.getComponent().getClassName());
		// share_user_id is 1 while the link's author was 2, so it does not come from the link's
		// user_id.
		assertEquals(M + "/square/share/jump?topic_id=1&share_user_id=1", sheet.getStringExtra("url"));
		assertEquals("周末一起打球", sheet.getStringExtra("title"));
		assertEquals("有人周六下午一起打羽毛球吗", sheet.getStringExtra("des"));
	}

	@Test
	public void publishedTopicIsStoredAndShownOnTheSquare() throws IOException {
		Activity_TopicRelease r = release();
		// The main screen is built now so its square page can be checked after publishing.
		Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
		// Grid position 1 is the type that is stored as class 2 below.
		r.gv_type.performItemClick(null, 1, 0);
		r.et_title.setText("闲置婴儿车");
		r.et_content.setText("九成新");
		// The cursor goes after the three characters of 九成新, so the emoji is appended rather than
		// put in front.
		r.et_content.setSelection(3);
		r.findViewById(R.id.iv_emoji).performClick();
		// The first entry of the face pager inserts DefaultEmojiList.DATA[0] at the cursor.
		r.faceviewpage.performItemClick(null, 0, 0);
		addPhoto(r);
		int topics = server.square.topics().size();
		r.tv_action.performClick();
		// A successful publish finishes the screen, and the toast is read once it is finishing.
		waitFor(r::isFinishing);
		assertEquals("发布话题成功", toast());

		JsonObject t = server.square.topics().get(topics).getAsJsonObject();
		assertEquals(2, t.get("class").getAsInt());
		assertEquals("闲置婴儿车", t.get("subject").getAsString());
		assertEquals("九成新" + DefaultEmojiList.DATA[0].getEmoji(), t.get("content").getAsString());
		assertEquals(1, t.getAsJsonArray("images").size());
		// the square shows the topics of the class chosen
		assertEquals(M + "/square/index?user_id=1&class=2", web((ProgressWebView) main.findViewById(R.id.webView_square)).getLastLoadedUrl());
		// the draft is gone
		Activity_TopicRelease again = Robolectric.buildActivity(Activity_TopicRelease.class).setup().get();
		// A fresh publish screen starts empty, with no content and only the add tile.
		assertEquals("", again.et_content.getText().toString());
		assertEquals(1, again.gv_phone.getAdapter().getCount());
	}

	@Test
	public void topicWithoutClassIsNotSent() {
		Activity_TopicRelease r = release();
		int topics = server.square.topics().size();
		r.et_title.setText("闲置婴儿车");
		// No class was tapped, so publishing stops with a toast, checked at once without waitFor,
		// and nothing is stored.
		r.tv_action.performClick();
		assertEquals("请选择话题类型", toast());
		assertEquals(topics, server.square.topics().size());
	}

	@Test
	public void failedPublishKeepsTheDraft() throws IOException {
		Activity_TopicRelease r = release();
		// Class 0 is chosen so the class check passes and the empty title is what fails.
		r.gv_type.performItemClick(null, 0, 0);
		r.et_title.setText("");
		r.et_content.setText("谁家的猫丢了");
		addPhoto(r);
		int topics = server.square.topics().size();
		r.tv_action.performClick();
		// The title check's toast is waited for, and the stored topics are still unchanged.
		waitFor(() -> "请填写话题标题".equals(toast()));
		assertEquals(topics, server.square.topics().size());

		// Finishing leaves the draft behind for the next publish screen.
		r.finish();
		Activity_TopicRelease again = Robolectric.buildActivity(Activity_TopicRelease.class).setup().get();
		assertEquals("谁家的猫丢了", again.et_content.getText().toString());
		// Two tiles: the kept picture plus the add tile.
		assertEquals(2, again.gv_phone.getAdapter().getCount());
	}
}
