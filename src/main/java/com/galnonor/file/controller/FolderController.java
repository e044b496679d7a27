/*
 * Serves folder management. View routes cover the list, permission and edit pages. The JSON
 * endpoints query folders for the tree and for the file center, and handle add, update, delete,
 * the system-folder check, permission propagation, subfolder listing and export, all through
 * FolderService. Both query endpoints prepend a synthetic "root" entry when the condition's
 * includeRoot flag is set. Add and delete pass the parsed BaseEditJSON whole to the service, while
 * update converts only its master part into a Folder.
 */
package com.galnonor.file.controller;

import com.alibaba.fastjson.JSONObject;
import com.galnonor.common.annotation.ResourcePermissions;
import com.galnonor.common.attachment.persistent.Folder;
import com.galnonor.common.base.BaseEditJSON;
import com.galnonor.common.base.controller.BaseController;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.common.utils.ThreadContext;
import com.galnonor.file.service.FolderService;
import com.galnonor.file.vo.FolderCondition;
import com.galnonor.file.vo.FolderVO;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 文件夹表 Controller 层
 *
 */
@Controller
@RequestMapping("file/folder")
public class FolderController extends BaseController{

	/**
	 * Injected by Spring; every data endpoint here delegates to it.
	 */
	@Autowired
	private FolderService folderService;
	
	/**
	 * 文件夹表列表页面
	 * @return
	 */
	@RequestMapping("/index")
	public String index() {
		return "file/folder/index";
	}
	
	/**
	 * 文件夹库权限设置
	 * @return
	 */
	@RequestMapping("/authtype")
	public String authtype() {
		return "file/folder/authtype";
	}


	
	/**
	 * 文件夹编辑页面
	 * @return
	 */
	@ResourcePermissions("01")
	@RequestMapping("/add")
	public String add() {
		// Add and edit render the same view; only their permission codes differ.
		return "file/folder/edit";
	}
	
	/**
	 * 文件夹编辑页面
	 * @return
	 */
	@ResourcePermissions("02")
	@RequestMapping("/edit")
	public String edit() {
		return "file/folder/edit";
	}
	
	/**
	 * 查询文件夹表信息
	 * @return
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	@ResponseBody
	public Object query(@RequestBody JSONObject param) {
		FolderCondition condition = DataConvert.getCondition(param, FolderCondition.class);
		List<FolderVO> list = folderService.query(condition);
		
		// A null result is replaced with an empty list, so the root insert below and
		// buildReturnData always receive a list.
		if (list == null) {
			list = new ArrayList<FolderVO>();
		}
		
		// 是否包含根目录
		if (condition.includeRoot) {
			// The root entry is synthetic, not a stored folder: it has id "root", an empty pid and
			// nothing else set. Inserting it at index 0 puts it first, so a service result of [A,
			// B] becomes [root, A, B].
			FolderVO folder = new FolderVO();
			folder.setId("root");
			folder.setPid("");
			list.add(0, folder);
		}
		
		return buildReturnData(list);
	}
	
	/**
	 * 查询文件中心显示到文件夹信息
	 * @return
	 */
	@RequestMapping(value = "/query/filecenter", method = RequestMethod.POST)
	@ResponseBody
	public Object queryForFiles(@RequestBody JSONObject param) {
		FolderCondition condition = DataConvert.getCondition(param, FolderCondition.class);
		// Same flow as query, but the service returns Folder entities, so the root entry added
		// below is a Folder rather than a FolderVO.
		List<Folder> list = folderService.queryForFiles(condition);
		
		if (list == null) {
			list = new ArrayList<Folder>();
		}
		
		// 是否包含根目录
		if (condition.includeRoot) {
			// Built the same way as the root entry in query: id "root", empty pid, placed at index
			// 0.
			Folder folder = new Folder();
			folder.setId("root");
			folder.setPid("");
			list.add(0, folder);
		}
		
		return buildReturnData(list);
	}
	
	/**
	 * 新增文件夹表信息
	 * @return
	 */
	@ResourcePermissions("01")
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	@ResponseBody
	public Object insert(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		folderService.insert(editJson);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 修改文件夹表信息
	 * @return
	 */
	@ResourcePermissions("02")
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	@ResponseBody
	public Object update(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		
		// Only the master part of the edit JSON becomes the Folder that is saved; other sections
		// of the body are ignored here.
		Folder folder = DataConvert.getData(editJson.getMaster(), Folder.class);
		folderService.update(folder);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 删除文件夹表信息
	 * @return
	 */
	@ResourcePermissions("03")
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	@ResponseBody
	public Object delete(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		folderService.delete(editJson);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 检查想要修改的文件夹是否为系统文件夹
	 * @return
	 */
	@RequestMapping(value = "/check", method = RequestMethod.POST)
	@ResponseBody
	public Object checkSysFolder(@RequestBody JSONObject param) {
		Folder folder = DataConvert.getData(param, Folder.class);
		// The service's boolean becomes the success flag of the response instead of a data
		// payload, so the client reads the answer from that flag.
		ThreadContext.getReturnData().setSuccess(folderService.checkSysFolder(folder.getId()));
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 同步权限到下级文件夹
	 * @return
	 */
	@ResourcePermissions("02")
	@RequestMapping(value = "/applytosub", method = RequestMethod.POST)
	@ResponseBody
	public Object applyToSub(@RequestBody JSONObject param) {
		// 参数：主文件夹ID
		String id = param.getString("id");
		// A missing or empty id returns a message without calling the service.
		if (StringUtils.isEmpty(id)) {
			this.setReturnMessage("请选择一个文件夹！");
			return returnData();
		}
		
		folderService.applyToSub(id);
		return ThreadContext.getReturnData();
	}

	
	@RequestMapping(value = "query/sub/{id}", method = RequestMethod.POST)
	@ResponseBody
	public Object querySubFolder(@PathVariable String id){
		// The parent id is taken from the path; the list the service returns is sent back as it
		// is.
		List<FolderVO> folderVOList = folderService.querySubByParentId(id);
		return buildReturnData(folderVOList);
	}

	/**
	 * 导出
	 * @param request
	 * @param response
	 * @param param
	 * @throws Exception
	 */
	@ResourcePermissions("04")
	@RequestMapping(value = "/export", method = RequestMethod.POST)
	@ResponseBody
	public void export(HttpServletRequest request, HttpServletResponse response, @RequestBody JSONObject param) throws Exception {
		FolderCondition condition = DataConvert.getCondition(param, FolderCondition.class);
		// Runs the same service query as /query, but without replacing a null result or adding a
		// root entry. doExport writes the records into the response itself, which is why the
		// method returns nothing.
		List<FolderVO> records = folderService.query(condition);
		doExport(request, response, param, records );
	}
}
