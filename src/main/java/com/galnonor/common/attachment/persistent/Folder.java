/*
 * Folder row; with no TABLE constant, GavelSql uses table FOLDER and columns such as FOLDER_PID.
 */
package com.galnonor.common.attachment.persistent;

import java.util.Date;

import lombok.Data;

/**
 * 文件夹（FOLDER），type 为 A 的是系统文件夹
 */
@Data
public class Folder {
	private String id;
	private String pid;
	private String name;
	private String type;
	private String authtype;
	private String version;
	private String log;
	private String zcys;
	private String path;
	private String bz;
	private String whrid;
	private String whr;
	private Date whsj;
	private String cjrid;
	private String cjr;
	private Date cjsj;
	/**
	 * Transient, so GavelSql.fields skips it and paging values never become FOLDER_ columns.
	 */
	private transient Integer pageNo;
	private transient Integer pageSize;
}
