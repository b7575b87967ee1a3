/*
 * Stores Serializable objects as Base64 text in one AndroidShare store named "DataObject", keyed
 * by each object's fully qualified class name, and also keeps plain string pairs in the same
 * store. init(Context) must run before any other static call, because getInstance throws while no
 * context is set and the single instance opens its store with that context. Every static method
 * goes through that one instance, so an object and a raw string saved under the same key overwrite
 * each other.
 */
package app.project.android.share;

import android.content.Context;

import app.project.data.constant.HttpValue;

import java.io.Serializable;

import org.jaltafen.utils.android.data.save.AndroidShare;
import org.jaltafen.utils.myjava.reflection.SerialbleTools;

import utils.android.tools.debug.DebugToast;

/**
 * SharedPreferences辅助类，
 * 使用方法：先调用init(Context); 加载，
 * 在需要时使用
 * 如：
 * 	DataObjectShare.save(value<Serializable>);
 * 	Serializable value = DataObjectShare.getData(Class);
 * */
public class DataObjectShare {
	
	// 静态属性
	private static Context context;
	private static String filename = "DataObject";
	private static DataObjectShare dataObjectShare;

	private AndroidShare share ;

	// 初始化方法
	public static void init(Context context){
		DataObjectShare.context = context;
	}
	
	// 构造方法
	public DataObjectShare(){
		share = new AndroidShare(context, filename);
	}
	
	// 获取该对象
	public static DataObjectShare getInstance(){
		if(context == null){
			throw new RuntimeException("context must no null");
		}
		// Built on the first call and reused, so calling init again later changes the context
		// field but not the store already opened.
		return dataObjectShare == null ? dataObjectShare = new DataObjectShare() : dataObjectShare;
	}
	
	public static void clear(){
		DataObjectShare.getInstance().share.clear(context,filename);
	}
	
	public static boolean save(Serializable object){
		try {
			// The key is the runtime class, so a subclass instance is stored under its own name
			// and getData(superclass) will not find it.
			DataObjectShare.getInstance().share.put(object.getClass().getName(), SerialbleTools.writeObjectByBase64(object));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public static void save(String key , String value){
		DataObjectShare.getInstance().share.put(key, value);
	}
	
	public static String get(String ke){
		return DataObjectShare.getInstance().share.get(ke);
	}
	
	public static <T> T getData(Class<T> cla){
		try {
			// Decoding or cast failures are caught below and become null, with a toast only in
			// debug mode.
			return cla.cast(SerialbleTools.readObjectByBase64(DataObjectShare.getInstance().share.get(cla.getName())));
		} catch (Exception e) {
			e.printStackTrace();
			if(HttpValue.isDebug()){
				DebugToast.show(e.getClass().getSimpleName() +" ");
			}
			return null;
		}
	}
	
	public static boolean clean(Class<?> cla){
		// Overwrites the class key with an empty string instead of removing it, and always reports
		// true.
		DataObjectShare.getInstance().share.put(cla.getName(), "");
		return true;
	}
	
}
