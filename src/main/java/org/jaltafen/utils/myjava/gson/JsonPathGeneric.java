/*
 * Parses a JSON string, walks a dot-separated path from the root to one node, and converts that
 * node with Gson into the requested type. The constructors keep the result for getObject, while
 * the static helpers return it directly; both go through select.
 */
package org.jaltafen.utils.myjava.gson;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

import org.jaltafen.utils.myjava.reflection.GenericityUtils;

/**
 * 按路径取出 json 的一部分再转为对象，路径形如 "$.result"、"$.result.price"；"$." 或 null 为整个文档
 */
public class JsonPathGeneric<T> {
	private T object;

	/**
	 * 目标为 String 而节点不是单个值时，取节点的 json 文本
	 */
	@SuppressWarnings("unchecked")
	public JsonPathGeneric(Type type, String json, String path) {
		JsonElement node = select(json, path);
		// For {"a":{"b":1}}, path "$.a" and type String, the node is an object, so the result is
		// its text {"b":1}; primitives and null go to Gson.
		object = type == String.class && node != null && !node.isJsonPrimitive() ? (T) node.toString() : (T) new Gson().fromJson(node, type);
	}

	/**
	 * 类型取自 typeOwner 父类的第一个泛型参数，如 new GsonParse&lt;Data&gt;(){}
	 */
	public JsonPathGeneric(Object typeOwner, String json, String path) {
		this(GenericityUtils.getSuperClassGenricType(typeOwner.getClass(), 0), json, path);
	}

	public T getObject() {
		return object;
	}

	public static <G> G getGeneric(String json, String path, Class<G> cls) {
		return new Gson().fromJson(select(json, path), cls);
	}

	public static String getGenericInString(String json, String path) {
		return getGeneric(json, path, String.class);
	}

	public static int getGenericInInteger(String json, String path) {
		return getGeneric(json, path, Integer.class);
	}

	/**
	 * 路径上缺少的节点返回 null
	 */
	private static JsonElement select(String json, String path) {
		JsonElement node = JsonParser.parseString(json);
		if (path == null) {
			return node;
		}
		// The leading "$" and an optional dot are stripped, so "$.result.price" gives keys result
		// and price; "$." leaves one empty key, which is skipped, returning the root.
		for (String key : path.replaceFirst("^\\$\\.?", "").split("\\.")) {
			if (node == null || key.isEmpty()) {
				continue;
			}
			// An array or primitive met on the path makes the node null, and later keys are
			// skipped.
			node = node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
		}
		return node;
	}
}
