/*
 * Manages folder permissions: lookups go through FileauthDao, edits go through GavelSql, and batch
 * and propagation steps funnel into save. Propagation reads the source folder's entries once and
 * rewrites them onto each child folder.
 */
package com.galnonor.file.service;

import com.galnonor.common.attachment.persistent.Fileauth;
import com.galnonor.common.base.BaseEditJSON;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.sql.GavelSql;
import com.galnonor.file.dao.FileauthDao;
import com.galnonor.file.dao.FolderDao;
import com.galnonor.file.vo.FileauthCondition;
import com.galnonor.file.vo.FileauthVO;
import com.galnonor.file.vo.FolderCondition;
import com.galnonor.file.vo.FolderVO;
import com.galnonor.persistence.sql.RecordSet;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文件夹权限设置
 */
@Service
public class FileauthService {

	@Autowired
	private FileauthDao fileauthDao;
	@Autowired
	private FolderDao folderDao;

	public RecordSet<FileauthVO> query(FileauthCondition condition) {
		return fileauthDao.query(condition);
	}

	/**
	 * 批量保存：同一文件夹、编码与类型的权限已存在时修改，否则新增
	 */
	public void batchAdd(List<Fileauth> list) {
		// Each entry is saved separately, in list order; an empty list does nothing.
		list.forEach(this::save);
	}

	public void update(BaseEditJSON editJson) {
		GavelSql.updateEntity(DataConvert.getData(editJson.getMaster(), Fileauth.class));
	}

	public void delete(BaseEditJSON editJson) {
		GavelSql.deleteEntityByKey(Fileauth.class, editJson.getMaster().getString("id"));
	}

	/**
	 * 文件夹的权限同步到所有下级文件夹
	 */
	public void applyToSub(String id) {
		copyToSub(fileauthDao.queryByFolder(id), id, true);
	}

	/**
	 * 文件夹的权限同步到直接下级文件夹
	 */
	public void singleApplyToSub(String id) {
		copyToSub(fileauthDao.queryByFolder(id), id, false);
	}

	/**
	 * 用户及其在文件夹上的权限
	 */
	public RecordSet<FileauthVO> queryUsers(String folder, Integer pageNo, Integer pageSize, String usercx) {
		// Type U selects user entries; usercx is passed to the DAO as given.
		return fileauthDao.queryAuthList("U", folder, pageNo, pageSize, usercx);
	}

	/**
	 * 角色及其在文件夹上的权限
	 */
	public RecordSet<FileauthVO> queryRoles(String folder, Integer pageNo, Integer pageSize) {
		return fileauthDao.queryAuthList("R", folder, pageNo, pageSize, null);
	}

	public List<FolderVO> queryFolderList() {
		return folderDao.query(new FolderCondition());
	}

	private void copyToSub(List<Fileauth> auths, String pid, boolean deep) {
		for (FolderVO sub : folderDao.querySubByParentId(pid)) {
			for (Fileauth auth : auths) {
				// The same objects are pointed at each child before saving, so checkAuth looks for
				// the entry on that child.
				auth.setFolder(sub.getId());
				save(auth);
			}
			// With deep set, the method recurses depth-first into each child after that child's
			// entries are saved; otherwise it stops at direct children.
			if (deep) {
				copyToSub(auths, sub.getId(), true);
			}
		}
	}

	private void save(Fileauth auth) {
		// An existing match on folder, code and type is updated through the DAO; otherwise
		// GavelSql inserts the entry with a fresh id.
		if (fileauthDao.checkAuth(auth.getFolder(), auth.getCode(), auth.getType())) {
			fileauthDao.updateAuth(auth);
		} else {
			GavelSql.insertEntity(auth);
		}
	}
}
