/*
 * Declares the log lookup contract: one condition-driven query that returns a record set of log
 * views, plus the BaseDao operations.
 */
package com.galnonor.file.dao;

import com.galnonor.common.base.dao.BaseDao;
import com.galnonor.file.vo.FilelogCondition;
import com.galnonor.file.vo.FilelogVO;
import com.galnonor.persistence.sql.RecordSet;

public interface FilelogDao extends BaseDao {

	/**
	 * 查询
	 * 
	 * @param cond
	 * @return 记录集
	 */
	RecordSet<FilelogVO> query(FilelogCondition cond);

}
