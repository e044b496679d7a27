/*
 * Serves the folder-permission pages and their JSON endpoints. Three routes return view names. The
 * POST endpoints turn the request JSON into condition, entity or edit objects through DataConvert
 * or BaseEditJSON and hand them to FileauthService. Query endpoints wrap the service result with
 * buildReturnData. Write endpoints return whatever ThreadContext.getReturnData holds once the
 * service call finishes, so any result or message for those calls has to be set by the service.
 * Add, update, delete and the two apply-to-subfolder calls carry @ResourcePermissions codes, while
 * the read endpoints carry none.
 */
package com.galnonor.file.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnonor.common.annotation.ResourcePermissions;
import com.galnonor.common.attachment.persistent.Fileauth;
import com.galnonor.common.attachment.persistent.Folder;
import com.galnonor.common.base.BaseEditJSON;
import com.galnonor.common.base.controller.BaseController;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.common.utils.ThreadContext;
import com.galnonor.file.service.FileauthService;
import com.galnonor.file.vo.FileauthCondition;
import com.galnonor.file.vo.FileauthVO;
import com.galnonor.persistence.sql.RecordSet;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 文件夹权限设置 Controller 层
 *
 */
@Controller
@RequestMapping("file/fileauth")
public class FileauthController extends BaseController{

	/**
	 * Injected by Spring; every data endpoint in this controller delegates to it.
	 */
	@Autowired
	private FileauthService fileauthService;
	
	/**
	 * 文件夹权限设置列表页面
	 * @return
	 */
	@RequestMapping("/index")
	public String index() {
		// Without @ResponseBody the returned string is a view name that the view resolver maps to
		// a template, not data sent to the client.
		return "file/fileauth/index";
	}
	
	/**
	 * 文件夹权限设置编辑页面
	 * @return
	 */
	@RequestMapping("/edit")
	public String edit() {
		return "file/fileauth/edit";
	}
	
	
	
	/**
	 * 加载经办人信息表格
	 * @return
	 */
	@RequestMapping("/addUser")
	public String addUser() {
		return "file/fileauth/addUser";
	}
	
	/**
	 * 查询文件夹权限设置信息
	 * @return
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	@ResponseBody
	public Object query(@RequestBody JSONObject param) {
		// Copies the filter and paging fields of the posted JSON into a FileauthCondition, which
		// the service uses to build its query.
		FileauthCondition condition = DataConvert.getCondition(param, FileauthCondition.class);
		RecordSet<FileauthVO> records = fileauthService.query(condition);
		return buildReturnData(records,FileauthVO.class);
	}
	
	/**
	 * 新增文件夹权限设置信息
	 * @return
	 */
	@ResourcePermissions("01")
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	@ResponseBody
	public Object insert(@RequestBody JSONObject param) {
		// The body must wrap rows in a "data" array, for example {"data":[{...},{...}]}. Each
		// element becomes one Fileauth, so several permission rows are saved by a single batchAdd
		// call.
		JSONArray jsonDataArr = param.getJSONArray("data");
		List<Fileauth> list = DataConvert.getData2List(jsonDataArr, Fileauth.class);
		fileauthService.batchAdd(list);
		// The controller adds nothing of its own; the response is the thread-bound return data as
		// the service left it.
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 修改文件夹权限设置信息
	 * @return
	 */
	@ResourcePermissions("02")
	@RequestMapping(value = "/update", method = RequestMethod.POST)
	@ResponseBody
	public Object update(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		fileauthService.update(editJson);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 删除文件夹权限设置信息
	 * @return
	 */
	@ResourcePermissions("03")
	@RequestMapping(value = "/delete", method = RequestMethod.POST)
	@ResponseBody
	public Object delete(@RequestBody JSONObject param) {
		BaseEditJSON editJson = BaseEditJSON.parseJSON(param);
		fileauthService.delete(editJson);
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
		// A missing or empty "id" ends the call here with a message, so the service is never
		// called without a folder.
		if (StringUtils.isEmpty(id)) {
			this.setReturnMessage("请选择一个文件夹！");
			return returnData();
		}
		
		// The response after propagation is again whatever the service left in ThreadContext.
		fileauthService.applyToSub(id);
		return ThreadContext.getReturnData();
	}
	
	/**
	 * 单个同步权限到下级文件夹
	 * @return
	 */
	@ResourcePermissions("02")
	@RequestMapping(value = "/singleapplytosub", method = RequestMethod.POST)
	@ResponseBody
	public Object singleApplyToSub(@RequestBody JSONObject param) {
		// 参数：主文件夹ID
		String id = param.getString("id");
		// Same guard as in applyToSub; only the service method called afterwards differs.
		if (StringUtils.isEmpty(id)) {
			this.setReturnMessage("请选择一个文件夹！");
			return returnData();
		}
		
		fileauthService.singleApplyToSub(id);
		return ThreadContext.getReturnData();
	}
	
	/**加载人员表格**/
	@RequestMapping(value = "/query/users", method = RequestMethod.POST)
	@ResponseBody
	public Object queryUsers(@RequestBody JSONObject param) {
		// The body is read as a Folder, so its id, pageNo and pageSize fields carry the folder and
		// the paging. "usercx" is read separately from the same JSON and passed through to the
		// service as an extra argument.
		Folder folder = DataConvert.getData(param, Folder.class);
		String usercx = param.getString("usercx");
		return buildReturnData(fileauthService.queryUsers(folder.getId(), folder.getPageNo(), folder.getPageSize(), usercx));
	}
	
	/**加载角色表格**/
	@RequestMapping(value = "/query/roles", method = RequestMethod.POST)
	@ResponseBody
	public Object queryRoles(@RequestBody JSONObject param) {
		// Same flow as queryUsers without the usercx argument.
		Folder folder = DataConvert.getData(param, Folder.class);
		return buildReturnData(fileauthService.queryRoles(folder.getId(), folder.getPageNo(), folder.getPageSize()));
	}
	
	/**加载文件夹**/
	@RequestMapping(value = "query/folder", method = RequestMethod.POST)
	@ResponseBody
	public Object queryFolder(@RequestBody JSONObject param) {
		// The posted body is accepted but never read; the list depends only on the service.
		return buildReturnData(fileauthService.queryFolderList());
	}

	

}
