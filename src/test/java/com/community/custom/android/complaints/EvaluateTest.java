package com.community.custom.android.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_Evaluate_Comment;
import com.community.custom.android.activity.Activity_Evaluate_Main;
import com.community.custom.android.activity.Activity_Evaluate_Result;
import com.community.custom.android.activity.Activity_Evaluate_ServiceDescription;
import com.community.custom.android.utils.IntentUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EvaluateTest extends ComplaintsBase {
	/** The events screen that the link xq://evaluate (the home tile "我要评价" opens the same) shows, once loaded. */
	static Activity_Evaluate_Main events() {
		Activity_Evaluate_Main a = next(link("xq://evaluate"), Activity_Evaluate_Main.class);
		// The seed holds two events, so two rows mark the list as loaded.
		waitFor(() -> rows(a.listView.getRefreshableView()) == 2);
		return a;
	}

	static JsonArray results() {
		// The server's live array of event ratings, to which each submission is appended.
		return server.data.getAsJsonArray("evaluate_results");
	}

	@Test
	public void browsesTheEstatesEventsFromTheLink() {
		member(41);
		Activity_Evaluate_Main a = events();
		ListView list = a.listView.getRefreshableView();
		View first = row(list, 0);
		assertEquals("年度物业服务满意度", text(first.findViewById(R.id.tv_text)));
		// not rated yet: a red point
		assertEquals(View.VISIBLE, first.findViewById(R.id.iv_redpoint).getVisibility());
		assertEquals("保洁服务评价", text(row(list, 1).findViewById(R.id.tv_text)));
		// Rows are clicked one position past their index: position 2 is the second row, event "2".
		list.performItemClick(null, 2, 2);
		Activity_Evaluate_Comment c = next(a, Activity_Evaluate_Comment.class);
		assertEquals("2", c.event_id);
		assertEquals("保洁服务评价", text(c.titleNameTvId));
	}

	@Test
	public void ratesAnEventWithStarsTextAPhotoAnonymously() throws Exception {
		member(42);
		Activity_Evaluate_Main a = events();
		a.listView.getRefreshableView().performItemClick(null, 1, 1);
		Activity_Evaluate_Comment c = next(a, Activity_Evaluate_Comment.class);
		// Submit stays disabled until a star is chosen.
		assertFalse(c.btn_submit.isEnabled());
		// Grid position 3 is the fourth star: the level label reads 不错, and the stored star is
		// "4".
		c.gv_star.performItemClick(null, 3, 3);
		assertEquals("不错", text(c.tv_level));
		assertTrue(c.btn_submit.isEnabled());
		c.et_text.setText("门岗很负责");
		// Tapping the anonymity row replaces the member's name with 匿名用户, and that name is what
		// gets stored.
		c.rl_checkbox.performClick();
		assertEquals("匿名用户", text(c.tv_name));
		addPhotos(c, R.id.gv_photo, photo("e1.jpg"));
		int before = results().size();
		c.btn_submit.performClick();
		waitFor(() -> results().size() > before);
		JsonObject r = results().get(before).getAsJsonObject();
		assertEquals("1", r.get("event_id").getAsString());
		assertEquals("42", r.get("user_id").getAsString());
		assertEquals("4", r.get("star").getAsString());
		assertEquals("门岗很负责", r.get("c_comment").getAsString());
		assertEquals("匿名用户", r.get("name").getAsString());
		assertEquals(1, r.getAsJsonArray("imgs").size());
		waitFor(c::isFinishing);
		Activity_Evaluate_Result result = next(c, Activity_Evaluate_Result.class);
		assertEquals("1", result.id);
		// the events list loads again: the event is rated
		waitFor(() -> row(a.listView.getRefreshableView(), 0).findViewById(R.id.iv_redpoint).getVisibility() == View.GONE);
	}

	@Test
	public void seesTheRatingsOfAnEventRatedBefore() throws Exception {
		member(43);
		// Member 43 rates event 2 with five stars through the API, so tapping the event opens its
		// results instead of the form.
		call("/2.0/evaluate/result/submit?event_id=2&user_id=43&xiaoqu_family_id=101&star=5&anonymous=0&c_comment=%E5%BE%88%E5%B9%B2%E5%87%80");
		Activity_Evaluate_Main a = events();
		a.listView.getRefreshableView().performItemClick(null, 2, 2);
		Activity_Evaluate_Result r = next(a, Activity_Evaluate_Result.class);
		// Waits for both the count label and all three ratings: the member's own and two from the
		// seed.
		waitFor(() -> text(r.tv_count).length() > 0 && r.adapter.getCount() == 3);
		assertEquals("3人已评", text(r.tv_count));
		// 5, 4 and 3 stars
		assertEquals("不错", text(r.tv_level));
		assertEquals("保洁服务评价", text(r.tv_msg));
		ListView list = r.listView.getRefreshableView();
		View mine = row(list, 0);
		// The member's own row comes first and shows building and house instead of a name.
		assertEquals("1栋 101", text(mine.findViewById(R.id.tv_username)));
		assertEquals("很干净", text(mine.findViewById(R.id.tv_context)));
		assertEquals(5, ((RatingBar) mine.findViewById(R.id.rb_comment)).getProgress());
		// A rating without photos hides its photo grid.
		assertEquals(View.GONE, ((GridView) mine.findViewById(R.id.gv_photo)).getVisibility());
		assertEquals("匿名用户", text(row(list, 1).findViewById(R.id.tv_username)));
	}

	@Test
	public void readsAnEventsServiceText() {
		// No member is logged in, because this screen only shows the title and text passed in the
		// intent.
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		IntentUtils.gotoEvaluateServiceMsg(from, "保洁服务评价", "每天清扫两次楼道");
		Activity_Evaluate_ServiceDescription s = next(from, Activity_Evaluate_ServiceDescription.class);
		assertEquals("每天清扫两次楼道", text(s.tv_context));
		s.findViewById(R.id.btn_left).performClick();
		assertTrue(s.isFinishing());
	}
}
