/*
 * Reads the actual type argument at index from a class's generic superclass, as with an anonymous
 * subclass new Foo<Data>(){}; a non-generic superclass gives Object.
 */
package org.jaltafen.utils.myjava.reflection;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 泛型工具
 */
public class GenericityUtils {
	/**
	 * 父类声明的第 index 个泛型参数；父类没有泛型参数时为 Object
	 */
	public static Type getSuperClassGenricType(Class clazz, int index) {
		Type type = clazz.getGenericSuperclass();
		if (!(type instanceof ParameterizedType)) {
			return Object.class;
		}
		return ((ParameterizedType) type).getActualTypeArguments()[index];
	}
}
