package com.galnonor.file.dao;

import com.galnonor.common.attachment.persistent.Folder;
import com.galnonor.common.base.dao.BaseDao;
import com.galnonor.file.vo.FolderCondition;
import com.galnonor.file.vo.FolderVO;

import java.util.List;

/**
 * 文件夹管理
 */
public interface FolderDao extends BaseDao {
  /**
   * 查询文件夹
   *
   * @param condition
   */
  List<FolderVO> query(FolderCondition condition);
  /**
   * 查询父文件夹下的子文件夹 用于移动文件夹时，文件夹树查询
   *
   * @param pid
   */
  List<FolderVO> querySubByParentId(String pid);

  /**
   * 检查文件夹名称是否重复
   *
   * @param  id 排除id
   * @param name 文件夹名称
   * @return 是否存在同名文件夹
   */
  boolean checkName(String id, String pid, String name);

  /**
   * 文件中心，文件树查询
   *
   * @param condition
   * @return
   */

  List<Folder> queryFileCenter(FolderCondition condition);

}
