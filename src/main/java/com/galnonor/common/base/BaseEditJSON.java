/*
 * Wraps an edit request whose record sits under the master key, so services can convert it with
 * DataConvert.
 */
package com.galnonor.common.base;

import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 * 编辑请求：记录在 master 下
 */
@Data
public class BaseEditJSON {
	private JSONObject master;

	public static BaseEditJSON parseJSON(JSONObject param) {
		BaseEditJSON editJson = new BaseEditJSON();
		editJson.setMaster(param.getJSONObject("master"));
		return editJson;
	}
}
