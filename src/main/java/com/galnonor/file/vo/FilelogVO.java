/*
 * Operation log row; the TABLE constant sends GavelSql to FILELOG and its FILELOG_ columns.
 */
package com.galnonor.file.vo;

import java.util.Date;

import lombok.Data;

/**
 * 文件操作日志（FILELOG）
 */
@Data
public class FilelogVO {
	public static final String TABLE = "FILELOG";

	private String id;
	private String file;
	private String operation;
	private String bz;
	private Date cjsj;
}
