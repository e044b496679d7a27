/*
 * Exercises the folder-rights endpoints through the ApiTest helpers. The tests cover adding and
 * replacing rights rows, updating and deleting one, copying a folder's rights to its subfolders,
 * and listing users and roles with their rights on a folder. Each test builds its folders under a
 * fresh random parent, so folders from other tests stay out of what it reads back.
 */
package com.galnonor.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

class FileauthControllerTest extends ApiTest {

	/**
	 * Returns every rights row saved for one folder.
	 */
	private JSONArray auths(String folder) throws Exception {
		return post("/file/fileauth/query", "{'folder':'%s'}".formatted(folder)).getJSONArray("data");
	}

	/**
	 * Saves one user-type row with read and down set, and write as given.
	 */
	private void add(String folder, String code, String write) throws Exception {
		post("/file/fileauth/add", "{'data':[{'folder':'%s','type':'U','code':'%s','read':'1','write':'%s','down':'1'}]}".formatted(folder, code, write));
	}

	@Test
	void addUpdatesTheExistingRowAndInsertsTheOthersWithTheirNames() throws Exception {
		String folder = addFolder(newParent(), "docs");
		add(folder, "zhangsan", "0");
		// Posts zhangsan again with write 1, together with a role row for staff. The existing
		// zhangsan row is expected to be replaced rather than duplicated, leaving two rows.
		post("/file/fileauth/add", ("{'data':[{'folder':'%1$s','type':'U','code':'zhangsan','read':'1','write':'1','down':'1'},"
				+ "{'folder':'%1$s','type':'R','code':'staff','read':'1'}]}").formatted(folder));

		// With pageSize 1, total still counts both rows while data holds only one.
		JSONObject page = post("/file/fileauth/query", "{'folder':'%s','pageNo':1,'pageSize':1}".formatted(folder));
		assertEquals(2, page.getIntValue("total"));
		assertEquals(1, page.getJSONArray("data").size());
		JSONArray rows = auths(folder);
		// The names are filled in from the user and role records. The test expects the user row
		// before the role row.
		assertEquals("张三", rows.getJSONObject(0).getString("name"));
		assertEquals("1", rows.getJSONObject(0).getString("write"));
		assertEquals("普通员工", rows.getJSONObject(1).getString("name"));
	}

	@Test
	void updateSavesOneRowAndDeleteRemovesIt() throws Exception {
		String folder = addFolder(newParent(), "docs");
		add(folder, "lisi", "0");
		// The folder holds only the lisi row, so the first row's id belongs to it.
		String id = auths(folder).getJSONObject(0).getString("id");

		// The update sends only id and write, and the query by id then shows write changed from 0
		// to 1.
		post("/file/fileauth/update", "{'master':{'id':'%s','write':'1'}}".formatted(id));
		assertEquals("1", post("/file/fileauth/query", "{'id':'%s'}".formatted(id)).getJSONArray("data").getJSONObject(0).getString("write"));
		post("/file/fileauth/delete", "{'master':{'id':'%s'}}".formatted(id));
		assertTrue(auths(folder).isEmpty());
	}

	@Test
	void applyToSubReachesEveryDepthAndSingleApplyOnlyTheDirectSubfolders() throws Exception {
		String top = addFolder(newParent(), "top");
		String child = addFolder(top, "child");
		String grandchild = addFolder(child, "grandchild");
		add(child, "zhangsan", "0");
		add(top, "zhangsan", "1");

		// singleapplytosub copies top's rights onto its direct subfolders only. Child's own
		// zhangsan row (write 0) is replaced by top's (write 1), child keeps one row, and
		// grandchild gets nothing.
		post("/file/fileauth/singleapplytosub", "{'id':'%s'}".formatted(top));
		assertEquals(1, auths(child).size());
		assertEquals("1", auths(child).getJSONObject(0).getString("write"));
		assertTrue(auths(grandchild).isEmpty());

		// applytosub reaches every depth: grandchild gains one row, and child, which already
		// matches, still has one.
		post("/file/fileauth/applytosub", "{'id':'%s'}".formatted(top));
		assertEquals(1, auths(grandchild).size());
		assertEquals(1, auths(child).size());

		// Without an id, both endpoints answer with a message instead of changing any rights.
		assertEquals("请选择一个文件夹！", post("/file/fileauth/applytosub", "{}").getString("message"));
		assertEquals("请选择一个文件夹！", post("/file/fileauth/singleapplytosub", "{}").getString("message"));
	}

	@Test
	void queryUsersGivesEachUsersRightsOnTheFolderAsRowsThatAddTakes() throws Exception {
		String folder = addFolder(newParent(), "docs");
		add(folder, "zhangsan", "0");

		// Every user is listed with their rights on the folder. A total of 3 with pageSize 2 gives
		// 2 rows on the first page.
		JSONObject page = post("/file/fileauth/query/users", "{'id':'%s','pageNo':1,'pageSize':2}".formatted(folder));
		assertEquals(3, page.getIntValue("total"));
		assertEquals(2, page.getJSONArray("data").size());

		JSONArray found = post("/file/fileauth/query/users", "{'id':'%s','usercx':'张'}".formatted(folder)).getJSONArray("data");
		assertEquals(1, found.size());
		assertEquals("zhangsan", found.getJSONObject(0).getString("code"));
		assertEquals("1", found.getJSONObject(0).getString("read"));

		// A user with no saved row comes back with read null. Setting read and posting the row as
		// returned to add stores it, bringing the folder to two rows.
		JSONArray lisi = post("/file/fileauth/query/users", "{'id':'%s','usercx':'李'}".formatted(folder)).getJSONArray("data");
		assertNull(lisi.getJSONObject(0).getString("read"));
		lisi.getJSONObject(0).put("read", "1");
		post("/file/fileauth/add", new JSONObject().fluentPut("data", lisi).toJSONString());
		assertEquals(2, auths(folder).size());
	}

	@Test
	void queryRolesAndFolders() throws Exception {
		String folder = addFolder(newParent(), "docs");
		// The roles query gives two rows, each typed R and pointing at the queried folder.
		JSONArray roles = post("/file/fileauth/query/roles", "{'id':'%s'}".formatted(folder)).getJSONArray("data");
		assertEquals(2, roles.size());
		assertEquals("R", roles.getJSONObject(0).getString("type"));
		assertEquals(folder, roles.getJSONObject(0).getString("folder"));

		JSONArray folders = post("/file/fileauth/query/folder", "{}").getJSONArray("data");
		assertTrue(folders.toJavaList(JSONObject.class).stream().anyMatch(f -> folder.equals(f.getString("id"))));
	}
}
