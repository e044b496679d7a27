/*
 * Reads and changes FILEAUTH permission rows, each tying a folder to a user (type U) or role (type
 * R) through FILEAUTH_CODE, with read, write and download flags. Each method builds its own
 * SqlMap, so calls share no state. updateAuth and checkAuth find rows by folder, code and type
 * rather than by ID.
 */
package com.galnonor.file.dao.impl;

import com.galnonor.common.attachment.persistent.Fileauth;
import com.galnonor.common.base.dao.impl.BaseDaoImpl;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.file.dao.FileauthDao;
import com.galnonor.file.vo.FileauthCondition;
import com.galnonor.file.vo.FileauthVO;
import com.galnonor.persistence.sql.RecordSet;
import com.galnonor.persistence.sql.SqlMap;
import com.galnonor.persistence.sql.SqlUtil;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 文件权限
 */
@Repository("fileauthDao")
public class FileauthDaoImpl extends BaseDaoImpl implements
		FileauthDao {
  @Override
  public RecordSet<FileauthVO> query(FileauthCondition condition) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.setPageNo(condition.getPageNo());
    sqlMap.setRowCount(condition.getPageSize());

    sqlMap.append("select FILEAUTH_ID, FILEAUTH_FOLDER, FILEAUTH_TYPE, FILEAUTH_CODE, FILEAUTH_READ, ");
    // name is resolved per row: a type-U row takes the user name, a type-R row takes the role
    // name, and any other type gives a single space.
    sqlMap.append("  case FILEAUTH_TYPE when :TYPE_USER then USERS_USERNAME when :TYPE_ROLE then ROLES_ROLENAME else ' ' end as name, ");
    sqlMap.append("  FILEAUTH_WRITE, FILEAUTH_DOWN, FILEAUTH_CJRID, FILEAUTH_CJR, FILEAUTH_CJSJ, ");
    sqlMap.append("  FILEAUTH_WHRID, FILEAUTH_WHR, FILEAUTH_WHSJ, FILEAUTH_SYSVERSION");
    sqlMap.append("from FILEAUTH");
    // Each join also tests the type, so a code is matched against USERS only for U rows and
    // against ROLES only for R rows. A row whose code has no match is still kept, with null name
    // columns.
    sqlMap.append("  left join USERS on USERS_USERID = FILEAUTH_CODE and :TYPE_USER = FILEAUTH_TYPE");
    sqlMap.append("  left join ROLES on ROLES_ROLEID = FILEAUTH_CODE and :TYPE_ROLE = FILEAUTH_TYPE");
    sqlMap.append("where 1=1");
    sqlMap.setParamValue("TYPE_USER","U");
    sqlMap.setParamValue("TYPE_ROLE","R");

    if (StringUtils.isNotEmpty(condition.getId())) {
      sqlMap.append("  and " + SqlUtil.getWhereSql("FILEAUTH_ID", condition.getId()));
      sqlMap.setParamValue("FILEAUTH_ID", condition.getId());
    }

    if (StringUtils.isNotEmpty(condition.getFolder())) {
      sqlMap.append("  and FILEAUTH_FOLDER = :FILEAUTH_FOLDER");
      sqlMap.setParamValue("FILEAUTH_FOLDER",condition.getFolder());
    }

    // The list that query returns is ignored. The result is read from the SqlMap's record set
    // after the query has run.
    sqlMap.query(FileauthVO.class);
    return sqlMap.getRecordSet();
  }

  @Override
  public void batchDeleteFolderAuth(Object[] ids) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.append("delete from FILEAUTH");
    sqlMap.append("where" + SqlUtil.getWhereNotEqualSql("FILEAUTH_ID", ids));
    sqlMap.execute();
  }

  @Override
  public List<Fileauth> queryByFolder(String folder) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.append("select FILEAUTH_ID, FILEAUTH_FOLDER, FILEAUTH_TYPE, FILEAUTH_CODE, FILEAUTH_READ, ");
    sqlMap.append("  FILEAUTH_WRITE, FILEAUTH_DOWN, FILEAUTH_CJRID, FILEAUTH_CJR, FILEAUTH_CJSJ, ");
    sqlMap.append("  FILEAUTH_WHRID, FILEAUTH_WHR, FILEAUTH_WHSJ, FILEAUTH_SYSVERSION");
    sqlMap.append("from FILEAUTH");
    sqlMap.append("where FILEAUTH_FOLDER = :FILEAUTH_FOLDER");
    sqlMap.setParamValue("FILEAUTH_FOLDER",folder);
    return sqlMap.query(Fileauth.class);
  }

  @Override
  public boolean checkAuth(String folder, String code, String type) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.append("select count(1) from FILEAUTH ");
    sqlMap.append("where FILEAUTH_FOLDER=:folder and FILEAUTH_CODE = :code and FILEAUTH_TYPE = :type");
    sqlMap.setParamValue("folder",folder);
    sqlMap.setParamValue("code",code);
    sqlMap.setParamValue("type",type);
    // Returns true when at least one row matches the folder, code and type. A count of 2 gives
    // true and a count of 0 gives false.
    return  sqlMap.queryInt() != 0;
  }

  @Override
  public void updateAuth(Fileauth fileauth) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.append("update  FILEAUTH set FILEAUTH_READ =:read , FILEAUTH_WRITE=:write ,FILEAUTH_DOWN =:down ");
    // Rows are matched by folder, code and type, not by FILEAUTH_ID. Every row sharing that triple
    // gets the same flags, and nothing changes when no row matches.
    sqlMap.append("where FILEAUTH_FOLDER=:folder and FILEAUTH_CODE = :code and FILEAUTH_TYPE = :type");

    sqlMap.setParamValue("read",fileauth.getRead());
    sqlMap.setParamValue("down",fileauth.getDown());
    sqlMap.setParamValue("write",fileauth.getWrite());
    sqlMap.setParamValue("folder",fileauth.getFolder());
    sqlMap.setParamValue("code",fileauth.getCode());
    sqlMap.setParamValue("type",fileauth.getType());
    sqlMap.execute();
  }

  @Override
  public void batchDeleteFolderAuth(Object[] ids, String type, String code) {
    SqlMap sqlMap = new SqlMap();
    sqlMap.append("delete from FILEAUTH");
    sqlMap.append("where" + SqlUtil.getWhereNotEqualSql("FILEAUTH_ID", ids));
    // Uses the same ID-based condition as the single-argument overload, narrowed further to rows
    // whose type and code equal the given values.
    sqlMap.append("  and FILEAUTH_TYPE = :FILEAUTH_TYPE and FILEAUTH_CODE = :FILEAUTH_CODE");

    sqlMap.setParamValue("FILEAUTH_TYPE", type);
    sqlMap.setParamValue("FILEAUTH_CODE", code);
    sqlMap.execute();
  }

  @Override
  public RecordSet<FileauthVO> queryAuthList(String type, String folder, Integer pageNo, Integer pageSize, String name) {
    // Any type other than exactly U, null included, selects the role table and columns. For type R
    // the query reads ROLES_ROLEID and ROLES_ROLENAME.
    String table = "U".equals(type) ? "USERS" : "ROLES";
    String codeColumn = "U".equals(type) ? "USERS_USERID" : "ROLES_ROLEID";
    String nameColumn = "U".equals(type) ? "USERS_USERNAME" : "ROLES_ROLENAME";
    SqlMap sqlMap = new SqlMap();
    sqlMap.setPageNo(pageNo);
    sqlMap.setRowCount(pageSize);

    sqlMap.append("select FILEAUTH_ID, " + codeColumn + " as FILEAUTH_CODE, " + nameColumn + " as name,");
    sqlMap.append("  FILEAUTH_READ, FILEAUTH_WRITE, FILEAUTH_DOWN");
    sqlMap.append("from " + table);
    // The join starts from the user or role table, so every matching user or role is listed even
    // without a permission row on the folder. For such a user or role, FILEAUTH_ID and the flags
    // come back null.
    sqlMap.append("  left join FILEAUTH on FILEAUTH_CODE = " + codeColumn + " and FILEAUTH_TYPE = :type and FILEAUTH_FOLDER = :folder");
    sqlMap.append("where " + nameColumn + " like :name");
    sqlMap.append("order by " + codeColumn);
    sqlMap.setParamValue("type", type);
    sqlMap.setParamValue("folder", folder);
    // The name is wrapped in % on both sides so it matches anywhere in the name; for example, 'li'
    // becomes '%li%'.
    sqlMap.setParamValue("name", "%" + StringUtils.defaultString(name) + "%");

    // The select does not return folder or type, so each returned VO gets them from the arguments.
    for (FileauthVO auth : sqlMap.query(FileauthVO.class)) {
      auth.setFolder(folder);
      auth.setType(type);
    }
    return sqlMap.getRecordSet();
  }
}
