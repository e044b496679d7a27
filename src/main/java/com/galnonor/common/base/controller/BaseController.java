/*
 * Shared controller helpers. They fill the ReturnData held in ThreadContext, send a stored
 * attachment back as a download or an in-browser preview, and write a list of records as CSV.
 * Download and preview both go through writeAttachment, which takes the open stream from the
 * caller and the display name from the Attachment row with the same id. Export reads field values
 * by reflection over the fields GavelSql reports for the first record's class.
 */
package com.galnonor.common.base.controller;

import com.alibaba.fastjson.JSONObject;
import com.galnonor.common.attachment.persistent.Attachment;
import com.galnonor.common.sql.GavelSql;
import com.galnonor.common.utils.ReturnData;
import com.galnonor.common.utils.ThreadContext;
import com.galnonor.persistence.sql.RecordSet;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.StringJoiner;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.ContentDisposition;
import org.springframework.http.MediaType;
import org.springframework.http.MediaTypeFactory;
import org.springframework.util.StreamUtils;

/**
 * Controller 基类：组装本次请求的返回数据，附件下载与预览，导出
 */
public class BaseController {

	/**
	 * 返回数据；记录集另带总行数
	 */
	protected ReturnData buildReturnData(Object data) {
		ReturnData returnData = ThreadContext.getReturnData();
		// A RecordSet puts two entries on the answer: its rows as data and its total as total, so
		// a paged query reports the full count alongside one page. Any other value goes in as data
		// alone.
		if (data instanceof RecordSet) {
			returnData.put("data", ((RecordSet<?>) data).getData());
			returnData.put("total", ((RecordSet<?>) data).getTotal());
		} else {
			returnData.put("data", data);
		}
		return returnData;
	}

	/**
	 * 返回记录集或列表，其行为 cls 类
	 */
	protected ReturnData buildReturnData(Object data, Class<?> cls) {
		return buildReturnData(data);
	}

	protected void setReturnMessage(String message) {
		ThreadContext.getReturnData().setReturnMessage(message);
	}

	protected ReturnData returnData() {
		return ThreadContext.getReturnData();
	}

	/**
	 * 以附件名下载
	 */
	protected void doAttachmentDownLoad(String id, HttpServletResponse response, FileInputStream in) {
		writeAttachment(id, response, in, false);
	}

	/**
	 * 按附件名对应的类型在浏览器中显示；能执行脚本的类型按下载处理
	 */
	protected void doAttachmentPreview(String id, HttpServletResponse response, FileInputStream in) {
		writeAttachment(id, response, in, true);
	}

	private void writeAttachment(String id, HttpServletResponse response, FileInputStream in, boolean inline) {
		String name = GavelSql.selectEntityByKey(Attachment.class, id).getName();
		// The media type is chosen from the attachment's file name. A name without a known
		// extension falls back to application/octet-stream.
		MediaType type = MediaTypeFactory.getMediaType(name).orElse(MediaType.APPLICATION_OCTET_STREAM);
		// 能执行脚本的类型（HTML、XML、SVG）不在站点中显示，按下载处理
		inline = inline && !type.getSubtype().contains("html") && !type.getSubtype().contains("xml");
		// Example: "a.txt" maps to text/plain and is shown inline. "a.html" has the subtype html,
		// so it is sent as application/octet-stream with an attachment disposition. Any subtype
		// containing xml, such as svg+xml, is handled the same way.
		response.setContentType((inline ? type : MediaType.APPLICATION_OCTET_STREAM).toString());
		// nosniff stops the browser from guessing a different type than the one sent here.
		response.setHeader("X-Content-Type-Options", "nosniff");
		// The file name is encoded as UTF-8 so that non-ASCII names reach the client intact.
		response.setHeader("Content-Disposition", ContentDisposition.builder(inline ? "inline" : "attachment")
				.filename(name, StandardCharsets.UTF_8).build().toString());
		// The try-with-resources closes the caller's stream once the copy ends, including when the
		// copy fails.
		try (in) {
			StreamUtils.copy(in, response.getOutputStream());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * 导出为 CSV 文件：表头为属性名，每条记录一行
	 */
	protected void doExport(HttpServletRequest request, HttpServletResponse response, JSONObject param, List<?> records)
			throws IOException, IllegalAccessException {
		response.setContentType("text/csv;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment; filename=export.csv");
		PrintWriter out = response.getWriter();
		// Columns come from the first record's class, so every record must share its fields. An
		// empty list gives only an empty header line.
		List<Field> fields = records.isEmpty() ? List.of() : GavelSql.fields(records.get(0).getClass());
		StringJoiner header = new StringJoiner(",");
		fields.forEach(field -> header.add(field.getName()));
		out.println(header);
		for (Object record : records) {
			StringJoiner row = new StringJoiner(",");
			for (Field field : fields) {
				Object value = field.get(record);
				// Each non-null value is quoted, with inner quotes doubled: he said "hi" becomes
				// "he said ""hi""". A null value is left as an empty cell with no quotes.
				row.add(value == null ? "" : "\"" + value.toString().replace("\"", "\"\"") + "\"");
			}
			out.println(row);
		}
		out.flush();
	}
}
