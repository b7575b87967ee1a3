/*
 * Keeps one process-wide cache of the logged-in member, community config, banners, community info,
 * ticket info and topic classes, backed by SharedPreferencesUtils and DataObjectShare storage.
 * Most getters return the in-memory field first and fall back to stored data; the callback
 * variants start an HTTP task through TaskFactory when nothing is cached, then store the parsed
 * result and pass it to an AsyncGetData callback. The current member supplies the community id for
 * the community-info requests, so those requests need a registered member. clean drops the
 * singleton so the next getInstance rebuilds it from storage.
 */
package com.community.custom.android.utils;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataObjectShare;
import app.project.android.share.DataShare;

import com.community.custom.android.mode.CustomAppActionStatus;
import com.community.custom.android.mode.CustomAppConfigInfo;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.mode.CustomLoopMessage;
import com.community.custom.android.request.Data_Banner_list;
import com.community.custom.android.request.Data_Class_List;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.request.Data_XiaoQu_info;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_BannerList;
import com.community.custom.android.request.Http_Config_Info;
import com.community.custom.android.request.Http_PayRepair_Time;
import com.community.custom.android.request.Http_Topic_Class_List;
import com.community.custom.android.request.baojie.Http_OtherXiaoQuInfo;
import com.community.custom.android.request.pay.Data_Ticket_Info;

import java.util.HashMap;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskImp;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;
import org.jaltafen.utils.android.task.async.TaskOnFinishListen;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.myjava.gson.JsonPathGeneric;
import org.jaltafen.utils.myjava.http.HttpRequest;

/**
 * 保存内存中的个人信息，用于快速访问
 * 
 *
 */
public class MemoryCache {

	private static HashMap<String, CustomAppMember> memberMap;
	private static MemoryCache mCache;
	private CustomAppMember currentMember;
	private CustomLoopMessage loopMessage;
	private Data_Banner_list data_Banner_list;
	public Data_Config_Info data_config_info;
	private CustomAppConfigInfo configInfo;
	public String data_xiaoqu_info;
	public Data_Ticket_Info data_ticket_info;

	private static CustomAppActionStatus appActionStatus;

	/**
	 * Loads the status lazily from DataObjectShare; a thrown exception is printed and treated like
	 * a missing value. In both cases a fresh default is created and saved at once, so this never
	 * returns null and later loads find a stored copy.
	 */
	public static CustomAppActionStatus getAppActionStatus() {
		if (appActionStatus == null) {
			try {
				appActionStatus = DataObjectShare.getData(CustomAppActionStatus.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (appActionStatus == null) {
				appActionStatus = new CustomAppActionStatus();
				DataObjectShare.save(appActionStatus);
			}
		}
		return appActionStatus;
	}

	/**
	 * Goes through getAppActionStatus so a status is loaded or created before saving, and null is
	 * never written.
	 */
	public static CustomAppActionStatus saveAppActionStatus() {
		DataObjectShare.save(getAppActionStatus());
		return appActionStatus;
	}
	
	
	
	/**
	 * Raw community-info JSON keyed by community id, filled only by getXiaoQuInfoRequest(int) and
	 * never persisted. Background tasks and callers both touch it, so every access synchronizes on
	 * the map itself.
	 */
	private HashMap<Integer, String> xiaoquinfo_map = new HashMap<>();

	/**
	 * Private so instances come only from getInstance; the member is reloaded from preferences on
	 * creation, which is how a new instance after clean recovers the login.
	 */
	private MemoryCache() {
		if (memberMap == null) {
			memberMap = new HashMap<String, CustomAppMember>();
		}
		if (currentMember == null) {

			currentMember = SharedPreferencesUtils.getRegisterMember();

		}
	}

	/**
	 * Synchronized so two threads calling this for the first time cannot each create an instance.
	 */
	synchronized public static MemoryCache getInstance() {
		if (mCache == null) {
			mCache = new MemoryCache();
		}
		return mCache;
	}

	/**
	 * A null result means nobody is logged in; while the field is null every call retries
	 * preferences, so a member saved elsewhere is picked up later.
	 */
	public CustomAppMember getCurrentMember() {
		if (currentMember == null) {

			currentMember = SharedPreferencesUtils.getRegisterMember();

		}
		return currentMember;
	}

	/**
	 * Null is ignored rather than clearing the member; logging out goes through
	 * resetCurrentMember.
	 */
	public void setCurrentMember(CustomAppMember member) {
		if (member != null) {
			SharedPreferencesUtils.setRegisterMember(member);
			currentMember = member;
		}
	}

	/**
	 * Clears storage as well as the field, otherwise the next getCurrentMember would reload the
	 * old member. Config, banner and community-info caches are left untouched.
	 */
	public void resetCurrentMember() {
		
		SharedPreferencesUtils.resetRegisterMember();
		currentMember = null;
	}

	public boolean isRegisterUser() {
		return (getCurrentMember() != null);
	}

	public void setLoopMessage(CustomLoopMessage loopMessage) {
		if (loopMessage != null) {
			SharedPreferencesUtils.setLoopMessage(loopMessage);
			this.loopMessage = loopMessage;
		}
	}

	public CustomLoopMessage getLoopMessage() {
		if (loopMessage == null) {
			loopMessage = SharedPreferencesUtils.getLoopMessage();
		}
		return loopMessage;
	}

	/**
	 * Returns 0 when no member exists; isRegisterUser has already loaded currentMember, so reading
	 * the field directly is not null here.
	 */
	public int getCurrentMemeberId() {
		if (isRegisterUser()) {
			return currentMember.getUser_id();
		}
		return 0;
	}

	
	/**
	 * Uses the member's handle community id, or 0 when nobody is logged in.
	 */
	public int getCurentCommunityId() {
		if (isRegisterUser()) {
			return currentMember.getHandleXiaoqu_id();
			
		}
		return 0;

	}

	/**
	 * A stored value is returned without being kept in the field, so each call reads
	 * DataObjectShare until saveBannerList sets it.
	 */
	public Data_Banner_list getBannerList() {
		if (data_Banner_list != null) {
			return data_Banner_list;
		}
		return DataObjectShare.getData(Data_Banner_list.class);
	}

	public Data_Banner_list saveBannerList(Data_Banner_list Data_Banner_list) {
		data_Banner_list = Data_Banner_list;
		DataObjectShare.save(data_Banner_list);
		return data_Banner_list;
	}

	/**
	 * A null argument returns null and keeps the previous config in memory and in storage.
	 */
	public Data_Config_Info saveXiaoquConfigInfo(Data_Config_Info Data_Config_Info) {
		if (Data_Config_Info == null) {
			return null;
		}

		DebugLog.d("value", "save xiaocinfig " + Data_Config_Info);
		data_config_info = Data_Config_Info;
		DataObjectShare.save(data_config_info);

		return data_config_info;
	}

	public Data_Config_Info getXiaoquConfigInfo() {
		if (data_config_info != null) {
			return data_config_info;
		}
		return DataObjectShare.getData(Data_Config_Info.class);
	}

	/**
	 * Returns "" when no member exists; otherwise resolves the member's community id through the
	 * int overload.
	 */
	public String getXiaoquConfigInfoXiaoquName() {
		if (getInstance().getCurrentMember() == null) {
			return "";
		}
		try {
			return getXiaoquConfigInfoXiaoquName(getInstance().getCurrentMember().getHandleXiaoqu_id());

		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Parses the id as a decimal integer, e.g. "12" looks up 12, while "abc" prints the error and
	 * returns "".
	 */
	public String getXiaoquConfigInfoXiaoquName(String xiaoqu_id) {
		try {
			return getXiaoquConfigInfoXiaoquName(Integer.valueOf(xiaoqu_id).intValue());
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Loads the config from storage if needed, then scans the community list for the first
	 * matching id; with entries {3,"A"} and {5,"B"}, id 5 returns "B". Any exception, such as no
	 * stored config, and any id without a match both give "".
	 */
	public String getXiaoquConfigInfoXiaoquName(int xiaoqu_id) {
		try {
			if (data_config_info == null) {
				data_config_info = DataObjectShare.getData(Data_Config_Info.class);
			}
			for (Data_Config_Info.Result.Xiaoqu_info xiaoqu_info : data_config_info.result.xiaoqu_info) {
				DebugLog.d("value", xiaoqu_info.xiaoqu_id + " " + xiaoqu_info.xiaoqu_name);
				if (xiaoqu_info.xiaoqu_id == xiaoqu_id) {
					return xiaoqu_info.xiaoqu_name;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The callback runs synchronously when a config is in memory or storage, otherwise later when
	 * the request finishes. On success the parsed config is saved before the callback; any other
	 * status calls back with null.
	 */
	public void getXiaoquConfigInfo(final AsyncGetData<Data_Config_Info> data) {
		data_config_info = getXiaoquConfigInfo();
		if (data_config_info != null) {
			data.get(data_config_info);
		} else {
			Http_Config_Info request = new Http_Config_Info();

			TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Config_Info>() {

				@Override
				public void onFinish(GsonParse<Data_Config_Info> parse) {
					switch (parse.getStatus()) {
					case SUSSCESS:
						getInstance().saveXiaoquConfigInfo(parse.getGson());
						data.get(parse.getGson());
						break;
					default:
						data.get(null);
						break;
					}
				}

			}).startTask(org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service.Android);
		}

	}

	/**
	 * Receives a result that may arrive on the calling thread or later from a finished task,
	 * depending on the method.
	 */
	public static interface AsyncGetData<T> {
		public void get(T t);
	}

	/**
	 * The return value is the cached JSON at call time, so it is null while a request is still
	 * running. With no cache and no member the callback gets null at once; with a cache it gets
	 * the cached string.
	 */
	public String getXiaoquInfo(final AsyncGetData<String> callback) {
		if (data_xiaoqu_info == null && getCurrentMember() == null) {
			callback.get(null);
		} else if (data_xiaoqu_info == null) {
			getXiaoQuInfoRequest().setOnFinishListen(new TaskOnFinishListen() {

				@Override
				public void onFinish(Task task) {
					// Success needs both no exception and a non-null result; the JSON is cached in
					// the field before the callback runs.
					if (task.getException() == null && task.getResult() != null) {
						data_xiaoqu_info = task.getResult().toString();
						callback.get(task.getResult().toString());
					} else {
						callback.get(null);
					}
				}
			}).startTask(org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service.Android);
		} else {
			callback.get(data_xiaoqu_info);
		}
		return data_xiaoqu_info;
	}

	/**
	 * Parsed community info, filled by the network callbacks below and by storage in
	 * getXiaoquInfoBeanAsyn.
	 */
	private Data_XiaoQu_info bean_xiaoqu_info;

	/**
	 * Returns null without ever calling the callback when nobody is logged in. Priority is the
	 * parsed bean, then the cached JSON parsed from the root path "$.", then a network request; a
	 * failed request never calls the callback and the result is not persisted.
	 */
	public String getXiaoquInfoBean(final AsyncGetData<Data_XiaoQu_info> callback) {
		if (getCurrentMember() == null) {
			return null;
		}
		if (bean_xiaoqu_info != null) {
			callback.get(bean_xiaoqu_info);
		} else if (data_xiaoqu_info != null) {
			callback.get(JsonPathGeneric.getGeneric(data_xiaoqu_info, "$.", Data_XiaoQu_info.class));
		} else {
			Http_OtherXiaoQuInfo request = new Http_OtherXiaoQuInfo();
			request.xiaoqu_id = getCurrentMember().getHandleXiaoqu_id();
			TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_XiaoQu_info>() {

				@Override
				public void onFinish(GsonParse<Data_XiaoQu_info> parse) {
					switch (parse.getStatus()) {
					case SUSSCESS:
						bean_xiaoqu_info = parse.getGson();
						callback.get(parse.getGson());
						break;
					default:
						break;
					}
				}

			}).startTask(org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service.Android);
		}
		return data_xiaoqu_info;
	}
	public Data_XiaoQu_info  getXiaoquInfoBeanInShare(){
		return  DataObjectShare.getData(Data_XiaoQu_info.class);
	}
	
	/**
	 * The callback can run up to three times: from memory or cached JSON, from storage if the bean
	 * is still null (possibly passing null), and again when the network request succeeds. The
	 * request is sent on every call, even when data was already delivered.
	 */
	public String getXiaoquInfoBeanAsyn(final AsyncGetData<Data_XiaoQu_info> callback) {
		if (getCurrentMember() == null) {
			return null;
		}
		MemoryCache.getInstance().getXiaoquInfoBeanInShare();
		if (bean_xiaoqu_info != null) {
			callback.get(bean_xiaoqu_info);
		} else if (data_xiaoqu_info != null) {
			callback.get(JsonPathGeneric.getGeneric(data_xiaoqu_info, "$.", Data_XiaoQu_info.class));
		}
		if(bean_xiaoqu_info==null){
			bean_xiaoqu_info = getXiaoquInfoBeanInShare();
			callback.get(bean_xiaoqu_info);
		}
		com.community.custom.android.request.Http_OtherXiaoQuInfo request = new com.community.custom.android.request.Http_OtherXiaoQuInfo();
		// The request flag is normalized to 1 or 0 whatever the member's value is.
		if(getInstance().getCurrentMember().getXiaoqu_family_id_type() == 1){
			request.xiaoqu_family_id_type=1;
		}else{
			request.xiaoqu_family_id_type=0;
		}
		request.xiaoqu_id = getCurrentMember().getHandleXiaoqu_id();
		TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_XiaoQu_info>() {

			@Override
			public void onFinish(GsonParse<Data_XiaoQu_info> parse) {
				switch (parse.getStatus()) {
				case SUSSCESS:
					bean_xiaoqu_info = parse.getGson();
					// Persisting here is what lets the storage fallback above return data on a
					// later launch.
					DataObjectShare.save(bean_xiaoqu_info);
					callback.get(parse.getGson());
					break;
				default:
					break;
				}
			}

		}).startTask(org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service.Android);
		return data_xiaoqu_info;
	}

	/**
	 * Delivers the cached or stored list at once; otherwise fetches, saves and then calls back,
	 * and a failed request never calls the callback.
	 */
	public void getData_Banner_list(final AsyncGetData<Data_Banner_list> callback) {
		if (MemoryCache.getInstance().getBannerList() == null) {
			Http_BannerList request = new Http_BannerList();
			TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Banner_list>() {

				@Override
				public void onFinish(GsonParse<Data_Banner_list> parse) {
					switch (parse.getStatus()) {
					case SUSSCESS:
						Data_Banner_list list = parse.getGson();
						MemoryCache.getInstance().saveBannerList(list);
						callback.get(list);
						break;
					default:
						break;
					}
				}

			}).startTask(org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service.Android);
		} else {
			callback.get(MemoryCache.getInstance().getBannerList());
		}
	}

	/**
	 * Checks the per-id map under its lock; on a miss the returned task checks the map again
	 * inside execute and fills it. The single-community field data_xiaoqu_info is not touched.
	 */
	public void getXiaoquInfo(int xiaoqu_id, final AsyncGetData<String> callback) {
		String cached;
		synchronized (xiaoquinfo_map) {
			cached = xiaoquinfo_map.get(xiaoqu_id);
		}
		if (cached == null) {
			getXiaoQuInfoRequest(xiaoqu_id).setOnFinishListen(new TaskOnFinishListen() {

				@Override
				public void onFinish(Task task) {
					if (task.getException() == null && task.getResult() != null) {
						callback.get(task.getResult().toString());
					} else {
						callback.get(null);
					}
				}
			}).startTask(org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service.Android);
		} else {
			callback.get(cached);
		}
	}

	/**
	 * Requires a current member, because the community id is read from it while building the task.
	 * The message is sent when the task is built, before it runs. The task is returned unstarted;
	 * execute uses the stored JSON if it is non-empty and fetches and stores it only otherwise, so
	 * once stored the network is not called again.
	 */
	public Task getXiaoQuInfoRequest() {
		TaskMessageCenter.send(TaskMessage.UPDATA_XIAOQU_INFO);
		Http_OtherXiaoQuInfo request = new Http_OtherXiaoQuInfo();
		request.xiaoqu_id = getInstance().getCurrentMember().getHandleXiaoqu_id();

		return new TaskImp() {
			private String json;

			@Override
			public Object execute(Task task) throws Exception {
				json = DataShare.get(DataShare.Data.pro_xiaoquinfo);
				if (json == null || "".equals(json)) {
					json = new HttpRequest().sendGet((String) task.getParameter());
					DataShare.save(DataShare.Data.pro_xiaoquinfo, json);
				}
				return json;
			}

		}.setParameter(request.getFullUrlToString());
	}

	/**
	 * Same pattern as getXiaoQuInfoRequest, but for pay-repair timing, with its own stored JSON
	 * and update message; a current member is also required.
	 */
	public Task getXiaoQuInfoPayRequest() {
		TaskMessageCenter.send(TaskMessage.UPDATA_PAYODER_INFO);
		Http_PayRepair_Time request = new Http_PayRepair_Time();
		request.xiaoqu_id = getInstance().getCurrentMember().getHandleXiaoqu_id();

		return new TaskImp() {
			private String json;

			@Override
			public Object execute(Task task) throws Exception {
				json = DataShare.get(DataShare.Data.pro_payRepairinfo);
				if ((json == null || "".equals(json))) {
					json = new HttpRequest().sendGet((String) task.getParameter());
					DataShare.save(DataShare.Data.pro_payRepairinfo, json);
				}
				return json;
			}

		}.setParameter(request.getFullUrlToString());
	}

	/**
	 * Like getXiaoQuInfoRequest, but for any community id and cached only in xiaoquinfo_map; an
	 * empty string counts as a miss and triggers a fetch.
	 */
	public Task getXiaoQuInfoRequest(int xiao_id) {
		Http_OtherXiaoQuInfo request = new Http_OtherXiaoQuInfo();
		request.xiaoqu_id = xiao_id;
		return new TaskImp() {
			private String json;

			@Override
			public Object execute(Task task) throws Exception {
				synchronized (xiaoquinfo_map) {
					json = xiaoquinfo_map.get(xiao_id);
				}
				if (json == null || "".equals(json)) {
					json = new HttpRequest().sendGet((String) task.getParameter());
					synchronized (xiaoquinfo_map) {
						xiaoquinfo_map.put(xiao_id, json);
					}
				}
				return json;
			}

		}.setParameter(request.getFullUrlToString());
	}

	/**
	 * Only the instance reference is dropped; the static action status and member map survive, and
	 * stored data remains for the next instance to reload.
	 */
	public static void clean() {
		mCache = null;
	}

	/**
	 * Loaded lazily from storage on the first call and kept in the field after that.
	 */
	public Data_Ticket_Info getDataTicketInfo() {
		if (data_ticket_info == null) {
			data_ticket_info = DataObjectShare.getData(Data_Ticket_Info.class);
		}
		return data_ticket_info;
	}

	public Data_Ticket_Info saveDataTicketInfo(Data_Ticket_Info data_Ticket_Info) {
		data_ticket_info = data_Ticket_Info;
		DataObjectShare.save(data_ticket_info);
		return data_ticket_info;
	}

	/**
	 * A stored list goes to the callback at once and is then refreshed from the network, so the
	 * callback can fire twice. Without a stored list it fires only when the request succeeds.
	 */
	public void getTopic_Class_List(final AsyncGetData<Data_Class_List> getData) {

		Data_Class_List list = DataObjectShare.getData(Data_Class_List.class);

		if (list == null) {
			Http_Topic_Class_List request = new Http_Topic_Class_List();
			TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Class_List>() {

				@Override
				public void onFinish(GsonParse<Data_Class_List> parse) {
					switch (parse.getStatus()) {
					case SUSSCESS:
						DataObjectShare.save(parse.getGson());
						getData.get(parse.getGson());
						break;
					default:
						break;

					}
				}
			}).startTask(org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service.Android);
		} else {
			getData.get(list);
			Http_Topic_Class_List request = new Http_Topic_Class_List();
			TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(request.getFullUrlToString()).setOnFinishListen(new GsonParse<Data_Class_List>() {

				@Override
				public void onFinish(GsonParse<Data_Class_List> parse) {
					switch (parse.getStatus()) {
					case SUSSCESS:
						DataObjectShare.save(parse.getGson());
						getData.get(parse.getGson());
						break;
					default:
						break;
					}
				}
			}).startTask(org.jaltafen.utils.android.task.async.http.TaskServiceFactory.Service.Android);
		}

	}

}
