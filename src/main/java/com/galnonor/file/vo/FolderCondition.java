/*
 * Id, parent, type and paging filters for folder queries, plus a root-inclusion flag.
 */
package com.galnonor.file.vo;

import lombok.Data;

/**
 * 文件夹查询条件
 */
@Data
public class FolderCondition {
	private String id;
	private String pid;
	private String type;
	private Integer pageNo;
	private Integer pageSize;
	/** 是否包含根目录 */
	public boolean includeRoot;
}
