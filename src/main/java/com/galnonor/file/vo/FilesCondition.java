/*
 * Id, folder and paging filters for file queries made through FilesDao.
 */
package com.galnonor.file.vo;

import lombok.Data;

/**
 * 文件查询条件
 */
@Data
public class FilesCondition {
	private String id;
	private String folder;
	private Integer pageNo;
	private Integer pageSize;
}
