/*
 * Pages FILELOG rows for a condition, filtered by optional id and file, newest creation time
 * first, and returns the page with the total count of all matches.
 */
package com.galnonor.file.dao.impl;

import com.galnonor.common.base.dao.impl.BaseDaoImpl;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.file.dao.FilelogDao;
import com.galnonor.file.vo.FilelogCondition;
import com.galnonor.file.vo.FilelogVO;
import com.galnonor.persistence.sql.RecordSet;
import com.galnonor.persistence.sql.SqlMap;
import com.galnonor.persistence.sql.SqlUtil;

import org.springframework.stereotype.Repository;

/**
 * 文件操作日志
 *
 */
@Repository("filelogDao")
public class FilelogDaoImpl extends BaseDaoImpl implements FilelogDao {

	@Override
	public RecordSet<FilelogVO> query(FilelogCondition condition) {
		SqlMap sqlMap = new SqlMap();
		// A null page size leaves the query unpaged.
		sqlMap.setPageNo(condition.getPageNo());
		sqlMap.setRowCount(condition.getPageSize());

		sqlMap.append("select FILELOG_ID, FILELOG_FILE, FILELOG_OPERATION, FILELOG_BZ, FILELOG_CJSJ");
		sqlMap.append("from FILELOG");
		sqlMap.append("where 1=1");

		// An empty id adds no filter; a comma list such as a,b yields FILELOG_ID in ('a','b').
		if (StringUtils.isNotEmpty(condition.getId())) {
			sqlMap.append("  and " + SqlUtil.getWhereSql("FILELOG_ID", condition.getId()));
			sqlMap.setParamValue("FILELOG_ID", condition.getId());
		}

		if (StringUtils.isNotEmpty(condition.getFile())) {
			sqlMap.append("  and FILELOG_FILE = :FILELOG_FILE");
			sqlMap.setParamValue("FILELOG_FILE", condition.getFile());
		}
		sqlMap.append("order by FILELOG_CJSJ desc");

		// query fills the SqlMap's record set, which is what this method returns.
		sqlMap.query(FilelogVO.class);
		return sqlMap.getRecordSet();
	}
}
