/*
 * Icon entry built from a file: its id, name and preview URL.
 */
package com.galnonor.kzzx.vo;

import lombok.Data;

/**
 * 菜单图标：menus 文件夹中的图片及其显示地址
 */
@Data
public class MenusSystemIcon {
	private String id;
	private String name;
	private String url;
}
