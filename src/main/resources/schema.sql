-- Tables of the file module, made at every start (safe to run again), and the system folder for menu icons.
-- USERS and ROLES at the end are a stand-in for the platform's user and role module, which is not part of
-- this module: just the columns and a few rows that the permission queries join.
create table if not exists FOLDER (
  FOLDER_ID varchar(64) primary key,
  FOLDER_PID varchar(64),
  FOLDER_NAME varchar(200),
  FOLDER_TYPE varchar(10) default '' not null,
  FOLDER_AUTHTYPE varchar(10),
  FOLDER_VERSION varchar(10),
  FOLDER_LOG varchar(10),
  FOLDER_ZCYS varchar(10),
  FOLDER_PATH varchar(200),
  FOLDER_BZ varchar(500),
  FOLDER_WHRID varchar(64),
  FOLDER_WHR varchar(100),
  FOLDER_WHSJ timestamp,
  FOLDER_CJRID varchar(64),
  FOLDER_CJR varchar(100),
  FOLDER_CJSJ timestamp
);

create table if not exists FILES (
  FILES_ID varchar(64) primary key,
  FILES_FOLDER varchar(64),
  FILES_GROUPID varchar(64),
  FILES_PATH varchar(200),
  FILES_NAME varchar(200),
  FILES_TYPE varchar(50),
  FILES_SIZE bigint,
  FILES_BZ varchar(500),
  FILES_DELETE varchar(10),
  FILES_VERSION int,
  FILES_SDRID varchar(64),
  FILES_SDR varchar(100),
  FILES_SDSJ timestamp,
  FILES_WHRID varchar(64),
  FILES_WHR varchar(100),
  FILES_WHSJ timestamp,
  FILES_CJRID varchar(64),
  FILES_CJR varchar(100),
  FILES_CJSJ timestamp
);

create table if not exists FILEAUTH (
  FILEAUTH_ID varchar(64) primary key,
  FILEAUTH_FOLDER varchar(64),
  FILEAUTH_TYPE varchar(10),
  FILEAUTH_CODE varchar(64),
  FILEAUTH_READ varchar(10),
  FILEAUTH_WRITE varchar(10),
  FILEAUTH_DOWN varchar(10),
  FILEAUTH_CJRID varchar(64),
  FILEAUTH_CJR varchar(100),
  FILEAUTH_CJSJ timestamp,
  FILEAUTH_WHRID varchar(64),
  FILEAUTH_WHR varchar(100),
  FILEAUTH_WHSJ timestamp,
  FILEAUTH_SYSVERSION int
);

create table if not exists FILEHIST (
  FILEHIST_ID varchar(64) primary key,
  FILEHIST_FILE varchar(64),
  FILEHIST_VERSION int,
  FILEHIST_NAME varchar(200),
  FILEHIST_PATH varchar(200),
  FILEHIST_SIZE bigint,
  FILEHIST_MESSAGE varchar(500),
  FILEHIST_CJSJ timestamp
);

create table if not exists FILELOG (
  FILELOG_ID varchar(64) primary key,
  FILELOG_FILE varchar(64),
  FILELOG_OPERATION varchar(100),
  FILELOG_BZ varchar(500),
  FILELOG_CJSJ timestamp
);

-- The system folder for menu icons: upload finds it by its path.
merge into FOLDER (FOLDER_ID, FOLDER_PID, FOLDER_NAME, FOLDER_TYPE, FOLDER_PATH)
  key (FOLDER_ID) values ('sysmenus', 'root', '菜单图标', 'A', 'menus');

-- Stand-in for the platform's user and role module.
create table if not exists USERS (
  USERS_USERID varchar(64) primary key,
  USERS_USERNAME varchar(100)
);
create table if not exists ROLES (
  ROLES_ROLEID varchar(64) primary key,
  ROLES_ROLENAME varchar(100)
);
merge into USERS key (USERS_USERID) values ('admin', '管理员'), ('zhangsan', '张三'), ('lisi', '李四');
merge into ROLES key (ROLES_ROLEID) values ('manager', '部门经理'), ('staff', '普通员工');
