/*
 * Keeps string values in one AndroidShare store named "lxz", with keys taken from Data constant
 * names, optionally followed by an id, or from raw strings. init(Context) must run before any save
 * or get, since every other method uses the static share it sets; it opens the store once and
 * later calls return that same store. The get overloads that take a default return it whenever the
 * stored value is null.
 */
package app.project.android.share;

import android.content.Context;

import org.jaltafen.utils.android.data.save.AndroidShare;

/**
 * SharedPreferences辅助类，
 * 使用方法：先调用init(Context); 加载，
 * 在需要时使用save(Data data , String value  ); 这样来存储数据
 * 此后，在任何地方可使用 get(Data data ); 来获取数据
 * 实现原理：通过泛型值，如
 * data = Data.userName 那么Data.userName.name()便可被转换成字符串 "userName",然后便可实现自定义数据存储
 * */
public class DataShare {
	
	// 静态属性
	static int notice_warning = 0xc6;
	static int timing = 0xc7;
	static AndroidShare share ;
	static String filename = "lxz";
	
	/**
	 * 枚举，用于用户信息的存储，不要删除
	 * */
	public enum Data{
		pro_message_count,      //私信总人数
		pro_redPoint_gonggao_count,      //公告
		pro_xiaoquinfo ,        //小区信息
		pro_payRepairinfo, 		// 缴费
		pro_payRepairtime ,     // 上次缴费时间
		pro_redPoint_pingluen_count,		//评论条数
		pro_wuye_data ,
		pro_wuye_shaop_data,
		pro_parkpay_data ,
		pro_express_message,
		pro_square_info,		//广场纪录（也就是广场最后一次留有痕迹的状态）
		pro_complaint_info,			//投诉纪录
		pro_complaint_bar,			//投诉条数纪录
		pro_wach_detail ,
		pro_topicRelease_title,   	//写话题的标题
		pro_topicRelease_content,   //写话题的内容
		pro_topicRelease_imgs,		//写话题的封面
		pro_topicRelease_class, 	//写话题分类
		// 临时凭证
		pro_temp_user_xiaoquid,//开门的userxiaoquid暂时存储字段
		pro_temp_user_name,//开门的username暂时存储字段
		pro_notifactionId,//是实时视频通知id
		pro_last_openlock_http_result,//最后一次开门操作http返回值
		pro_tag,
	}
	
	public static AndroidShare init(Context context){
		return  share == null ? share = new AndroidShare(context,filename) : share;
	}

	public static void save(Data data , String value){
		share.put(data.name(), value);
	}
	/**
	 * The write runs on a new thread and the caller does not wait for it, so a get straight after
	 * may still see the earlier value.
	 */
	public static void saveInBackground(final Data data,final String value){
		new Thread(){public void run() {
			share.put(data.name(), value);
		};}.start();
	}
	public static void save(String data , String value){
		share.put(data, value);
	}
	public static String get(Data data){
		return (String) share.get(data.name());
	}
	public static void save(Data data , String id, String value){
		// Key example: Data.pro_tag with id "7" is stored under "pro_tag7".
		save(data.name()+id, value);
	}
	public static String get(Data data , String id, String value ){
		// Reads the same name-plus-id key as the save above, falling back to an empty string; the
		// third parameter is not read.
		return (String) get(data.name()+id,"");
	}
	public static String get(String data , String errorvalue){
		return share.get(data) == null ? errorvalue : (String) share.get(data);
	}
	//error的值为当value不存在的时候，返回error的值
	public static String get(Data data , String errorvalue){
		return share.get(data.name()) == null ? errorvalue : (String) share.get(data.name());
	}
	public static void clear(){
		share.clear();
	}
	
}
