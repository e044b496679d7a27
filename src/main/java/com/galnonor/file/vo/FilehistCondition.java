/*
 * Optional id or id list, a file filter, and paging for version history queries.
 */
package com.galnonor.file.vo;

import lombok.Data;

/**
 * 文件版本记录查询条件
 */
@Data
public class FilehistCondition {
	private String id;
	private String file;
	private Integer pageNo;
	private Integer pageSize;
}
