package com.galnonor.file.vo;

import com.galnonor.common.attachment.persistent.Folder;

/**
 * 文件夹
 */
public class FolderVO extends Folder {
}
