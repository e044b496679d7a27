/*
 * Reads files for the file center: single lookups and folder listings go through FilesDao,
 * subfolders go through FolderDao, and icon pages are mapped into MenusSystemIcon entries with
 * preview URLs.
 */
package com.galnonor.file.service;

import com.galnonor.file.dao.FilesDao;
import com.galnonor.file.dao.FolderDao;
import com.galnonor.file.vo.FilesCondition;
import com.galnonor.file.vo.FilesVO;
import com.galnonor.file.vo.FolderVO;
import com.galnonor.kzzx.vo.MenusSystemIcon;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文件中心
 */
@Service
public class FilesService {

	@Autowired
	private FilesDao filesDao;
	@Autowired
	private FolderDao folderDao;

	/**
	 * 单个文件，未找到时为 null
	 */
	public FilesVO queryById(String id) {
		FilesCondition condition = new FilesCondition();
		condition.setId(id);
		// Only the id is set, so paging is off and the first match, if any, is returned.
		List<FilesVO> list = filesDao.query(condition).getData();
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 文件夹下的子文件夹（dir 为 true）与文件
	 */
	public List<FilesVO> queryFileAndSubFolder(String folder) {
		// Subfolders come first, as FilesVO entries that carry only id, parent folder, name and
		// dir=true; the folder's files follow.
		List<FilesVO> list = new ArrayList<>();
		for (FolderVO sub : folderDao.querySubByParentId(folder)) {
			FilesVO vo = new FilesVO();
			vo.setId(sub.getId());
			vo.setFolder(folder);
			vo.setName(sub.getName());
			vo.setDir(true);
			list.add(vo);
		}
		list.addAll(filesDao.queryFilesByFolder(folder));
		return list;
	}

	/**
	 * 菜单图标分页
	 */
	public List<MenusSystemIcon> iconPages(int page, int size) {
		List<MenusSystemIcon> list = new ArrayList<>();
		for (FilesVO file : filesDao.queryFilesForMenusIcon(page, size)) {
			MenusSystemIcon icon = new MenusSystemIcon();
			icon.setId(file.getId());
			icon.setName(file.getName());
			// A relative URL; for example, id abc gives file/files/preview/abc.
			icon.setUrl("file/files/preview/" + file.getId());
			list.add(icon);
		}
		return list;
	}
}
