/*
 * Covers the folder endpoints: querying by ids or by parent with paging and an added root row, the
 * file-center tree that hides system folders, unique names under one parent on add and update,
 * deletion, the system-folder check, copying authtype to subfolders, direct-subfolder listing and
 * CSV export. Each test creates its folders under a fresh random parent so it counts only its own
 * rows.
 */
package com.galnonor.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

class FolderControllerTest extends ApiTest {

	@Test
	void queryByIdsAndByPidPagedWithRoot() throws Exception {
		String pid = newParent();
		String a = addFolder(pid, "a");
		String b = addFolder(pid, "b");

		// The id parameter takes a comma-separated list of ids.
		JSONArray byIds = post("/file/folder/query", "{'id':'%s,%s'}".formatted(a, b)).getJSONArray("data");
		assertEquals(2, byIds.size());

		// Page 2 with size 1 holds the second child, and includeRoot puts a root row in front of
		// it. That gives 2 rows: root with an empty pid, then the child.
		JSONArray page = post("/file/folder/query", "{'pid':'%s','pageNo':2,'pageSize':1,'includeRoot':true}".formatted(pid)).getJSONArray("data");
		assertEquals(2, page.size());
		assertEquals("root", page.getJSONObject(0).getString("id"));
		assertEquals("", page.getJSONObject(0).getString("pid"));
		assertEquals(pid, page.getJSONObject(1).getString("pid"));
	}

	@Test
	void fileCenterLeavesOutSystemFoldersUnlessAnotherTypeIsGiven() throws Exception {
		String pid = newParent();
		addFolder(pid, "plain");
		post("/file/folder/add", "{'master':{'pid':'%s','name':'sys','type':'A'}}".formatted(pid));

		// The folder saved with type A is left out, so only root and "plain" remain.
		JSONArray tree = post("/file/folder/query/filecenter", "{'pid':'%s','includeRoot':true}".formatted(pid)).getJSONArray("data");
		assertEquals(2, tree.size());
		assertEquals("root", tree.getJSONObject(0).getString("id"));
		assertEquals("plain", tree.getJSONObject(1).getString("name"));

		// Giving another type brings both children back.
		assertEquals(2, post("/file/folder/query/filecenter", "{'pid':'%s','type':'X'}".formatted(pid)).getJSONArray("data").size());
	}

	@Test
	void addRefusesANameUsedUnderTheSameParent() throws Exception {
		String pid = newParent();
		addFolder(pid, "docs");
		// A second "docs" under the same parent is refused, and only one folder remains.
		JSONObject answer = post("/file/folder/add", "{'master':{'pid':'%s','name':'docs'}}".formatted(pid));
		assertFalse(answer.getBooleanValue("success"));
		assertEquals("文件夹名称已存在！", answer.getString("message"));
		assertEquals(1, post("/file/folder/query", "{'pid':'%s'}".formatted(pid)).getJSONArray("data").size());
		// The same name under a different parent is accepted. addFolder would throw if the folder
		// could not be found afterwards.
		addFolder(newParent(), "docs");
	}

	@Test
	void updateChecksTheNameLeavingTheFolderItselfOut() throws Exception {
		String pid = newParent();
		String a = addFolder(pid, "a");
		addFolder(pid, "b");
		String update = "{'master':{'id':'%s','pid':'%s','name':'%s'}}";

		// Renaming to a sibling's name is refused.
		assertFalse(post("/file/folder/update", update.formatted(a, pid, "b")).getBooleanValue("success"));
		// Keeping its own name passes, because the check leaves the folder itself out.
		assertTrue(post("/file/folder/update", update.formatted(a, pid, "a")).getBooleanValue("success"));
		post("/file/folder/update", update.formatted(a, pid, "c"));
		assertEquals("c", post("/file/folder/query", "{'id':'%s'}".formatted(a)).getJSONArray("data").getJSONObject(0).getString("name"));
	}

	@Test
	void deleteRemovesTheFolder() throws Exception {
		String id = addFolder(newParent(), "gone");
		post("/file/folder/delete", "{'master':{'id':'%s'}}".formatted(id));
		assertTrue(post("/file/folder/query", "{'id':'%s'}".formatted(id)).getJSONArray("data").isEmpty());
	}

	@Test
	void checkTellsSystemFolders() throws Exception {
		// sysmenus reports success, and an ordinary folder does not.
		assertTrue(post("/file/folder/check", "{'id':'sysmenus'}").getBooleanValue("success"));
		assertFalse(post("/file/folder/check", "{'id':'%s'}".formatted(addFolder(newParent(), "x"))).getBooleanValue("success"));
	}

	@Test
	void applyToSubGivesTheAuthtypeToEveryDepth() throws Exception {
		String pid = newParent();
		String top = addFolder(pid, "top");
		String grandchild = addFolder(addFolder(top, "child"), "grandchild");
		// Only top gets authtype P directly. applytosub must carry it two levels down to
		// grandchild.
		post("/file/folder/update", "{'master':{'id':'%s','authtype':'P'}}".formatted(top));

		post("/file/folder/applytosub", "{'id':'%s'}".formatted(top));
		assertEquals("P", post("/file/folder/query", "{'id':'%s'}".formatted(grandchild)).getJSONArray("data").getJSONObject(0).getString("authtype"));
		assertEquals("请选择一个文件夹！", post("/file/folder/applytosub", "{}").getString("message"));
	}

	@Test
	void querySubListsDirectSubfoldersByName() throws Exception {
		String top = addFolder(newParent(), "top");
		addFolder(addFolder(top, "b"), "deeper");
		addFolder(top, "a");
		// Only direct subfolders are listed, so "deeper" is left out. They come back sorted by
		// name even though "b" was added first.
		JSONArray subs = post("/file/folder/query/sub/" + top, "{}").getJSONArray("data");
		assertEquals(2, subs.size());
		assertEquals("a", subs.getJSONObject(0).getString("name"));
		assertEquals("b", subs.getJSONObject(1).getString("name"));
	}

	@Test
	void exportWritesAHeaderAndARowPerFolder() throws Exception {
		String pid = newParent();
		addFolder(pid, "a");
		addFolder(pid, "b");
		// The body is sent raw with double quotes, and the answer is read as text because export
		// writes CSV, not JSON.
		String csv = send(MockMvcRequestBuilders.post("/file/folder/export").contentType(MediaType.APPLICATION_JSON).content("{\"pid\":\"" + pid + "\"}"))
				.getContentAsString(StandardCharsets.UTF_8);
		// Lines are split on an optional carriage return, since println uses the platform's line
		// separator. A header plus one row per folder gives 3 lines.
		String[] lines = csv.trim().split("\r?\n");
		assertEquals(3, lines.length);
		assertTrue(lines[0].startsWith("id,pid,name,"));
		assertTrue(lines[1].contains("\"" + pid + "\""));
	}
}
