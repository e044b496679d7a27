/*
 * Gives each web request one lazily created ReturnData, stored as a request attribute, so services
 * and callers on that request share it.
 */
package com.galnonor.common.utils;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * 当前请求的上下文：每个请求一份返回数据
 */
public class ThreadContext {

	public static ReturnData getReturnData() {
		// Spring throws IllegalStateException when no request is bound to the current thread.
		RequestAttributes request = RequestContextHolder.currentRequestAttributes();
		ReturnData returnData = (ReturnData) request.getAttribute("returnData", RequestAttributes.SCOPE_REQUEST);
		if (returnData == null) {
			returnData = new ReturnData();
			request.setAttribute("returnData", returnData, RequestAttributes.SCOPE_REQUEST);
		}
		return returnData;
	}
}
