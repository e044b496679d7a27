/*
 * Service over FILELOG: FilelogDao answers queries, and GavelSql performs writes on a FilelogVO
 * built from the request's master object.
 */
package com.galnonor.file.service;

import com.galnonor.common.base.BaseEditJSON;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.sql.GavelSql;
import com.galnonor.file.dao.FilelogDao;
import com.galnonor.file.vo.FilelogCondition;
import com.galnonor.file.vo.FilelogVO;
import com.galnonor.persistence.sql.RecordSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文件操作日志
 */
@Service
public class FilelogService {

	@Autowired
	private FilelogDao filelogDao;

	public RecordSet<FilelogVO> query(FilelogCondition condition) {
		return filelogDao.query(condition);
	}

	/**
	 * 以新的 ID 新增
	 */
	public void insert(BaseEditJSON editJson) {
		// insertEntity replaces any id in master with a new one.
		GavelSql.insertEntity(DataConvert.getData(editJson.getMaster(), FilelogVO.class));
	}

	public void update(BaseEditJSON editJson) {
		// A master holding only id leaves the row untouched.
		GavelSql.updateEntity(DataConvert.getData(editJson.getMaster(), FilelogVO.class));
	}

	public void delete(BaseEditJSON editJson) {
		GavelSql.deleteEntityByKey(FilelogVO.class, editJson.getMaster().getString("id"));
	}
}
