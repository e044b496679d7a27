/*
 * Exposes create, read, update and delete over file version history records. The index route
 * returns a view name. The query endpoint turns the posted JSON into a FilehistCondition and wraps
 * the RecordSet that FilehistService returns. Add, update and delete parse the body into a
 * BaseEditJSON, pass it whole to the service, and return the ThreadContext return data as it
 * stands afterwards. None of these endpoints carries a @ResourcePermissions annotation.
 */
package com.galnonor.file.controller;

import com.alibaba.fastjson.JSONObject;
import com.galnonor.common.base.BaseEditJSON;
import com.galnonor.common.base.controller.BaseController;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.utils.ThreadContext;
import com.galnonor.file.service.FilehistService;
import com.galnonor.file.vo.FilehistCondition;
import com.galnonor.file.vo.FilehistVO;
import com.galnonor.persistence.sql.RecordSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 文件版本记录表 Controller 层
 *
 */
@Controller
@RequestMapping("file/filehist")
public class FilehistController extends BaseController{

	/**
	 * Injected by Spring; the query and all three write endpoints delegate to it.
	 */
	@Autowired
	private FilehistService filehistService;
	
	/**
	 * 文件版本记录表列表页面
	 * @return
	 */
	@RequestMapping("/index")
	public String index() {
		return "file/filehist/index";
	}
	
	/**
	 * 查询文件版本记录表信息
	 * @return
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	@ResponseBody
	public Object query(@RequestBody JSONObject param) {
		// Filter and paging fields are copied from the body into the condition before the service
		// runs the query.
		FilehistCondition condition = DataConvert.getCondition(param, FilehistCondition.class);
		RecordSet<FilehistVO> records = filehistService.query(condition);
		return buildReturnData(records,FilehistVO.class);
	}
	
	/**
	 * 新增文件版本记录表信息
	 * @return
	 */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	@ResponseBody
	public Object insert(@RequestBody JSONObject param) {
		// The controller does no field checks of its own; the parsed edit object goes to the
		// service unchanged.
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		filehistService.insert(editJson);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 修改文件版本记录表信息
	 * @return
	 */
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	@ResponseBody
	public Object update(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		// Any outcome of the update reaches the client only through the thread-bound return data.
		filehistService.update(editJson);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 删除文件版本记录表信息
	 * @return
	 */
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	@ResponseBody
	public Object delete(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		// Deletion takes the same BaseEditJSON shape as add and update, so the body identifies the
		// rows the same way.
		filehistService.delete(editJson);
		return ThreadContext.getReturnData();
	}

}
