/*
 * Runs file lookups against FILES, with each method building its own SqlMap over the same column
 * list. It offers a paged query with optional ID and folder filters, an unpaged exact-folder
 * lookup, and a paged lookup limited to files in the folder whose path is 'menus'.
 */
package com.galnonor.file.dao.impl;

import com.galnonor.common.base.dao.impl.BaseDaoImpl;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.file.dao.FilesDao;
import com.galnonor.file.vo.FilesCondition;
import com.galnonor.file.vo.FilesVO;
import com.galnonor.persistence.sql.RecordSet;
import com.galnonor.persistence.sql.SqlMap;
import com.galnonor.persistence.sql.SqlUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 文件
 * 
 */
@Repository("fileDao")
public class FilesDaoImpl extends BaseDaoImpl implements FilesDao {


	@Override
	public RecordSet<FilesVO> query(FilesCondition condition) {
		SqlMap sqlMap = new SqlMap();

		sqlMap.setPageNo(condition.getPageNo());
		sqlMap.setRowCount(condition.getPageSize());

		sqlMap.append("select FILES_ID, FILES_FOLDER, FILES_GROUPID, FILES_PATH, FILES_NAME,");
		sqlMap.append("  FILES_TYPE, FILES_SIZE, FILES_BZ, FILES_DELETE, FILES_VERSION,");
		sqlMap.append("  FILES_SDRID, FILES_SDR, FILES_SDSJ, FILES_WHRID, FILES_WHR,");
		sqlMap.append("  FILES_WHSJ, FILES_CJRID, FILES_CJR, FILES_CJSJ");
		sqlMap.append("from FILES");
		// 1=1 lets each optional filter below be appended with a leading 'and'.
		sqlMap.append("where 1=1");

		// Each filter is applied only for a non-empty value. With neither value set, every file
		// row is eligible, subject to paging.
		if (StringUtils.isNotEmpty(condition.getId())) {
			sqlMap.append("  and " + SqlUtil.getWhereSql("FILES_ID", condition.getId()));
			sqlMap.setParamValue("FILES_ID", condition.getId());
		}

		if (StringUtils.isNotEmpty(condition.getFolder())) {
			sqlMap.append("  and " + SqlUtil.getWhereSql("FILES_FOLDER", condition.getFolder()));
			sqlMap.setParamValue("FILES_FOLDER", condition.getFolder());
		}

		// The list that query returns is ignored, and the paged record set is read from the SqlMap
		// afterwards.
		sqlMap.query(FilesVO.class);
		return sqlMap.getRecordSet();
	}

  @Override
  public List<FilesVO> queryFilesByFolder(String folder) {
    SqlMap sqlMap = new SqlMap();

    sqlMap.append("select FILES_ID, FILES_FOLDER, FILES_GROUPID, FILES_PATH, FILES_NAME,");
    sqlMap.append("  FILES_TYPE, FILES_SIZE, FILES_BZ, FILES_DELETE, FILES_VERSION,");
    sqlMap.append("  FILES_SDRID, FILES_SDR, FILES_SDSJ, FILES_WHRID, FILES_WHR,");
    sqlMap.append("  FILES_WHSJ, FILES_CJRID, FILES_CJR, FILES_CJSJ");
    sqlMap.append("from FILES");
    // This is an exact match with no paging, so all files in the folder come back in one list.
    sqlMap.append("where FILES_FOLDER = :FILES_FOLDER");
    sqlMap.setParamValue("FILES_FOLDER",folder);
    return sqlMap.query(FilesVO.class);
  }

	@Override
	public List<FilesVO> queryFilesForMenusIcon(int pageNo, int pageSize) {
		SqlMap sqlMap = new SqlMap();
		sqlMap.setPageNo(pageNo);
		sqlMap.setRowCount(pageSize);
		sqlMap.append("select FILES_ID, FILES_FOLDER, FILES_GROUPID, FILES_PATH, FILES_NAME,");
		sqlMap.append("  FILES_TYPE, FILES_SIZE, FILES_BZ, FILES_DELETE, FILES_VERSION,");
		sqlMap.append("  FILES_SDRID, FILES_SDR, FILES_SDSJ, FILES_WHRID, FILES_WHR,");
		sqlMap.append("  FILES_WHSJ, FILES_CJRID, FILES_CJR, FILES_CJSJ");
		sqlMap.append("from FILES");
		sqlMap.append(" left join FOLDER on FOLDER_ID = FILES_FOLDER");
		// The filter is on the joined FOLDER column, so files whose folder row is missing are
		// excluded despite the left join.
		sqlMap.append("where FOLDER_PATH = 'menus'");
		return sqlMap.query(FilesVO.class);
	}

}
