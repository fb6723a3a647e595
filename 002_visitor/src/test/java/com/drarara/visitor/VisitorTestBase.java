package com.drarara.visitor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springblade.auth.TokenIssuer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * 测试基类：真实服务上下文 + MariaDB 测试库 drarara_visitor_test，令牌由登录替身签发。
 */
@SpringBootTest(classes = VisitorApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
	"spring.application.name=drarara-visitor",
	"blade.env=test",
	"visitor.db.name=${visitor.test-db:drarara_visitor_test}",
	"blade-resource.ribbon.listOfServers=127.0.0.1:${local.server.port}",
	"stubs.oss.folder=target/test-oss"
})
@AutoConfigureMockMvc
@ActiveProfiles("test")
public abstract class VisitorTestBase {

	/** 种子数据中的用户：受访人 张老师 2001、李老师 2002、王老师 2003；角色 访客 1001、受访人 1002、访客管理员 1003 */
	protected static final long TEACHER = 2001L;
	protected static final String ROLE_VISITOR = "1001";
	protected static final String ROLE_RESPONDENT = "1002";

	protected static final ObjectMapper JSON = new ObjectMapper();

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected JdbcTemplate jdbc;

	protected static String token(long userId, String roleIds) {
		return TokenIssuer.token(userId, roleIds, "000000");
	}

	/** GET，参数成对给出：name, value, ... */
	protected JsonNode doGet(String url, String token, String... params) throws Exception {
		MockHttpServletRequestBuilder req = get(url);
		return call(req, token, params);
	}

	/** 表单 POST，参数成对给出：name, value, ... */
	protected JsonNode doPost(String url, String token, String... params) throws Exception {
		return call(post(url), token, params);
	}

	/** JSON POST */
	protected JsonNode doPostJson(String url, String token, Object body) throws Exception {
		MockHttpServletRequestBuilder req = post(url).contentType(MediaType.APPLICATION_JSON)
			.content(body instanceof String ? (String) body : JSON.writeValueAsString(body));
		return call(req, token);
	}

	private JsonNode call(MockHttpServletRequestBuilder req, String token, String... params) throws Exception {
		if (token != null) {
			req.header("blade-auth", token);
		}
		for (int i = 0; i + 1 < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		String body = mvc.perform(req).andReturn().getResponse().getContentAsString();
		return JSON.readTree(body);
	}
}
