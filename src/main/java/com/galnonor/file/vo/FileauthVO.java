/*
 * Permission row extended with a display name for user and role listings; equality includes the
 * inherited fields.
 */
package com.galnonor.file.vo;

import com.galnonor.common.attachment.persistent.Fileauth;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文件夹权限，带用户名或角色名
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FileauthVO extends Fileauth {
	private String name;
}
