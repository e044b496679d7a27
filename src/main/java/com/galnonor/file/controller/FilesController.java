/*
 * Backs the file center. It lists the files and subfolders of one folder, uploads new files into a
 * folder, replaces an existing file with new content, deletes attachments, and streams them for
 * download or preview. Storage work goes through AttachmentService, which returns an Attachment on
 * upload and a FileInputStream on download. FilesService handles listing and the icon paging. Each
 * upload reply maps the file name to a "file/files/download/{id}" link, which the download
 * endpoint in this same controller serves.
 */
package com.galnonor.file.controller;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnonor.common.attachment.persistent.Attachment;
import com.galnonor.common.attachment.persistent.Folder;
import com.galnonor.common.attachment.service.AttachmentService;
import com.galnonor.common.base.controller.BaseController;
import com.galnonor.common.converter.DataConvert;
import com.galnonor.common.sql.GavelSql;
import com.galnonor.common.utils.StringUtils;
import com.galnonor.common.utils.ThreadContext;
import com.galnonor.file.service.FilesService;
import com.galnonor.file.vo.FilesCondition;
import com.galnonor.file.vo.FilesVO;
import com.galnonor.kzzx.vo.MenusSystemIcon;

import java.io.FileInputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 文件表 Controller 层
 *
 */
@Controller
@RequestMapping("file/files")
public class FilesController extends BaseController {

    /**
     * Stores, modifies, deletes and streams attachments for the upload, delete, download and
     * preview endpoints.
     */
    @Autowired
    private AttachmentService attachmentService;
    /**
     * Provides the single-file lookup, the folder listing and the icon paging.
     */
    @Autowired
    private FilesService filesService;

    /**
     * 文件表列表页面
     *
     * @return
     */
    @RequestMapping("/index")
    public String index() {
        return "file/files/index";
    }

    /**
     * 文件表编辑页面
     *
     * @return
     */
    @RequestMapping("/edit")
    public String edit() {
        return "file/files/edit";
    }

	@RequestMapping(value = "query/{id}",method = RequestMethod.POST)
	@ResponseBody
    public Object queryById(@PathVariable String id){
        // The id comes straight from the path; no emptiness check is done here.
        FilesVO filesVO = filesService.queryById(id);
        return buildReturnData(filesVO);
    }

    /**
     * 查询文件或文件夹信息
     *
     * @return
     */
    @RequestMapping(value = "/query", method = RequestMethod.POST)
    @ResponseBody
    public Object query(@RequestBody JSONObject param) {
        FilesCondition condition = DataConvert.getCondition(param, FilesCondition.class);
        // An empty folder id ends the call with a message before the service is reached.
        if (StringUtils.isEmpty(condition.getId())) {
            this.setReturnMessage("请指定文件夹！");
            return returnData();
        }

        // Files and subfolders of the given folder come back together in one list.
        List<FilesVO> list = filesService.queryFileAndSubFolder(condition.getId());
        return buildReturnData(list);
    }

    /**
     * 删除文件信息
     *
     * @return
     */
    @RequestMapping(value = "/delete", method = RequestMethod.POST)
    @ResponseBody
    public Object delete(@RequestBody JSONObject param) {
        // Removes a single attachment named by the "id" field of the body.
        attachmentService.delete(param.getString("id"));
        return ThreadContext.getReturnData();
    }

    /**
     * 上传附件头信息，并返回附件头ID
     *
     * @return
     */
    @PostMapping("/upload")
    @ResponseBody
    public Object upload(HttpServletRequest request, @RequestParam("folder") String folder) throws Exception {
        // The cast assumes a multipart request; a plain request fails here with a
        // ClassCastException.
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultiValueMap<String, MultipartFile> multiValueMap = multipartRequest.getMultiFileMap();

        // 检查文件夹是否存在
        Folder folderEntity = GavelSql.selectEntityByKey(Folder.class, folder);
        // When no folder has that key, the same string is treated as a folder path. The call ends
        // with an error message only if both lookups miss.
        if (folderEntity == null) {
            Folder folderCondition = new Folder();
            folderCondition.setPath(folder);
            folderEntity = GavelSql.selectEntity(folderCondition);
            if (folderEntity == null) {
                this.setReturnMessage("文件夹不存在！");
                return returnData();
            }
        } else {
            // The refusal for type "A" runs only in this branch, that is, when the folder was
            // found by key. A folder matched by path reaches the upload loop without this check.
            if (StringUtils.equalsIgnoreCase(folderEntity.getType(), "A")) {
                this.setReturnMessage("系统文件夹不可上传");
                return returnData();
            }
        }

        // toSingleValueMap keeps only the first file for each form field name, so two files sent
        // under one field name upload just the first.
        for (MultipartFile multipartFile : multiValueMap.toSingleValueMap().values()) {
            // Files are stored under the resolved folder's id rather than the raw "folder"
            // parameter, so a folder found by path is still saved against its key. The third
            // argument is an empty string.
            Attachment attachment = attachmentService.upload(multipartFile, folderEntity.getId(), "");
            // Each uploaded file adds its original name mapped to a link. For example, "a.pdf"
            // stored as attachment 42 adds "a.pdf" -> "file/files/download/42".
            ThreadContext.getReturnData().add(multipartFile.getOriginalFilename(), "file/files/download/" + attachment.getId());
        }
        return ThreadContext.getReturnData();
    }

    @PostMapping("/upload/update")
    @ResponseBody
    public Object uploadUpdate(HttpServletRequest request, @RequestParam("id") String id,
                               @RequestParam("message") String message) throws Exception {
        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
        MultiValueMap<String, MultipartFile> multiValueMap = multipartRequest.getMultiFileMap();

        for (MultipartFile multipartFile : multiValueMap.toSingleValueMap().values()) {
            // Every file in the request is passed to modify with the same attachment id and the
            // same required message.
            attachmentService.modify(multipartFile, id, message);
        }
        return ThreadContext.getReturnData();
    }

    @PostMapping("/upload/delete")
    @ResponseBody
    public Object uploadDelete(@RequestBody JSONArray array) {
        // The body is a bare JSON array of ids such as ["a","b"]. Each element's string form is
        // deleted in turn.
        for (int i = 0; i < array.size(); i++) {
            attachmentService.delete(array.get(i).toString());
        }
        return ThreadContext.getReturnData();
    }

    /**
     * 根据附件头ID下载相应附件
     *
     * @param response
     * @param id
     */
    @RequestMapping("/download/{id}")
    public void download(HttpServletResponse response, @PathVariable String id) throws Exception {
        // The stream from AttachmentService goes, together with the id, to the BaseController
        // helper that writes the download response.
        FileInputStream fileInputStream = attachmentService.download(id);
        doAttachmentDownLoad(id, response, fileInputStream);
    }

    /**
     * 预览文件
     *
     * @param id
     * @param response
     */
    @RequestMapping("/preview/{id}")
    public void attachmentPreview(HttpServletResponse response, @PathVariable String id) {
        // Preview opens the same stream as download; only the helper that writes the response
        // differs.
        FileInputStream fileInputStream = attachmentService.download(id);
        doAttachmentPreview(id, response, fileInputStream);
    }

    /**
     * 加载图标管理自定义分页
     *
     * @param param
     * @return
     */
    @PostMapping("/zdyPages")
    @ResponseBody
    public Object zdyPages(@RequestBody JSONObject param) {
        // fastjson's getIntValue yields 0 when a key is missing, so a body without "page" or
        // "size" passes 0 to iconPages.
        int page = param.getIntValue("page");
        int size = param.getIntValue("size");
        List<MenusSystemIcon> list = filesService.iconPages(page, size);
        return buildReturnData(list, MenusSystemIcon.class);
    }

    /**
     * 删除菜单管理图标管理自定义附件
     *
     * @param param
     * @return
     */
    @PostMapping("/zdy/delete")
    @ResponseBody
    public Object deleteZdy(@RequestBody JSONObject param) {
        // Uses the same attachment deletion as /delete, driven by the "id" field of the body.
        String id = param.getString("id");
        attachmentService.delete(id);
        return ThreadContext.getReturnData();
    }
}
