/*
 * Reads the FOLDER table for folder trees and name checks. Each method builds its own SqlMap,
 * appends a fixed column list, adds its filters and binds named parameters before the query runs.
 * query filters optionally by ID and parent, querySubByParentId lists one parent's children by
 * name, checkName detects sibling name clashes, and queryFileCenter lists a parent's children
 * minus one folder type.
 */
package com.galnonor.file.dao.impl;

import com.galnonor.common.attachment.persistent.Folder;
import com.galnonor.common.base.dao.impl.BaseDaoImpl;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.file.dao.FolderDao;
import com.galnonor.file.vo.FolderCondition;
import com.galnonor.file.vo.FolderVO;
import com.galnonor.persistence.sql.SqlMap;
import com.galnonor.persistence.sql.SqlUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 文件夹管理
 */
@Repository("folderDao")
public class FolderDaoImpl extends BaseDaoImpl implements FolderDao {


  @Override
  public List<FolderVO> query(FolderCondition condition) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.setPageNo(condition.getPageNo());
    sqlMap.setRowCount(condition.getPageSize());

    sqlMap.append("select FOLDER_ID, FOLDER_PID, FOLDER_NAME, FOLDER_TYPE, FOLDER_AUTHTYPE, ");
    sqlMap.append("  FOLDER_VERSION, FOLDER_LOG, FOLDER_ZCYS, FOLDER_PATH, FOLDER_VERSION, FOLDER_BZ, ");
    sqlMap.append("  FOLDER_WHRID, FOLDER_WHSJ, FOLDER_WHR, FOLDER_CJRID, FOLDER_CJR, FOLDER_CJSJ");
    sqlMap.append("from FOLDER");
    sqlMap.append("where 1=1");

    // Each filter is added only when its value is non-empty, so an empty condition returns every
    // folder, subject to paging.
    if (StringUtils.isNotEmpty(condition.getId())) {
      sqlMap.append("  and " + SqlUtil.getWhereSql("FOLDER_ID", condition.getId()));
      sqlMap.setParamValue("FOLDER_ID", condition.getId());
    }

    if (StringUtils.isNotEmpty(condition.getPid())) {
      sqlMap.append("  and " + SqlUtil.getWhereSql("FOLDER_PID", condition.getPid()));
      sqlMap.setParamValue("FOLDER_PID", condition.getPid());
    }

    return sqlMap.query(FolderVO.class);
  }


  @Override
  public List<FolderVO> querySubByParentId(String pid) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.append("select FOLDER_ID, FOLDER_PID, FOLDER_NAME, FOLDER_TYPE, FOLDER_AUTHTYPE, ");
    sqlMap.append("  FOLDER_VERSION, FOLDER_LOG, FOLDER_PATH, FOLDER_VERSION, FOLDER_BZ, ");
    sqlMap.append("  FOLDER_WHRID,FOLDER_ZCYS, FOLDER_WHSJ, FOLDER_WHR, FOLDER_CJRID, FOLDER_CJR, FOLDER_CJSJ");
    sqlMap.append("from FOLDER");
    sqlMap.append("where FOLDER_PID = :FOLDER_PID");
    // Children are sorted by name for the folder tree.
    sqlMap.append("order by FOLDER_NAME");

    sqlMap.setParamValue("FOLDER_PID",pid);
    return sqlMap.query(FolderVO.class);
  }

  @Override
  public boolean checkName(String id, String pid, String name) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.append("select FOLDER_ID, FOLDER_PID, FOLDER_NAME, FOLDER_TYPE, FOLDER_AUTHTYPE, ");
    sqlMap.append("  FOLDER_VERSION, FOLDER_LOG, FOLDER_PATH, FOLDER_VERSION, FOLDER_BZ, ");
    sqlMap.append("  FOLDER_WHRID, FOLDER_WHSJ, FOLDER_ZCYS,FOLDER_WHR, FOLDER_CJRID, FOLDER_CJR, FOLDER_CJSJ");
    sqlMap.append("from FOLDER");
    sqlMap.append("where FOLDER_PID = :pid");

    // A clash means a folder with the same parent and exactly the same name.
    sqlMap.append("and FOLDER_NAME =:name");
    sqlMap.setParamValue("pid",pid);
    sqlMap.setParamValue("name",name);

    // With an ID given, that folder itself is excluded, so renaming folder 5 to its current name
    // is not a clash. With no ID, as when creating a folder, any sibling with that name counts.
    if (StringUtils.isNotEmpty(id)) {
      sqlMap.append("and FOLDER_ID <> :id");
      sqlMap.setParamValue("id",id);
    }

    // Returns true when one or more rows match; only the number of rows is used, not their
    // contents.
    return sqlMap.query(FolderVO.class).size() > 0;
  }

  @Override
  public List<Folder> queryFileCenter(FolderCondition condition) {
    SqlMap sqlMap = new SqlMap();

    sqlMap.append("select FOLDER_ID, FOLDER_PID, FOLDER_NAME, FOLDER_TYPE, FOLDER_AUTHTYPE, ");
    sqlMap.append("  FOLDER_VERSION, FOLDER_LOG, FOLDER_PATH, FOLDER_VERSION, FOLDER_BZ, ");
    sqlMap.append("  FOLDER_WHRID,FOLDER_ZCYS, FOLDER_WHSJ, FOLDER_WHR, FOLDER_CJRID, FOLDER_CJR, FOLDER_CJSJ");
    sqlMap.append("from FOLDER");

    // Unlike query, the parent filter here is always added, with no empty check on the condition's
    // pid.
    sqlMap.append("  where " + SqlUtil.getWhereSql("FOLDER_PID", condition.getPid()));
    sqlMap.setParamValue("FOLDER_PID",condition.getPid());
    // Folders whose type equals the condition's type are left out. Rows with a null FOLDER_TYPE
    // also fail the <> test under SQL rules.
    sqlMap.append("  and  FOLDER_TYPE <> :type");
    sqlMap.setParamValue("type",condition.getType());

    return sqlMap.query(Folder.class);
  }
}
