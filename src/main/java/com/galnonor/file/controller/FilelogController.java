/*
 * Exposes create, read, update and delete over file operation log records. The index route returns
 * a view name. The query endpoint builds a FilelogCondition from the posted JSON and wraps the
 * RecordSet from FilelogService. Add, update and delete parse the body into a BaseEditJSON and
 * pass it whole to the service, then return the ThreadContext return data as the service left it.
 * None of these endpoints carries a @ResourcePermissions annotation.
 */
package com.galnonor.file.controller;

import com.alibaba.fastjson.JSONObject;
import com.galnonor.common.base.BaseEditJSON;
import com.galnonor.common.base.controller.BaseController;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.utils.ThreadContext;
import com.galnonor.file.service.FilelogService;
import com.galnonor.file.vo.FilelogCondition;
import com.galnonor.file.vo.FilelogVO;
import com.galnonor.persistence.sql.RecordSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 文件操作日志表 Controller 层
 *
 */
@Controller
@RequestMapping("file/filelog")
public class FilelogController extends BaseController{

	/**
	 * Injected by Spring; every data endpoint here delegates to it.
	 */
	@Autowired
	private FilelogService filelogService;
	
	/**
	 * 文件操作日志表列表页面
	 * @return
	 */
	@RequestMapping("/index")
	public String index() {
		return "file/filelog/index";
	}
	
	/**
	 * 查询文件操作日志表信息
	 * @return
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	@ResponseBody
	public Object query(@RequestBody JSONObject param) {
		// Filter and paging fields are copied from the posted JSON into the condition that the
		// service queries with.
		FilelogCondition condition = DataConvert.getCondition(param, FilelogCondition.class);
		RecordSet<FilelogVO> records = filelogService.query(condition);
		return buildReturnData(records,FilelogVO.class);
	}
	
	/**
	 * 新增文件操作日志表信息
	 * @return
	 */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	@ResponseBody
	public Object insert(@RequestBody JSONObject param) {
		// The body is parsed once and handed over unchanged; the controller does no validation of
		// its own.
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		filelogService.insert(editJson);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 修改文件操作日志表信息
	 * @return
	 */
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	@ResponseBody
	public Object update(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		// Any result or message from the update reaches the client only through the thread-bound
		// return data.
		filelogService.update(editJson);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 删除文件操作日志表信息
	 * @return
	 */
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	@ResponseBody
	public Object delete(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		// Delete takes the same edit JSON shape as add and update.
		filelogService.delete(editJson);
		return ThreadContext.getReturnData();
	}

}
