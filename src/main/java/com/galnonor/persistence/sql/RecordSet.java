/*
 * One page of rows plus the count of all matching rows.
 */
package com.galnonor.persistence.sql;

import java.util.List;

import lombok.Data;

/**
 * 记录集：本页记录与总行数
 */
@Data
public class RecordSet<T> {
	private List<T> data;
	private long total;
}
