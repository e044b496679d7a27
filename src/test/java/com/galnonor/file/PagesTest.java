/*
 * Requests each listed page path, follows the view it forwards to, and checks that the rendered
 * HTML carries the expected title.
 */
package com.galnonor.file;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class PagesTest extends ApiTest {

	@ParameterizedTest
	@CsvSource({"folder/index, 文件夹表列表页面", "folder/authtype, 文件夹库权限设置", "folder/add, 文件夹编辑页面",
			"folder/edit, 文件夹编辑页面", "files/index, 文件表列表页面", "files/edit, 文件表编辑页面",
			"fileauth/index, 文件夹权限设置列表页面", "fileauth/edit, 文件夹权限设置编辑页面", "fileauth/addUser, 加载经办人信息表格",
			"filehist/index, 文件版本记录表列表页面", "filelog/index, 文件操作日志表列表页面"})
	void everyPageAnswers(String page, String title) throws Exception {
		// The controller answers with a forward, so the view URL is fetched in a second request to
		// get the rendered page.
		String view = send(get("/file/" + page)).getForwardedUrl();
		String html = send(get(view)).getContentAsString(StandardCharsets.UTF_8);
		assertTrue(html.contains("<title>" + title + "</title>"), html);
	}
}
