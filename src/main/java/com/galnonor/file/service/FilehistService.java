/*
 * Service over FILEHIST: queries go through FilehistDao, while insert, update and delete convert
 * the request's master object and call GavelSql, which takes the table from FilehistVO's TABLE
 * constant.
 */
package com.galnonor.file.service;

import com.galnonor.common.base.BaseEditJSON;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.sql.GavelSql;
import com.galnonor.file.dao.FilehistDao;
import com.galnonor.file.vo.FilehistCondition;
import com.galnonor.file.vo.FilehistVO;
import com.galnonor.persistence.sql.RecordSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文件版本记录
 */
@Service
public class FilehistService {

	@Autowired
	private FilehistDao filehistDao;

	public RecordSet<FilehistVO> query(FilehistCondition condition) {
		return filehistDao.query(condition);
	}

	/**
	 * 以新的 ID 新增
	 */
	public void insert(BaseEditJSON editJson) {
		GavelSql.insertEntity(DataConvert.getData(editJson.getMaster(), FilehistVO.class));
	}

	public void update(BaseEditJSON editJson) {
		// Only the non-null properties of master are written, keyed by its id.
		GavelSql.updateEntity(DataConvert.getData(editJson.getMaster(), FilehistVO.class));
	}

	public void delete(BaseEditJSON editJson) {
		// master must carry id; it is the only value read.
		GavelSql.deleteEntityByKey(FilehistVO.class, editJson.getMaster().getString("id"));
	}
}
