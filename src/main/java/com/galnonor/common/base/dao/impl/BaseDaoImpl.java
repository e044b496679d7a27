package com.galnonor.common.base.dao.impl;

import com.galnonor.common.base.dao.BaseDao;

/**
 * DAO 基础实现，查询经 SqlMap，实体的增删改经 GavelSql
 */
public abstract class BaseDaoImpl implements BaseDao {
}
