/*
 * Builds WHERE fragments; the multi-value forms inline quoted literals rather than bound
 * parameters.
 */
package com.galnonor.persistence.sql;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * SQL 条件拼接
 */
public class SqlUtil {

	/**
	 * 等于条件 COL = :COL；以逗号分隔的多个值时为 in 列表
	 */
	public static String getWhereSql(String column, String value) {
		if (value.contains(",")) {
			// Example: a, b yields COL in ('a','b'); values are trimmed and single quotes are
			// doubled.
			return column + " in (" + quote(value.split(",")) + ")";
		}
		// The caller must bind a parameter named after the column.
		return column + " = :" + column;
	}

	/**
	 * 不等于条件，以空格开头
	 */
	public static String getWhereNotEqualSql(String column, Object[] values) {
		return " " + column + " not in (" + quote(values) + ")";
	}

	private static String quote(Object[] values) {
		return Arrays.stream(values).map(v -> "'" + String.valueOf(v).trim().replace("'", "''") + "'").collect(Collectors.joining(","));
	}
}
