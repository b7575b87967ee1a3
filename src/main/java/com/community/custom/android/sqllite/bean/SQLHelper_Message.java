/*
 * Keeps notification messages for each member in a local SQL_Message table and serves the message
 * screens. None of these methods delete rows: delMessage sets is_del to 1, reading sets is_read to
 * 1, and the queries filter on these flags and on the member's user_id. saveDataMessage stores one
 * pushed message, saveDataMessageNoticeList stores a fetched batch, and getLastID gives the
 * highest stored message_id. getDistinct builds a list with the newest message of each company.
 * upReadByCompany_id marks messages read and then calls getAllUnReadList, which stores the unread
 * count in DataShare and broadcasts UPDATA_MESSAGE_COUNT.
 */
package com.community.custom.android.sqllite.bean;

import android.database.Cursor;
import android.database.DatabaseUtils;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;

import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.request.Data_Message;
import com.community.custom.android.request.Data_Message_Notice_List;
import com.community.custom.android.utils.MemoryCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;

public class SQLHelper_Message {

	/**
	 * 保存消息数据
	 * @param bean
	 */
	public static void saveDataMessage(Data_Message bean) {
		SQL_Message m = new SQL_Message();
		m.title=bean.content.title;
		m.service_type=Integer.valueOf(bean.content.service_type);
		m.show_time=bean.content.show_time;
		m.message_id=bean.content.message_id;
		// A new message starts unselected, undeleted and unread, which is what the is_read=0 and
		// is_del=0 filters below select.
		m.is_select=0;
		m.is_del=0;
		m.is_read=0;
		m.company_id=Integer.valueOf(bean.content.company_id);
		m.content=bean.content.content;
		m.company_name=bean.content.company_name;
		m.link=bean.content.link;
		m.icon_link=bean.content.icon_link;
		m.service_id=Integer.valueOf(bean.content.service_id);
		try {
			m.user_id=MemoryCache.getInstance().getCurrentMember().getUser_id();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// long_time starts as the save time and is replaced by show_time parsed as "yyyy-MM-dd
		// HH:mm:ss". A show_time such as "12:30" fails to parse, so the save time is kept.
		m.long_time=System.currentTimeMillis();
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			m.long_time=format.parse(bean.content.show_time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		BaseApplication.Companion.getDb().save(m);
	}

	/**
	 * 查询该服务的未读消息，并将最新一条标为已读
	 * @param serviceType service_id
	 */
	public static List<SQL_Message> sendUnReadByServiceID(int serviceType) {
		// The member lookup sits outside any try block, so its exceptions reach the caller. Only
		// the newest row (highest message_id) is marked read, and it is the same object as element
		// 0 of the returned list, which therefore shows is_read 1. The parameter is matched
		// against service_id.
		List<SQL_Message> list = BaseApplication.Companion.getDb().findAllByWhere(SQL_Message.class, " is_read=0 and is_del=0 and service_id="+serviceType+" and user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id()+"  order by message_id desc ");
		if(list!=null&&!list.isEmpty()){
			SQL_Message sql_Message = list.get(0);
			sql_Message.is_read=1;
			BaseApplication.Companion.getDb().update(sql_Message);
		}
		return list;
	}

	/**
	 * 查询数据库中最大的id
	 */
	public static int getLastID() {
		try {
			// "limit 1 Offset 0" keeps only the top row. With no rows, list.get(0) throws and is
			// caught, so 0 is returned, as it is when the member lookup fails.
			List<SQL_Message> list = BaseApplication.Companion.getDb().findAllByWhere(SQL_Message.class, " 1=1 and user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id()+" order by message_id desc limit 1 Offset 0");
			DebugLog.d("sql","message_id:"+list.get(0).message_id);
			return list.get(0).message_id;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 保存消息列表
	 * @param bean
	 */
	public static synchronized void saveDataMessageNoticeList(Data_Message_Notice_List bean) {
		DebugLog.d("sql","save"+bean.result.size());
		for (Iterator<Data_Message_Notice_List.Result> it = bean.result.iterator(); it.hasNext();) {
			Data_Message_Notice_List.Result r = it.next();
			// Pulls under way at once bring the same messages: each is stored, and counted by the
			// callers, once.
			if (DatabaseUtils.queryNumEntries(BaseApplication.Companion.getDb().getDb(), "com_community_custom_android_sqllite_bean_SQL_Message",
					"message_id=? and user_id=?", new String[] { "" + r.message_id, "" + MemoryCache.getInstance().getCurrentMember().getUser_id() }) > 0) {
				it.remove();
				continue;
			}
			SQL_Message m = new SQL_Message();
			m.is_del=0;
			m.is_read=0;
			m.company_id=r.company_id;
			m.company_name=r.company_name;
			m.content=r.content;
			m.link=r.link;
			m.service_id=r.service_id;
			m.service_type=r.service_type;
			m.message_id=r.message_id;
			m.show_time=r.show_time;
			m.title=r.title;
			m.icon_link=r.icon_link;
			try {
				m.user_id=MemoryCache.getInstance().getCurrentMember().getUser_id();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Same time rule as saveDataMessage: the parsed show_time wins, and the current
				// time is kept if parsing fails.
				m.long_time=System.currentTimeMillis();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				m.long_time=format.parse(r.show_time).getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			BaseApplication.Companion.getDb().save(m);
			DebugLog.d("sql","save"+m);
		}
	}

	/**
	 * 获得不同的company_id的最新一条消息列表
	 */
	public static List<SQL_Message> getDistinct() {
		List<SQL_Message> temp=new ArrayList<SQL_Message>();
		Cursor cursor = BaseApplication.Companion.getDb().getDb().rawQuery("SELECT DISTINCT company_id FROM  com_community_custom_android_sqllite_bean_SQL_Message", null);
		while (cursor.moveToNext()) {
			int company_id = cursor.getInt(cursor.getColumnIndex("company_id"));
			List<SQL_Message> list = BaseApplication.Companion.getDb().findAllByWhere(SQL_Message.class, " company_id ="+company_id+" and is_del=0 and  user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id()+"  order by message_id desc limit 1 Offset 0");
			temp.addAll(list);
		}
		cursor.close();
		Collections.sort(temp,new Comparator<SQL_Message>() {

			@Override
			public int compare(SQL_Message lhs, SQL_Message rhs) {
				try {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// Compares rhs to lhs, so a later show_time sorts first. If either time fails
					// to parse, the pair counts as equal.
					return format.parse(rhs.show_time).compareTo(format.parse(lhs.show_time));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return 0;
			}
		});
		return temp;
	}

	/**
	 * Only company_id is read from the given message. The result, newest first, includes unread
	 * rows that are not deleted.
	 */
	public static List<SQL_Message> getUnReadList(SQL_Message sql_Message) {
		List<SQL_Message> list = BaseApplication.Companion.getDb().findAllByWhere(SQL_Message.class, " is_read=0 and is_del=0 and company_id="+sql_Message.company_id+" and user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id()+"  order by message_id desc ");
		DebugLog.d("sql","unRead"+list.size());
		return list;
	}

	/**
	 * page_Size acts as the page index and count as the page size. page_Size 2 with count 10 gives
	 * "Limit 20,10", which returns rows 21 to 30. Any error yields an empty list.
	 */
	public static List<SQL_Message> getUnDelList(int company_id, int page_Size, int count) {
		try {
			List<SQL_Message> list = BaseApplication.Companion.getDb().findAllByWhere(SQL_Message.class, " is_del=0 and company_id="+company_id+" and user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id()+"  order by message_id desc Limit "+page_Size*count+","+count);
			DebugLog.d("sql","unDel"+list.size());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<SQL_Message>();
	}
	
	/**
	 * Returns every visible message of the company, with no paging.
	 */
	public static List<SQL_Message> getUnDelList(int company_id) {
		try {
			List<SQL_Message> list = BaseApplication.Companion.getDb().findAllByWhere(SQL_Message.class, " is_del=0 and company_id="+company_id+" and user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id()+"  order by message_id desc ");
			DebugLog.d("sql","unDel"+list.size());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArrayList<SQL_Message>();
	}

	/**
	 * Each row is updated one at a time. The recount afterwards refreshes the stored unread total
	 * and the badge.
	 */
	public static void upReadByCompany_id(int company_id) {
		List<SQL_Message> list = BaseApplication.Companion.getDb().findAllByWhere(SQL_Message.class, " company_id="+company_id+"  and is_read=0 and is_del=0 and user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id()+" ");
		for (SQL_Message sql_message : list) {
			sql_message.is_read=1;
			BaseApplication.Companion.getDb().update(sql_message);
		}
		getAllUnReadList();
	}
	
	/**
	 * The count covers all companies and services of the member. It is stored as a string under a
	 * key ending in the user id: for member 42 the key is pro_message_count42.
	 */
	public static void getAllUnReadList() {
		List<SQL_Message> list = BaseApplication.Companion.getDb().findAllByWhere(SQL_Message.class, " is_read=0 and is_del=0 and user_id="+MemoryCache.getInstance().getCurrentMember().getUser_id()+" ");
		int user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
		//更新首页标记的未读消息数
		int current = Integer.valueOf(DataShare.get(DataShare.Data.pro_message_count.name()+user_id, "0"));
		int update = list.size();
		DataShare.save(DataShare.Data.pro_message_count.name()+user_id, String.valueOf(update));
		//已读完的消息,就更新首页小红点
		TaskMessageCenter.send(TaskMessage.UPDATA_MESSAGE_COUNT);
	}

	/**
	 * Deletes each message in turn through delMessage, so the rows stay and only their flag
	 * changes.
	 */
	public static void delMessageList(List<SQL_Message> unDelList) {
		for (SQL_Message sql_Message : unDelList) {
			delMessage(sql_Message);
		}
	}

	/**
	 * The row is kept with is_del 1. Every query above filters is_del=0, so a deleted unread
	 * message drops out of the unread counts too.
	 */
	public static void delMessage(SQL_Message sql_Message) {
		sql_Message.is_del=1;
		BaseApplication.Companion.getDb().update(sql_Message);
	}


}
