/*
 * Lists the doors of the current member's building and opens one through the server when its row
 * is tapped. onCreate sends the member's user, estate, floor and room to the list request; on
 * success the door names fill the list, and the row click hands the matching door to open().
 * open() sends the member's user, floor and room with that door's deviceId and reports the outcome
 * in a toast.
 */
package com.community.custom.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.Data_AccessLock;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_AccessLockList;
import com.community.custom.android.request.Http_AccessLockOpen;
import com.community.custom.android.request.baojie.Data_Error;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import utils.android.tools.debug.DebugToast;

/**
 * 门禁: lists the doors of the member's building; a tap opens that door through the server.
 */
public class Activity_AccessLock extends AppSuperAutoActivity {

	@ViewInject(R.id.listview)
	public ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_access_lock);
		ViewUtils.inject(this);
		setTitle("门禁");
		// The current member is read from MemoryCache again in open(), so both requests use the
		// member current at the time of the call.
		CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
		Http_AccessLockList http = new Http_AccessLockList();
		http.userId = member.getUser_id() + "";
		http.xiaoquId = member.getHandleXiaoqu_id() + "";
		http.floor = member.getRoom().getFloor();
		http.room = member.getRoom().getRoom();
		// The "$.result" path tells GsonParse to parse only the reply's result member as the door
		// list.
		http.createTask(new GsonParse<List<Data_AccessLock>>("$.result") {
			@Override
			public void onFinish(GsonParse<List<Data_AccessLock>> parse) {
				switch (parse.getStatus()) {
				case SUSSCESS:
					final List<Data_AccessLock> doors = parse.getGson();
					List<String> names = new ArrayList<String>();
					// Names are added in the order of doors, so row position p shows doors.get(p);
					// the click handler relies on this.
					for (Data_AccessLock door : doors) {
						names.add(door.deviceName);
					}
					listview.setAdapter(new ArrayAdapter<String>(Activity_AccessLock.this, android.R.layout.simple_list_item_1, names));
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							open(doors.get(position));
						}
					});
					break;
				default:
					// Any status other than SUSSCESS leaves the list empty and shows the parser's
					// message.
					DebugToast.mustShow(parse.getMessage());
					break;
				}
			}
		});
	}

	private void open(Data_AccessLock door) {
		CustomAppMember member = MemoryCache.getInstance().getCurrentMember();
		Http_AccessLockOpen http = new Http_AccessLockOpen();
		http.userId = member.getUser_id() + "";
		http.floor = member.getRoom().getFloor();
		http.room = member.getRoom().getRoom();
		http.deviceId = door.deviceId;
		// The dialog is shown before the request starts and dismissed first thing in onFinish,
		// whatever the status.
		showProgressDialog();
		// Only the reply's status matters, so the whole reply is read as Data_Error.
		http.createTask(new GsonParse<Data_Error>() {
			@Override
			public void onFinish(GsonParse<Data_Error> parse) {
				dismissProgressDialog();
				switch (parse.getStatus()) {
				case SUSSCESS:
					DebugToast.mustShow("开门成功");
					break;
				default:
					DebugToast.mustShow(parse.getMessage());
					break;
				}
			}
		});
	}
}
