/*
 * Maintains the folder tree: queries go through FolderDao and writes through GavelSql. Inserts and
 * updates first run checkName, which on a duplicate name under the same parent writes a failure
 * message into the request's ReturnData and skips the write instead of throwing.
 */
package com.galnonor.file.service;

import com.galnonor.common.attachment.persistent.Folder;
import com.galnonor.common.base.BaseEditJSON;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.sql.GavelSql;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.common.utils.ThreadContext;
import com.galnonor.file.dao.FolderDao;
import com.galnonor.file.vo.FolderCondition;
import com.galnonor.file.vo.FolderVO;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文件夹管理
 */
@Service
public class FolderService {

	@Autowired
	private FolderDao folderDao;

	public List<FolderVO> query(FolderCondition condition) {
		return folderDao.query(condition);
	}

	/**
	 * 文件中心的文件夹树，排除条件中类型的文件夹，未指定时排除系统文件夹
	 */
	public List<Folder> queryForFiles(FolderCondition condition) {
		// This changes the caller's condition in place, so it leaves here with type A.
		if (StringUtils.isEmpty(condition.getType())) {
			condition.setType("A");
		}
		return folderDao.queryFileCenter(condition);
	}

	public List<FolderVO> querySubByParentId(String pid) {
		return folderDao.querySubByParentId(pid);
	}

	/**
	 * 新增，同一上级下名称不可重复
	 */
	public void insert(BaseEditJSON editJson) {
		Folder folder = DataConvert.getData(editJson.getMaster(), Folder.class);
		if (checkName(folder)) {
			GavelSql.insertEntity(folder);
		}
	}

	/**
	 * 修改，同一上级下名称不可重复
	 */
	public void update(Folder folder) {
		if (checkName(folder)) {
			GavelSql.updateEntity(folder);
		}
	}

	public void delete(BaseEditJSON editJson) {
		GavelSql.deleteEntityByKey(Folder.class, editJson.getMaster().getString("id"));
	}

	/**
	 * 是否系统文件夹
	 */
	public boolean checkSysFolder(String id) {
		Folder folder = GavelSql.selectEntityByKey(Folder.class, id);
		// A missing folder counts as not a system folder; both a and A match.
		return folder != null && StringUtils.equalsIgnoreCase(folder.getType(), "A");
	}

	/**
	 * 文件夹的权限类型同步到所有下级文件夹
	 */
	public void applyToSub(String id) {
		// Read once from the source folder and reused for the whole subtree.
		String authtype = GavelSql.selectEntityByKey(Folder.class, id).getAuthtype();
		for (FolderVO sub : folderDao.querySubByParentId(id)) {
			// Only id and authtype are set, so updateEntity changes FOLDER_AUTHTYPE alone; a null
			// authtype leaves nothing to update.
			Folder folder = new Folder();
			folder.setId(sub.getId());
			folder.setAuthtype(authtype);
			GavelSql.updateEntity(folder);
			applyToSub(sub.getId());
		}
	}

	private boolean checkName(Folder folder) {
		if (folderDao.checkName(folder.getId(), folder.getPid(), folder.getName())) {
			// Callers see success false with this message while the method returns normally.
			ThreadContext.getReturnData().setReturnMessage("文件夹名称已存在！");
			return false;
		}
		return true;
	}
}
