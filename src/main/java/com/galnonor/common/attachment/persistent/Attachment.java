/*
 * Row of the files table for GavelSql and SqlMap; each instance field maps to a FILES_ column.
 */
package com.galnonor.common.attachment.persistent;

import java.util.Date;

import lombok.Data;

/**
 * 附件，即文件表（FILES）的一行；path 为上传目录下的存储文件名
 */
@Data
public class Attachment {
	/**
	 * GavelSql reads this public constant by reflection, so subclasses such as FilesVO also use
	 * this table.
	 */
	public static final String TABLE = "FILES";

	private String id;
	private String folder;
	private String groupid;
	private String path;
	private String name;
	private String type;
	private Long size;
	private String bz;
	private String delete;
	private Integer version;
	private String sdrid;
	private String sdr;
	private Date sdsj;
	private String whrid;
	private String whr;
	private Date whsj;
	private String cjrid;
	private String cjr;
	private Date cjsj;
}
