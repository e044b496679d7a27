/*
 * Filter and paging values for folder permission queries, filled from request JSON.
 */
package com.galnonor.file.vo;

import lombok.Data;

/**
 * 文件夹权限查询条件
 */
@Data
public class FileauthCondition {
	private String id;
	private String folder;
	private Integer pageNo;
	private Integer pageSize;
}
