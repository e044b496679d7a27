/*
 * Folder permission row; with no TABLE constant, GavelSql maps it to table FILEAUTH, with columns
 * such as FILEAUTH_CODE.
 */
package com.galnonor.common.attachment.persistent;

import java.util.Date;

import lombok.Data;

/**
 * 文件夹权限（FILEAUTH）：type 为 U 时 code 是用户，为 R 时是角色
 */
@Data
public class Fileauth {
	private String id;
	private String folder;
	private String type;
	private String code;
	private String read;
	private String write;
	private String down;
	private String cjrid;
	private String cjr;
	private Date cjsj;
	private String whrid;
	private String whr;
	private Date whsj;
	private Integer sysversion;
}
