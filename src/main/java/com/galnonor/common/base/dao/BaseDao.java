package com.galnonor.common.base.dao;

/**
 * DAO 基础接口
 */
public interface BaseDao {
}
