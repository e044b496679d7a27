/*
 * Tags a method with a permission code, kept at runtime so reflection can read it; only methods
 * can carry it.
 */
package com.galnonor.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作的权限编码。平台的登录与权限服务不在本模块，这里不做检查。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResourcePermissions {
	String value();
}
