// Stand-in for the KJFrame database library (not served): stores beans in SQLite, one table per class named by its full name with '.' replaced by '_'.
package org.kymjs.aframe.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.kymjs.aframe.database.annotate.Id;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Columns are the bean's non-static int, long, double, boolean and String fields; the @Id
 * field is the row id, set on save. Where strings are SQL fragments put after WHERE.
 */
public class KJDB {
	/**
	 * Fields of other types, such as float and Date, get no column and are neither saved nor read
	 * here, while KJDB stores those too.
	 */
	private static final List<Class<?>> TYPES = Arrays.<Class<?>>asList(int.class, Integer.class, long.class, Long.class,
			double.class, Double.class, boolean.class, Boolean.class, String.class);
	private final SQLiteDatabase db;
	private final Set<Class<?>> checked = new HashSet<Class<?>>();

	private KJDB(SQLiteDatabase db) {
		this.db = db;
	}

	public static KJDB create(Context context) {
		return new KJDB(context.openOrCreateDatabase("kjdb.db", Context.MODE_PRIVATE, null));
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	/** Creates the tables of these classes that do not exist yet. */
	public void checkDb(List<Class> classes) {
		for (Class c : classes) {
			table(c);
		}
	}

	public void save(Object bean) {
		Field id = idField(bean.getClass());
		long row = db.insertOrThrow(table(bean.getClass()), null, values(bean));
		try {
			if (id.getType() == long.class || id.getType() == Long.class) {
				id.set(bean, row);
			} else {
				id.set(bean, (int) row);
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public void update(Object bean) {
		db.update(table(bean.getClass()), values(bean), idField(bean.getClass()).getName() + "=?", new String[] { idOf(bean) });
	}

	public void delete(Object bean) {
		db.delete(table(bean.getClass()), idField(bean.getClass()).getName() + "=?", new String[] { idOf(bean) });
	}

	public void deleteByWhere(Class<?> clazz, String where) {
		db.execSQL("DELETE FROM " + table(clazz) + " WHERE " + where);
	}

	public void cleanTable(Class<?> clazz) {
		db.execSQL("DELETE FROM " + table(clazz));
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, "SELECT * FROM " + table(clazz));
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String where) {
		return query(clazz, "SELECT * FROM " + table(clazz) + " WHERE " + where);
	}

	private <T> List<T> query(Class<T> clazz, String sql) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.rawQuery(sql, null);
		try {
			while (cursor.moveToNext()) {
				T bean = clazz.getDeclaredConstructor().newInstance();
				for (Field f : columns(clazz)) {
					int i = cursor.getColumnIndex(f.getName());
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == String.class) {
						f.set(bean, cursor.getString(i));
					} else if (t == int.class || t == Integer.class) {
						f.set(bean, cursor.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(bean, cursor.getLong(i));
					} else if (t == double.class || t == Double.class) {
						f.set(bean, cursor.getDouble(i));
					} else {
						f.set(bean, cursor.getInt(i) != 0);
					}
				}
				list.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The table name; the table is created on first use. */
	private synchronized String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		if (checked.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
			for (Field f : columns(clazz)) {
				Class<?> t = f.getType();
				String type = t == String.class ? "TEXT" : t == double.class || t == Double.class ? "REAL" : "INTEGER";
				sql.append(f.getName()).append(' ').append(f.isAnnotationPresent(Id.class) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : type).append(',');
			}
			sql.setCharAt(sql.length() - 1, ')');
			db.execSQL(sql.toString());
		}
		return name;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			Class<?> t = f.getType();
			if (!Modifier.isStatic(f.getModifiers()) && TYPES.contains(t)) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Field idField(Class<?> clazz) {
		for (Field f : columns(clazz)) {
			if (f.isAnnotationPresent(Id.class)) {
				return f;
			}
		}
		// A class with no @Id field fails here, whereas KJDB falls back to a field named id or
		// _id.
		throw new IllegalArgumentException(clazz.getName() + " has no @Id field");
	}

	private static String idOf(Object bean) {
		try {
			return String.valueOf(idField(bean.getClass()).get(bean));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static ContentValues values(Object bean) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(bean.getClass())) {
				Object v = f.get(bean);
				if (f.isAnnotationPresent(Id.class)) {
					continue;
				} else if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					values.put(f.getName(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}
}
