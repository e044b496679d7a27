/*
 * Version history row; its TABLE constant points GavelSql at FILEHIST, so columns read
 * FILEHIST_NAME and so on.
 */
package com.galnonor.file.vo;

import java.util.Date;

import lombok.Data;

/**
 * 文件版本记录（FILEHIST）：上传新版本时保留的旧版本
 */
@Data
public class FilehistVO {
	public static final String TABLE = "FILEHIST";

	private String id;
	private String file;
	private Integer version;
	private String name;
	private String path;
	private Long size;
	private String message;
	private Date cjsj;
}
