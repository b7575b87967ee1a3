/*
 * Drives the complaint screens against the test server: the list with its paging and red-point
 * counters, the submit form with text, photos or a recorded voice note, the detail with photos,
 * steps and audio, and the two rating screens. Each test logs in a member with its own user id, so
 * its complaints are kept apart from those of other tests in the shared server data. Complaints
 * are created through the server API and read back through `stored`. That returns the server's own
 * JSON object, so adding properties to it changes what the screens load next.
 */
package com.community.custom.android.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import app.project.android.share.DataShare;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Compaint_Me;
import com.community.custom.android.activity.Activity_Complaint;
import com.community.custom.android.activity.Activity_Complaint_details;
import com.community.custom.android.activity.Activity_Complaint_evaluate;
import com.community.custom.android.activity.Activity_Order_Evaluate;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import utils.android.view.helper.PullToRefreshHelper;

public class ComplaintTest extends ComplaintsBase {
	/** The complaint list that the Me page's row "投诉表扬" (xq://complaintList) opens, once loaded with this many rows. */
	static Activity_Complaint list(int count) {
		Activity_Complaint a = next(link("xq://complaintList"), Activity_Complaint.class);
		ListView l = listView(a);
		// Succeeds only when the row count equals `count` exactly; list(0) therefore waits for an
		// empty list, and a list that settles at another count never satisfies the wait.
		waitFor(() -> rows(l) == count);
		return a;
	}

	static ListView listView(Activity a) {
		// The pull-to-refresh wrapper holds the real ListView, and rows are counted and read from
		// that inner view.
		return ((PullToRefreshListView) a.findViewById(R.id.complaint_listview)).getRefreshableView();
	}

	/**
	 * Finds the server entry by position, treating ids as 1-based indexes: id 3 maps to element 2.
	 * Gson returns the element itself, so callers that add steps, statuses or ratings to it edit
	 * the data the server serves.
	 */
	static JsonObject stored(JsonObject c) {
		return server.complaints.complaints.get(c.get("id").getAsInt() - 1).getAsJsonObject();
	}

	/** The detail screen of a complaint, opened from its link (a push, a message), once loaded. */
	static Activity_Complaint_details detail(JsonObject c) {
		Activity_Complaint_details d = next(link("xq://complaint?id=" + c.get("id").getAsString()), Activity_Complaint_details.class);
		// The time label stays empty until the detail reply is shown, so its first text marks the
		// screen as loaded.
		waitFor(() -> d.detail_context_time.getText().length() > 0);
		return d;
	}

	@Test
	public void listsMyComplaintsAndClearsTheirRedPoints() throws Exception {
		member(21);
		// Registers file f900 so the first complaint's audio_md5 points at a stored voice file.
		server.users.files.put("f900", "ID3-voice");
		complaint(21, "audio_md5=f900");
		complaint(21, "content=%E5%A4%9C%E9%87%8C%E6%96%BD%E5%B7%A5%E5%A4%AA%E5%90%B5");
		// Both red-point counters start above zero, so the test can see that loading the list
		// resets each one to "0".
		DataShare.save(DataShare.Data.pro_complaint_info, "2");
		DataShare.save(DataShare.Data.pro_complaint_bar, "1");
		Activity_Complaint a = list(2);
		assertEquals("0", DataShare.get(DataShare.Data.pro_complaint_info, ""));
		assertEquals("0", DataShare.get(DataShare.Data.pro_complaint_bar, ""));
		// the newest first: text without a voice note, then a voice note alone
		View text = row(listView(a), 0), voice = row(listView(a), 1);
		assertEquals("夜里施工太吵", text(text.findViewById(R.id.complaint_context)));
		// The text row hides the voice icon, while the voice-only row shows the icon and hides the
		// text view.
		assertEquals(View.GONE, text.findViewById(R.id.iv_sound_com).getVisibility());
		assertEquals("待处理", text(text.findViewById(R.id.complaint_statu)));
		assertEquals("未评价", text(text.findViewById(R.id.complaint_state)));
		assertEquals(View.VISIBLE, voice.findViewById(R.id.iv_sound_com).getVisibility());
		assertEquals(View.GONE, voice.findViewById(R.id.complaint_context).getVisibility());
	}

	@Test
	public void pagesByTenAndStaysOnTheLastPage() throws Exception {
		member(22);
		// Twelve complaints against a page size of ten: page 1 holds c12 down to c3, and page 2
		// holds c2 and c1.
		for (int i = 1; i <= 12; i++) {
			complaint(22, "content=c" + i);
		}
		Activity_Complaint a = list(10);
		PullToRefreshListView pull = a.findViewById(R.id.complaint_listview);
		// The paging helper is private, so its page counter is read by reflection.
		PullToRefreshHelper<?, ?> helper = ReflectionHelpers.getField(a, "helper");
		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_END);
		waitFor(() -> rows(listView(a)) == 12);
		// Row 11, the twelfth row, holds c1, the oldest complaint, so page 2 is appended below
		// page 1.
		assertEquals("c1", text(row(listView(a), 11).findViewById(R.id.complaint_context)));
		// page 3 is empty: the next pull-up asks for page 3 again
		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_END);
		// The counter reads 3 as soon as the pull starts, before any reply; after the empty reply
		// it drops back to 2, and the twelve rows stay.
		assertEquals(3, helper.getPage());
		waitFor(() -> helper.getPage() == 2);
		assertEquals(12, rows(listView(a)));
		// Pulling from the top reloads page 1, so the rows shrink back to the first ten and the
		// counter returns to 1.
		pull.refresh(PullToRefreshBase.Mode.PULL_FROM_START);
		waitFor(() -> rows(listView(a)) == 10);
		assertEquals(1, helper.getPage());
	}

	@Test
	public void submitsATypedComplaintWithPhotosAndIsBackOnTheList() throws Exception {
		member(23);
		Activity_Complaint a = list(0);
		a.findViewById(R.id.btncomplaint).performClick();
		Activity_Compaint_Me me = next(a, Activity_Compaint_Me.class);
		// The mobile field is prefilled with the logged-in member's number, which ComplaintsBase
		// copies from member 1.
		assertEquals("13800000001", text(me.findViewById(R.id.mobileEtId)));
		((EditText) me.findViewById(R.id.contentEtId)).setText("垃圾没人清");
		addPhotos(me, R.id.imageGvId, photo("c1.jpg"), photo("c2.jpg"));
		// The size before the click is the index at which the new complaint will appear in the
		// server list.
		int before = server.complaints.complaints.size();
		me.findViewById(R.id.confirmBtnId).performClick();
		waitFor(() -> server.complaints.complaints.size() > before);
		JsonObject c = server.complaints.complaints.get(before).getAsJsonObject();
		assertEquals("垃圾没人清", c.get("content").getAsString());
		assertEquals("23", c.get("user_id").getAsString());
		// Each of the two photos added on the form becomes one entry in orders_imgs.
		assertEquals(2, c.getAsJsonArray("orders_imgs").size());
		waitFor(me::isFinishing);
		// Submitting finishes the form and starts the complaint list screen again.
		assertEquals(Activity_Complaint.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
		// the list it came from is refreshed by the submit's message
		waitFor(() -> rows(listView(a)) == 1);
		assertEquals("垃圾没人清", text(row(listView(a), 0).findViewById(R.id.complaint_context)));
	}

	@Test
	public void submitsAVoiceNote() throws Exception {
		member(24);
		// The form is built directly with an empty intent, because this test needs only the form
		// and not the list behind it.
		Activity_Compaint_Me me = Robolectric.buildActivity(Activity_Compaint_Me.class, new Intent()).setup().get();
		((CheckBox) me.findViewById(R.id.repairsCBId)).setChecked(false);
		// Feeds the fake microphone through the record button, so the complaint carries audio and
		// no typed text.
		record(me.findViewById(R.id.recordBtnId));
		int before = server.complaints.complaints.size();
		me.findViewById(R.id.confirmBtnId).performClick();
		waitFor(() -> server.complaints.complaints.size() > before);
		JsonObject c = server.complaints.complaints.get(before).getAsJsonObject();
		// The content field is sent as an empty string rather than left out.
		assertEquals("", c.get("content").getAsString());
		String url = c.getAsJsonObject("audio").get("source_url").getAsString();
		// The file id is whatever follows "id=" in the source URL: "...get?id=f900" gives "f900".
		// ISO-8859-1 maps each char from 0 to 255 to the byte of the same value, so the stored
		// string is read back byte for byte.
		byte[] mp3 = server.users.files.get(url.substring(url.indexOf("id=") + 3)).getBytes(StandardCharsets.ISO_8859_1);
		// MPEG audio frames (or LAME's ID3 tag ahead of them): the voice note was really encoded
		assertTrue(mp3.length > 1000 && ((mp3[0] & 0xff) == 0xff && (mp3[1] & 0xe0) == 0xe0 || new String(mp3, 0, 3).equals("ID3")));
	}

	@Test
	public void anEmptyComplaintIsNotSent() {
		member(25);
		Activity_Complaint a = list(0);
		a.findViewById(R.id.btncomplaint).performClick();
		Activity_Compaint_Me me = next(a, Activity_Compaint_Me.class);
		int before = server.complaints.complaints.size();
		me.findViewById(R.id.confirmBtnId).performClick();
		// With no text, photo or voice note, the form shows this toast and does not send.
		assertEquals("请输入意见反馈", toast());
		((CheckBox) me.findViewById(R.id.repairsCBId)).setChecked(false);
		me.findViewById(R.id.confirmBtnId).performClick();
		// Clearing the checkbox changes nothing: the same toast appears, and the server list keeps
		// its size.
		assertEquals("请输入意见反馈", toast());
		assertEquals(before, server.complaints.complaints.size());
	}

	@Test
	public void readsAComplaintWithPhotosVoiceNoteAndItsSteps() throws Exception {
		member(26);
		// The voice file is 14 chars repeated 50 times, 700 bytes; the cache check at the end
		// looks for exactly this length.
		server.users.files.put("f910", "ID3-voice-note".repeat(50));
		server.users.files.put("f911", "photo1");
		server.users.files.put("f912", "photo2");
		// Two image ids in one img_md5 value give the complaint two photos, and both files are
		// registered just above.
		JsonObject c = stored(complaint(26, "content=%E8%B7%AF%E7%81%AF%E5%9D%8F%E4%BA%86&audio_md5=f910&img_md5=f911%7Cf912"));
		JsonObject step = new JsonObject();
		step.addProperty("content", "已安排电工");
		step.addProperty("created_at", "2026-12-16 10:00:00");
		JsonArray imgs = new JsonArray();
		for (int i = 0; i < 5; i++) {
			// All five photo entries of the step point at the f911 file.
			imgs.add(JsonParser.parseString("{\"source_big_url\":\"" + server.base + "/1.0/other/file/get?id=f911\"}"));
		}
		step.add("imgs", imgs);
		// This writes straight into the server's object, so the list and the detail load one step
		// and status 2.
		c.getAsJsonArray("processes").add(step);
		c.addProperty("status", 2);
		c.addProperty("status_user_info", "处理中");
		// from its row in the list
		Activity_Complaint a = list(1);
		// The one loaded complaint is clicked at position 1, not 0; the evaluate tests use the
		// same offset of one for their rows.
		listView(a).performItemClick(null, 1, 1);
		Activity_Complaint_details d = next(a, Activity_Complaint_details.class);
		waitFor(() -> d.detail_context_time.getText().length() > 0);
		assertEquals("路灯坏了", text(d.detail_context));
		// Two photos fill the second image slot and leave the third one invisible.
		assertEquals(View.VISIBLE, d.findViewById(R.id.detail_img2).getVisibility());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.detail_img3).getVisibility());
		// The complaint is not rated yet: the rating area is shown, and the rating status label is
		// gone.
		assertEquals(View.VISIBLE, d.lay_eve.getVisibility());
		assertEquals(View.GONE, d.detail_evalua_statu.getVisibility());
		// a step with five photos shows four of them
		View r = row(d.details_list, 0);
		assertEquals("已安排电工", text(r.findViewById(R.id.tv_content)));
		// With five photos in the step, the fourth slot is the last one shown.
		assertEquals(View.VISIBLE, r.findViewById(R.id.sl_04).getVisibility());
		d.detail_yunyin.performClick();
		// Tapping the voice button first shows this loading toast while the file downloads.
		assertEquals("正在加载声音，请稍等", toast());
		File cache = RuntimeEnvironment.getApplication().getCacheDir();
		// Succeeds once the cache holds a file of exactly 700 bytes, so the voice file was written
		// whole.
		waitFor(() -> Arrays.stream(cache.listFiles()).anyMatch(f -> f.length() == "ID3-voice-note".length() * 50));
	}

	@Test
	public void ratesHowItWasHandledFromTheDetail() throws Exception {
		member(27);
		JsonObject c = stored(complaint(27, "content=%E7%94%B5%E6%A2%AF%E5%9D%8F%E4%BA%86"));
		Activity_Complaint_details d = detail(c);
		d.detail_evalua_btn.performClick();
		Activity_Complaint_evaluate e = next(d, Activity_Complaint_evaluate.class);
		// Picks the middle level, which the server stores as score 2 and the detail later shows as
		// 一般.
		e.evaluate_lay_ordin.performClick();
		e.evaluate_edt_contxt.setText("修得有点慢");
		e.findViewById(R.id.action_bar_text).performClick();
		// `c` is the server's own object, so the new rating shows up in its evaluates array
		// without another request.
		waitFor(() -> c.getAsJsonArray("evaluates").size() == 1);
		JsonObject rating = c.getAsJsonArray("evaluates").get(0).getAsJsonObject();
		assertEquals(2, rating.get("score").getAsInt());
		assertEquals("修得有点慢", rating.get("content").getAsString());
		waitFor(e::isFinishing);
		assertEquals("感谢您的评价！", toast());
		// the detail loads again and shows the rating
		waitFor(() -> "修改评价".equals(text(d.detail_evalua_btn)));
		assertEquals("一般", text(d.detail_evalua_statu));
		assertEquals("修得有点慢", text(d.detail_evalua_contxt));
	}

	@Test
	public void theScoreIsTheLevelChosenLastAndNotSatisfiedNeedsText() throws Exception {
		member(28);
		JsonObject c = stored(complaint(28, "content=%E5%99%AA%E9%9F%B3"));
		// A bare activity serves only as the starting point for the intent helper.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.gotoComplaint_evaluate(from, c.get("id").getAsString());
		Activity_Complaint_evaluate e = next(from, Activity_Complaint_evaluate.class);
		View submit = e.findViewById(R.id.action_bar_text);
		submit.performClick();
		// Submitting before any level is chosen only shows this toast.
		assertEquals("请选择满意程度", toast());
		e.evaluate_lay_satis.performClick();
		e.evaluate_lay_nosatis.performClick();
		// The last level picked wins: 不满意 replaces 满意, and that level demands text, so nothing
		// reaches the server yet.
		submit.performClick();
		assertEquals("不满意需要填写评价内容", toast());
		assertEquals(0, c.getAsJsonArray("evaluates").size());
		e.evaluate_edt_contxt.setText("没人处理");
		submit.performClick();
		waitFor(() -> c.getAsJsonArray("evaluates").size() == 1);
		// Score 1 belongs to 不满意, the level picked last, not to 满意, which was picked first.
		assertEquals(1, c.getAsJsonArray("evaluates").get(0).getAsJsonObject().get("score").getAsInt());
	}

	@Test
	public void aClosedComplaintShowsItsRating() throws Exception {
		member(29);
		JsonObject c = stored(complaint(29, "content=%E6%BC%8F%E6%B0%B4"));
		// Rates with score 3 through the API, as the rating screen would, before the detail opens.
		call("/2.0/complaint/evaluate?complaint_id=" + c.get("id").getAsString() + "&score=3&content=%E5%A4%84%E7%90%86%E5%8F%8A%E6%97%B6");
		// Status 3 closes the complaint, so the rate button reads 已关闭 instead of offering a
		// change.
		c.addProperty("status", 3);
		c.addProperty("status_user_info", "已完成");
		Activity_Complaint_details d = detail(c);
		assertEquals("满意", text(d.detail_evalua_statu));
		assertEquals("处理及时", text(d.detail_evalua_contxt));
		assertEquals("已关闭", text(d.detail_evalua_btn));
	}

	@Test
	public void ratesAdviceWithStars() throws Exception {
		member(30);
		JsonObject c = stored(complaint(30, "content=%E5%BB%BA%E8%AE%AE%E5%A4%9A%E8%A3%85%E8%B7%AF%E7%81%AF"));
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// Advice is rated on Activity_Order_Evaluate with a star bar instead of the three
		// satisfaction levels.
		IntentUtils.gotoEvaluateAdvice(from, c.get("id").getAsString());
		Activity_Order_Evaluate e = next(from, Activity_Order_Evaluate.class);
		((RatingBar) e.findViewById(R.id.ratingbarId)).setRating(3);
		((EditText) e.findViewById(R.id.contentEtId)).setText("已经装了");
		e.findViewById(R.id.rightTvId).performClick();
		// The server sets comment and score together, so waiting for comment is enough before
		// checking that the bar's 3 stars arrived as score 3.
		waitFor(() -> c.has("comment"));
		assertEquals(3, c.get("score").getAsInt());
		assertEquals("已经装了", c.get("comment").getAsString());
		waitFor(e::isFinishing);
		assertEquals("感谢您对本次服务做出的评价。", toast());
	}
}
