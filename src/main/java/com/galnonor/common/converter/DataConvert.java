/*
 * Turns request JSON into condition and entity objects through fastjson's toJavaObject and
 * toJavaList.
 */
package com.galnonor.common.converter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 请求 JSON 与对象的转换
 */
public class DataConvert {

	/**
	 * 查询条件：取请求的顶层字段
	 */
	public static <T> T getCondition(JSONObject param, Class<T> cls) {
		// Top-level keys such as pageNo fill the matching condition properties.
		return param.toJavaObject(cls);
	}

	public static <T> T getData(JSONObject data, Class<T> cls) {
		return data.toJavaObject(cls);
	}

	public static <T> List<T> getData2List(JSONArray array, Class<T> cls) {
		return array.toJavaList(cls);
	}
}
