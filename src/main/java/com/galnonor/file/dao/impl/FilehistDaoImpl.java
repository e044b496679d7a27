/*
 * Pages FILEHIST rows for a condition: SqlMap gets the page settings, optional id and file filters
 * are appended, and rows come back newest version first along with the total row count.
 */
package com.galnonor.file.dao.impl;

import com.galnonor.common.base.dao.impl.BaseDaoImpl;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.file.dao.FilehistDao;
import com.galnonor.file.vo.FilehistCondition;
import com.galnonor.file.vo.FilehistVO;
import com.galnonor.persistence.sql.RecordSet;
import com.galnonor.persistence.sql.SqlMap;
import com.galnonor.persistence.sql.SqlUtil;

import org.springframework.stereotype.Repository;

/**
 * 文件版本记录
 *
 */
@Repository("filehistDao")
public class FilehistDaoImpl extends BaseDaoImpl implements FilehistDao {

	@Override
	public RecordSet<FilehistVO> query(FilehistCondition condition) {
		SqlMap sqlMap = new SqlMap();
		sqlMap.setPageNo(condition.getPageNo());
		sqlMap.setRowCount(condition.getPageSize());

		sqlMap.append("select FILEHIST_ID, FILEHIST_FILE, FILEHIST_VERSION, FILEHIST_NAME,");
		sqlMap.append("  FILEHIST_PATH, FILEHIST_SIZE, FILEHIST_MESSAGE, FILEHIST_CJSJ");
		sqlMap.append("from FILEHIST");
		sqlMap.append("where 1=1");

		// A single id binds FILEHIST_ID; a comma-separated id list becomes an inline in list built
		// by SqlUtil.
		if (StringUtils.isNotEmpty(condition.getId())) {
			sqlMap.append("  and " + SqlUtil.getWhereSql("FILEHIST_ID", condition.getId()));
			sqlMap.setParamValue("FILEHIST_ID", condition.getId());
		}

		if (StringUtils.isNotEmpty(condition.getFile())) {
			sqlMap.append("  and FILEHIST_FILE = :FILEHIST_FILE");
			sqlMap.setParamValue("FILEHIST_FILE", condition.getFile());
		}
		sqlMap.append("order by FILEHIST_VERSION desc");

		// The returned list is ignored because query also stores the page and the total in the
		// SqlMap's record set.
		sqlMap.query(FilehistVO.class);
		return sqlMap.getRecordSet();
	}
}
