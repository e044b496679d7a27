package com.galnonor.file.dao;

import com.galnonor.common.attachment.persistent.Fileauth;
import com.galnonor.common.base.dao.BaseDao;
import com.galnonor.file.vo.FileauthCondition;
import com.galnonor.file.vo.FileauthVO;
import com.galnonor.persistence.sql.RecordSet;

import java.util.List;

/**
 * 文件权限
 */
public interface FileauthDao extends BaseDao {
  

  /**
   * Paged by the condition's page number and size; each grant row carries a name resolved from
   * users or roles by its type.
   */
  RecordSet<FileauthVO> query(FileauthCondition condition);
  /**
   *删除文件权限，排除ids id
   * @param ids 排除id 
   */
  void batchDeleteFolderAuth(Object[] ids);

  /**
   * 根据文件夹查询
   *
   * @param folder
   * @return
   */
  List<Fileauth> queryByFolder(String folder);

  /**
   * 检查权限
   *
   * @param folder
   * @param code
   * @param type
   * @return
   */
  boolean checkAuth(String folder, String code, String type);

  /**
   * Matches rows by folder, code and type rather than by id, and sets only the read, write and
   * down flags.
   */
  void updateAuth(Fileauth fileauth);
  /**
   * Limited to one type and code, but across every folder.
   */
  void batchDeleteFolderAuth(Object[] folderAuthIds, String type, String code);

  /**
   * 用户（U）或角色（R）列表，名称包含 name，带其在文件夹上的权限
   */
  RecordSet<FileauthVO> queryAuthList(String type, String folder, Integer pageNo, Integer pageSize, String name);
}
