/*
 * Builds and runs CRUD SQL for plain entities by reflection: table() names the table, fields()
 * lists the mapped fields, and columns() turns non-null values into an ordered COLUMN-to-value
 * map. Each statement uses that map for both its text and its named parameters, so null properties
 * never reach the SQL.
 */
package com.galnonor.common.sql;

import com.galnonor.persistence.sql.SqlMap;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * 实体的增删改查：类对应同名表（或其静态字段 TABLE 所指的表），主键为 表_ID，属性对应 表_属性 列。
 * 静态与 transient 属性（如分页）不是列。
 */
public class GavelSql {

	/**
	 * 按主键查询，未找到时为 null
	 */
	public static <T> T selectEntityByKey(Class<T> cls, String id) {
		return select(cls, Map.of(table(cls) + "_ID", id));
	}

	/**
	 * 按样例中非空的属性查询第一条，未找到时为 null
	 */
	@SuppressWarnings("unchecked")
	public static <T> T selectEntity(T example) {
		// If every property of the example is null, the condition is empty and the first row of
		// the whole table is returned.
		return select((Class<T>) example.getClass(), columns(example));
	}

	/**
	 * 以新的主键新增，空属性取列的默认值
	 */
	public static void insertEntity(Object entity) {
		try {
			// The entity must declare or inherit a field named id, or orElseThrow fails; any id
			// already set is overwritten with a dashless UUID.
			Field id = fields(entity.getClass()).stream().filter(f -> f.getName().equals("id")).findFirst().orElseThrow();
			id.set(entity, UUID.randomUUID().toString().replace("-", ""));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		Map<String, Object> columns = columns(entity);
		SqlMap sqlMap = new SqlMap();
		sqlMap.append("insert into " + table(entity.getClass()) + " (" + String.join(", ", columns.keySet()) + ")");
		sqlMap.append("values (" + columns.keySet().stream().map(c -> ":" + c).collect(Collectors.joining(", ")) + ")");
		columns.forEach(sqlMap::setParamValue);
		sqlMap.execute();
	}

	/**
	 * 按主键修改非空的属性
	 */
	public static void updateEntity(Object entity) {
		String key = table(entity.getClass()) + "_ID";
		Map<String, Object> columns = columns(entity);
		// The key column is left out of SET but is still bound below for WHERE; when no other
		// property is non-null, nothing is updated.
		String sets = columns.keySet().stream().filter(c -> !c.equals(key)).map(c -> c + " = :" + c).collect(Collectors.joining(", "));
		if (sets.isEmpty()) {
			return;
		}
		SqlMap sqlMap = new SqlMap();
		sqlMap.append("update " + table(entity.getClass()) + " set " + sets);
		sqlMap.append("where " + key + " = :" + key);
		columns.forEach(sqlMap::setParamValue);
		sqlMap.execute();
	}

	public static void deleteEntityByKey(Class<?> cls, String id) {
		SqlMap sqlMap = new SqlMap();
		sqlMap.append("delete from " + table(cls) + " where " + table(cls) + "_ID = :id");
		sqlMap.setParamValue("id", id);
		sqlMap.execute();
	}

	/**
	 * 类的列属性，父类的在前
	 */
	public static List<Field> fields(Class<?> cls) {
		// Recursion stops at the class just below Object, so superclass fields come first; for
		// example, FilesVO yields Attachment's fields and then dir.
		List<Field> fields = cls.getSuperclass() == Object.class ? new ArrayList<>() : fields(cls.getSuperclass());
		for (Field field : cls.getDeclaredFields()) {
			// Static constants such as TABLE and transient paging fields are skipped;
			// setAccessible lets private Lombok fields be read and written.
			if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static <T> T select(Class<T> cls, Map<String, Object> where) {
		SqlMap sqlMap = new SqlMap();
		// 1=1 lets every condition start with and; an empty map matches all rows.
		sqlMap.append("select * from " + table(cls) + " where 1=1");
		where.forEach((column, value) -> {
			sqlMap.append("  and " + column + " = :" + column);
			sqlMap.setParamValue(column, value);
		});
		List<T> list = sqlMap.query(cls);
		return list.isEmpty() ? null : list.get(0);
	}

	private static Map<String, Object> columns(Object entity) {
		Map<String, Object> columns = new LinkedHashMap<>();
		try {
			for (Field field : fields(entity.getClass())) {
				Object value = field.get(entity);
				if (value != null) {
					// The column name is the table, an underscore and the upper-case field name;
					// for example, Folder.pid becomes FOLDER_PID.
					columns.put(table(entity.getClass()) + "_" + field.getName().toUpperCase(), value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return columns;
	}

	private static String table(Class<?> cls) {
		try {
			// getField also finds a public TABLE inherited from a superclass; when there is none,
			// the upper-case simple name is used, so Folder gives FOLDER.
			return (String) cls.getField("TABLE").get(null);
		} catch (ReflectiveOperationException e) {
			return cls.getSimpleName().toUpperCase();
		}
	}
}
