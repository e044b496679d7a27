/*
 * Declares the history lookup contract: one condition-driven query that returns a record set of
 * history views, plus the BaseDao operations.
 */
package com.galnonor.file.dao;

import com.galnonor.common.base.dao.BaseDao;
import com.galnonor.file.vo.FilehistCondition;
import com.galnonor.file.vo.FilehistVO;
import com.galnonor.persistence.sql.RecordSet;

public interface FilehistDao extends BaseDao {

	/**
	 * 查询
	 * 
	 * @param cond
	 * @return 记录集
	 */
	RecordSet<FilehistVO> query(FilehistCondition cond);

}
