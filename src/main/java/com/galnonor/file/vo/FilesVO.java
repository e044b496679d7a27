/*
 * File row that can also stand for a listed subfolder; it inherits FILES as its GavelSql table.
 */
package com.galnonor.file.vo;

import com.galnonor.common.attachment.persistent.Attachment;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文件，或文件中心列出的子文件夹（dir 为 true）
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FilesVO extends Attachment {
	private boolean dir;
}
