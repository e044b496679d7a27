/*
 * Runs the same add, query, update and delete round trip against the version-history and
 * operation-log endpoints, one parameter set per table with its free-text field. Rows are tied to
 * a random file id, so only this run's rows are counted.
 */
package com.galnonor.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FilehistFilelogTest extends ApiTest {

	@ParameterizedTest
	@CsvSource({"filehist, message", "filelog, bz"})
	void addQueryUpdateDelete(String table, String field) throws Exception {
		String url = "/file/" + table;
		String file = newParent();
		// The first add supplies its own id and the second supplies none.
		post(url + "/add", "{'master':{'id':'given','file':'%s','%s':'first'}}".formatted(file, field));
		post(url + "/add", "{'master':{'file':'%s','%s':'second'}}".formatted(file, field));

		JSONObject page = post(url + "/query", "{'file':'%s','pageNo':1,'pageSize':1}".formatted(file));
		assertEquals(2, page.getIntValue("total"));
		String id = page.getJSONArray("data").getJSONObject(0).getString("id");
		// The first row on page one is expected to carry a 32-character id.
		assertEquals(32, id.length());

		post(url + "/update", "{'master':{'id':'%s','%s':'changed'}}".formatted(id, field));
		JSONArray byId = post(url + "/query", "{'id':'%s'}".formatted(id)).getJSONArray("data");
		assertEquals("changed", byId.getJSONObject(0).getString(field));
		// The update sends only id and the text field, and file is expected to stay unchanged.
		assertEquals(file, byId.getJSONObject(0).getString("file"));

		post(url + "/delete", "{'master':{'id':'%s'}}".formatted(id));
		assertTrue(post(url + "/query", "{'id':'%s'}".formatted(id)).getJSONArray("data").isEmpty());
		// Deleting one of the two rows leaves a total of 1 for the file.
		assertEquals(1, post(url + "/query", "{'file':'%s'}".formatted(file)).getIntValue("total"));
	}
}
