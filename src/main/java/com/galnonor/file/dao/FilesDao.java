/*
 * Declares file lookups: a condition-driven query that returns a record set, a plain list of the
 * files in one folder, and a paged list used for menu icons.
 */
package com.galnonor.file.dao;

import com.galnonor.common.base.dao.BaseDao;
import com.galnonor.file.vo.FilesCondition;
import com.galnonor.file.vo.FilesVO;
import com.galnonor.persistence.sql.RecordSet;

import java.util.List;

/**
 * 文件
 * 
 */
public interface FilesDao extends BaseDao {


	/**
	 * 分页查询文件
	 * 
	 * @param condition
	 * @return
	 */
	RecordSet<FilesVO> query(FilesCondition condition);

	/**
	 * 根据文件夹Id查询文件。
	 *
	 * @param folder
	 * @return
	 */
	List<FilesVO> queryFilesByFolder(String folder);
	List<FilesVO> queryFilesForMenusIcon(int pageNo, int pageSize);
	
}
