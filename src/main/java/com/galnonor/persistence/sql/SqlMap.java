/*
 * Collects SQL lines and named parameters, then runs them through a static
 * NamedParameterJdbcTemplate that Init receives from Spring. query scans every result row, maps
 * only the rows within the page onto the target class through fastjson, and records the total.
 */
package com.galnonor.persistence.sql;

import com.alibaba.fastjson.JSONObject;
import com.galnonor.common.utils.StringUtils;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * 命名参数 SQL：逐行拼接语句，分页查询，结果按列名映射到对象
 */
public class SqlMap {

	private static NamedParameterJdbcTemplate jdbc;

	private final StringBuilder sql = new StringBuilder();
	private final Map<String, Object> params = new HashMap<>();
	private Integer pageNo;
	private Integer rowCount;
	private RecordSet<?> recordSet;

	/**
	 * 启动时取得数据源
	 */
	@Component
	static class Init {
		/**
		 * SqlMap itself is not a bean, so this is its only source of the template.
		 */
		Init(NamedParameterJdbcTemplate template) {
			jdbc = template;
		}
	}

	/**
	 * 追加一行 SQL
	 */
	public void append(String line) {
		sql.append(line).append('\n');
	}

	public void setParamValue(String name, Object value) {
		params.put(name, value);
	}

	/**
	 * 页码，从 1 开始
	 */
	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * 每页行数，为空时不分页
	 */
	public void setRowCount(Integer rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * 查询：列名第一个下划线之后的部分对应对象的属性（不区分大小写）
	 *
	 * @return 本页记录，连同总数保存在记录集中
	 */
	public <T> List<T> query(Class<T> cls) {
		boolean paged = rowCount != null && rowCount > 0;
		// Example: pageNo 3 with rowCount 10 gives first 20 and last 30, so rows 20 to 29 are
		// kept; a null pageNo, or one below 2, starts at 0.
		long first = paged && pageNo != null && pageNo > 1 ? (long) (pageNo - 1) * rowCount : 0;
		long last = paged ? first + rowCount : Long.MAX_VALUE;
		List<T> rows = new ArrayList<>();
		long[] total = {0};
		jdbc.query(sql.toString(), params, (ResultSet rs) -> {
			// Every row is counted, so total is the full match count even when only one page is
			// mapped.
			if (total[0] >= first && total[0] < last) {
				JSONObject data = new JSONObject();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					String label = rs.getMetaData().getColumnLabel(i);
					// The label is cut at its underscore and lower-cased, so FILEHIST_CJSJ becomes
					// cjsj; a label without an underscore is only lower-cased.
					data.put((label.contains("_") ? StringUtils.substringAfter(label, "_") : label).toLowerCase(), rs.getObject(i));
				}
				rows.add(data.toJavaObject(cls));
			}
			total[0]++;
		});
		RecordSet<T> records = new RecordSet<>();
		records.setData(rows);
		records.setTotal(total[0]);
		// Kept for getRecordSet, which returns null until query has run.
		recordSet = records;
		return rows;
	}

	@SuppressWarnings("unchecked")
	public <T> RecordSet<T> getRecordSet() {
		return (RecordSet<T>) recordSet;
	}

	public int queryInt() {
		return jdbc.queryForObject(sql.toString(), params, Integer.class);
	}

	public int execute() {
		return jdbc.update(sql.toString(), params);
	}
}
