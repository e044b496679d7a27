/*
 * Optional id or id list, a file filter, and paging for operation log queries.
 */
package com.galnonor.file.vo;

import lombok.Data;

/**
 * 文件操作日志查询条件
 */
@Data
public class FilelogCondition {
	private String id;
	private String file;
	private Integer pageNo;
	private Integer pageSize;
}
