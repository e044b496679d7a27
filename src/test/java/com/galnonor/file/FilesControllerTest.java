/*
 * Drives the file endpoints end to end: uploading into a folder, listing a folder, replacing a
 * file with a new version, download and preview, deletion, and paging the menu icons. Uploads are
 * written under target/test-uploads, which ApiTest sets as file.upload-dir, so tests can check the
 * stored files on disk through each record's path. ApiTest.upload returns the id taken from the
 * download link that the upload answers with.
 */
package com.galnonor.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;

class FilesControllerTest extends ApiTest {

	/**
	 * Reads one file record by id from the query endpoint.
	 */
	private JSONObject file(String id) throws Exception {
		return post("/file/files/query/" + id, "{}").getJSONObject("data");
	}

	@Test
	void uploadFindsTheFolderByIdOrPathAndRefusesUnknownAndSystemFolders() throws Exception {
		String folder = addFolder(newParent(), "docs");
		JSONObject stored = file(upload(folder, "a.txt", "hello"));
		assertEquals(folder, stored.getString("folder"));
		assertEquals(1, stored.getIntValue("version"));
		// "hello" is 5 bytes, and the type is the text after the last dot of "a.txt".
		assertEquals(5, stored.getIntValue("size"));
		assertEquals("txt", stored.getString("type"));
		// The stored name is the record's path, not the uploaded name.
		assertTrue(Files.isRegularFile(Path.of("target/test-uploads", stored.getString("path"))));

		// Uploading with "menus" lands in the folder with id "sysmenus", while naming "sysmenus"
		// directly is refused below.
		assertEquals("sysmenus", file(upload("menus", "icon.png", "png")).getString("folder"));

		// Both refusals answer with success false and a message instead of an HTTP error.
		for (String[] refused : new String[][] {{"nope", "文件夹不存在！"}, {"sysmenus", "系统文件夹不可上传"}}) {
			JSONObject answer = call(multipart("/file/files/upload")
					.file(new MockMultipartFile("file", "b.txt", null, "x".getBytes())).param("folder", refused[0]));
			assertFalse(answer.getBooleanValue("success"));
			assertEquals(refused[1], answer.getString("message"));
		}
	}

	@Test
	void queryListsSubfoldersAndFiles() throws Exception {
		String folder = addFolder(newParent(), "docs");
		addFolder(folder, "sub");
		upload(folder, "a.txt", "hello");

		// The folder holds one subfolder and one file, and the subfolder is expected first, marked
		// dir.
		JSONArray rows = post("/file/files/query", "{'id':'%s'}".formatted(folder)).getJSONArray("data");
		assertEquals(2, rows.size());
		assertEquals("sub", rows.getJSONObject(0).getString("name"));
		assertTrue(rows.getJSONObject(0).getBooleanValue("dir"));
		assertEquals("a.txt", rows.getJSONObject(1).getString("name"));
		assertFalse(rows.getJSONObject(1).getBooleanValue("dir"));

		// Without an id, the listing answers with a message.
		assertEquals("请指定文件夹！", post("/file/files/query", "{}").getString("message"));
	}

	@Test
	void uploadUpdateKeepsTheCurrentVersionInTheHistory() throws Exception {
		String id = upload(addFolder(newParent(), "docs"), "a.txt", "one");
		// The new upload carries a different name and size, which lets the test tell the current
		// record apart from the history row.
		send(multipart("/file/files/upload/update").file(new MockMultipartFile("file", "b.txt", null, "second".getBytes()))
				.param("id", id).param("message", "第二版"));

		JSONObject current = file(id);
		assertEquals("b.txt", current.getString("name"));
		assertEquals(6, current.getIntValue("size"));
		// "second" is 6 bytes, and the version rises from 1 to 2.
		assertEquals(2, current.getIntValue("version"));
		JSONArray history = post("/file/filehist/query", "{'file':'%s'}".formatted(id)).getJSONArray("data");
		assertEquals(1, history.size());
		assertEquals("a.txt", history.getJSONObject(0).getString("name"));
		// The history row keeps the replaced file's name and version along with the message given
		// on update.
		assertEquals(1, history.getJSONObject(0).getIntValue("version"));
		assertEquals("第二版", history.getJSONObject(0).getString("message"));
	}

	@Test
	void downloadAndPreviewSendTheStoredBytes() throws Exception {
		String folder = addFolder(newParent(), "docs");
		String id = upload(folder, "a.txt", "hello");

		MockHttpServletResponse download = send(get("/file/files/download/" + id));
		assertEquals("hello", download.getContentAsString());
		// Download is sent as an attachment named after the uploaded file.
		assertTrue(download.getHeader("Content-Disposition").startsWith("attachment"));
		assertTrue(download.getHeader("Content-Disposition").contains("a.txt"));

		MockHttpServletResponse preview = send(get("/file/files/preview/" + id));
		assertEquals("hello", preview.getContentAsString());
		// Preview of a .txt file is sent inline as text/plain.
		assertEquals("text/plain", preview.getContentType());
		assertTrue(preview.getHeader("Content-Disposition").startsWith("inline"));

		// An .html upload is previewed as an octet-stream attachment, so its script is never shown
		// inline.
		String page = upload(folder, "a.html", "<script>alert(1)</script>");
		MockHttpServletResponse html = send(get("/file/files/preview/" + page));
		assertEquals("application/octet-stream", html.getContentType());
		assertTrue(html.getHeader("Content-Disposition").startsWith("attachment"));
	}

	@Test
	void deleteRemovesEachRowAndItsStoredFile() throws Exception {
		String folder = addFolder(newParent(), "docs");
		String a = upload(folder, "a.txt", "a");
		String b = upload(folder, "b.txt", "b");
		String c = upload(folder, "c.txt", "c");
		// The stored path is read before deletion, since the record is gone afterwards.
		Path stored = Path.of("target/test-uploads", file(a).getString("path"));

		post("/file/files/delete", "{'id':'%s'}".formatted(a));
		// Single deletion takes an object with id, and the batch endpoint takes a JSON array of
		// ids. Both remove rows, and the first also removes its stored file.
		post("/file/files/upload/delete", "['%s','%s']".formatted(b, c));
		assertTrue(post("/file/files/query", "{'id':'%s'}".formatted(folder)).getJSONArray("data").isEmpty());
		assertFalse(Files.exists(stored));
	}

	@Test
	void menuIconsArePagedAndDeleted() throws Exception {
		String id = upload("menus", "menu.png", "png");
		// A page size of 100 is meant to hold every icon, so the new one can be found and the
		// count compared after deletion.
		JSONArray all = post("/file/files/zdyPages", "{'page':1,'size':100}").getJSONArray("data");
		JSONObject icon = all.toJavaList(JSONObject.class).stream().filter(i -> id.equals(i.getString("id"))).findFirst().orElseThrow();
		assertEquals("menu.png", icon.getString("name"));
		assertEquals("file/files/preview/" + id, icon.getString("url"));
		assertEquals(1, post("/file/files/zdyPages", "{'page':1,'size':1}").getJSONArray("data").size());

		post("/file/files/zdy/delete", "{'id':'%s'}".formatted(id));
		// Deleting the icon leaves exactly one fewer on the same page.
		assertEquals(all.size() - 1, post("/file/files/zdyPages", "{'page':1,'size':100}").getJSONArray("data").size());
	}
}
