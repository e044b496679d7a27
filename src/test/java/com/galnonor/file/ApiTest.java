package com.galnonor.file;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

/**
 * Calls the module through Spring MVC as the program joins it, on an in-memory database.
 * Bodies may use single quotes; they are sent as standard JSON.
 */
@SpringBootTest(properties = {"spring.datasource.url=jdbc:h2:mem:test;DB_CLOSE_DELAY=-1", "file.upload-dir=target/test-uploads"})
@AutoConfigureMockMvc
public abstract class ApiTest {

	@Autowired
	protected MockMvc mvc;

	protected JSONObject post(String url, String body) throws Exception {
		return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.parse(body).toString()));
	}

	protected JSONObject call(RequestBuilder request) throws Exception {
		return JSON.parseObject(send(request).getContentAsString(StandardCharsets.UTF_8));
	}

	// Every call must answer 200; refusals also come back as 200, with success false and a message
	// that the tests check.
	protected MockHttpServletResponse send(RequestBuilder request) throws Exception {
		return mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse();
	}

	/** Uploads one file into the folder and returns the new file's id. */
	protected String upload(String folder, String name, String content) throws Exception {
		JSONObject answer = call(multipart("/file/files/upload").file(new MockMultipartFile("file", name, null, content.getBytes()))
				.param("folder", folder));
		// The answer maps the file name to its download link; stripping the prefix leaves the id,
		// e.g. "file/files/download/ab12" gives "ab12".
		return answer.getString(name).substring("file/files/download/".length());
	}

	/** Adds a folder under pid and returns its id. */
	protected String addFolder(String pid, String name) throws Exception {
		// Adding returns no id, so the folder is found again by name under pid; names are unique
		// per parent.
		post("/file/folder/add", "{'master':{'pid':'%s','name':'%s'}}".formatted(pid, name));
		return post("/file/folder/query", "{'pid':'%s'}".formatted(pid)).getJSONArray("data").toJavaList(JSONObject.class).stream()
				.filter(f -> name.equals(f.getString("name"))).findFirst().orElseThrow().getString("id");
	}

	/** A parent id of its own, so that each test's folders stand apart. */
	protected static String newParent() {
		// The in-memory database outlives each test, so tests keep apart by parent rather than by
		// cleaning up.
		return UUID.randomUUID().toString();
	}
}
