/*
 * Response body kept as an ordered map, so success, message and data serialize in that order, and
 * any extra key such as total comes after them.
 */
package com.galnonor.common.utils;

import java.util.LinkedHashMap;

/**
 * 请求的返回数据：success、message、data，记录集另有 total
 */
public class ReturnData extends LinkedHashMap<String, Object> {

	public ReturnData() {
		put("success", true);
		put("message", "");
		put("data", null);
	}

	public void setSuccess(boolean success) {
		put("success", success);
	}

	/**
	 * 返回失败及其提示
	 */
	public void setReturnMessage(String message) {
		put("success", false);
		put("message", message);
	}

	public void add(String key, Object value) {
		put(key, value);
	}
}
