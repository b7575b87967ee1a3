package com.community.custom.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.activity.fragment.Fragment_Home;
import com.community.custom.android.activity.fragment.Fragment_Me;
import com.community.custom.android.activity.fragment.Fragment_Message;
import com.community.custom.android.activity.fragment.Fragment_Square;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

/**
 * 主界面: four pages under a tab bar, 0 home, 1 square, 2 me, 3 messages. The int extra "goto"
 * picks the page, on the first start and on each later one (singleTask, onNewIntent).
 */
public class Activity_Main extends BaseActivity {

	@ViewInject(R.id.tab_home)
	public TextView tab_home;
	@ViewInject(R.id.tab_square)
	public TextView tab_square;
	@ViewInject(R.id.tab_me)
	public TextView tab_me;
	@ViewInject(R.id.tab_message)
	public TextView tab_message;
	@ViewInject(R.id.tv_notice_count)
	public TextView tv_notice_count;
	@ViewInject(R.id.tv_message_count)
	public TextView tv_message_count;

	/** Indexed by page number, like tabs. */
	private Fragment[] pages = new Fragment[4];
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		tabs = new TextView[] { tab_home, tab_square, tab_me, tab_message };
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			// After a restart the manager has restored the pages itself.
			pages[i] = manager.findFragmentByTag("page" + i);
			if (pages[i] == null) {
				pages[i] = newPage(i);
				transaction.add(R.id.main_content, pages[i], "page" + i);
			}
		}
		transaction.commit();
		showPage(getIntent().getIntExtra("goto", 0));
		sink.register();
	}

	private static Fragment newPage(int page) {
		switch (page) {
		case 0:
			return new Fragment_Home();
		case 1:
			return new Fragment_Square();
		case 2:
			return new Fragment_Me();
		default:
			return new Fragment_Message();
		}
	}

	/**
	 * The pages' views and sinks exist only after onStart, so the start messages go out here: 1
	 * loads the banners (101) and the config (103), 2000 the square page, 22222 the home icons and
	 * the Me menu.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		showRedPoints();
		TaskMessageCenter.send(TaskMessage.UPDATA_INIT);
		TaskMessageCenter.send(TaskMessage.REFRESH_SQUARE_URL, HttpValue.getInstatce().web_topic_index + "?user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id() + "&class=0");
		TaskMessageCenter.send(TaskMessage.REFRESH_MAIN_ICON);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPage(intent.getIntExtra("goto", 0));
	}

	@OnClick({ R.id.tab_home, R.id.tab_square, R.id.tab_me, R.id.tab_message })
	public void onTab(View view) {
		showPage(Arrays.asList(tabs).indexOf(view));
	}

	/**
	 * Hidden pages keep their state and their message sinks.
	 */
	public void showPage(int page) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < pages.length; i++) {
			if (i == page) {
				transaction.show(pages[i]);
			} else {
				transaction.hide(pages[i]);
			}
			tabs[i].setTextColor(i == page ? 0xff2BB673 : 0xff999999);
		}
		transaction.commit();
	}

	/**
	 * Unread notices on the home tab, unread messages (counted per user) on the message tab.
	 */
	private void showRedPoints() {
		showCount(tv_notice_count, DataShare.get(DataShare.Data.pro_redPoint_gonggao_count, "0"));
		showCount(tv_message_count, DataShare.get(DataShare.Data.pro_message_count.name() + MemoryCache.getInstance().getCurrentMemeberId(), "0"));
	}

	private void showCount(TextView view, String count) {
		view.setText(count);
		view.setVisibility(Integer.valueOf(count) > 0 ? View.VISIBLE : View.GONE);
	}

	private TaskMessageSink sink = new TaskMessageSink() {
		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()) {
			case TaskMessage.UPDATA_MESSAGE_COUNT:
			case TaskMessage.UPDATA_NOTIFICATION:
				showRedPoints();
				break;
			case TaskMessage.RECEIVE_XIAOQU_CONFIG:
				// A config just fetched may offer a new version.
				IntentUtils.upDataApk(Activity_Main.this, null);
				break;
			case TaskMessage.GOTO_MAIN_ME:
				// Follows 30002, which closes this screen: a new one opens on the Me page.
				IntentUtils.gotoMainMe(Activity_Main.this);
				break;
			case TaskMessage.GOTO_FINISH_Main:
			case TaskMessage.UPDATA_LOGIN_OUT:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sink.destroy();
	}
}
