/*
 * Base for the visitor integration tests: it boots the whole application on a random port with the
 * test database and gives subclasses MockMvc, a JdbcTemplate and request helpers. The
 * blade-resource client is pointed at this same server's port. Tokens are signed locally by
 * TokenIssuer for any user and role, so no login is involved. Every request helper sends the token
 * in the blade-auth header, runs the call in process and parses the body as JSON without checking
 * the HTTP status. Seeding helpers insert visitors directly or apply through the app endpoint and
 * look up the new record.
 */
package com.drarara.visitor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicLong;

import org.springblade.auth.TokenIssuer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.junit.jupiter.api.Assertions.assertTrue;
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

	// Default-configured mapper shared by every test, used both to serialise JSON bodies and to
	// parse replies.
	protected static final ObjectMapper JSON = new ObjectMapper();

	/** 每个测试自建的访客、记录用的 id */
	protected static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 1_000_000 * 100);
	protected static final String APP = "/v1/api/visitor/applyRecord/";
	/** 来访日期：三天后，来访一天 */
	protected static final LocalDate VISIT_DAY = LocalDate.now().plusDays(3);

	@Autowired
	protected MockMvc mvc;

	@Autowired
	protected JdbcTemplate jdbc;

	// Inserts a visitor with the next SEQ id; for example, an id of 12,345,601 gives the ID number
	// 110101199003075601, built from the last four digits of the id.
	protected long visitorWithName(String name, String avatar) {
		long id = SEQ.incrementAndGet();
		jdbc.update("insert into visitor_visitor_info (id, name, phone, certificate_number, avatar) values (?, ?, '13900000001', ?, ?)",
			id, name, "11010119900307" + id % 10000, avatar);
		return id;
	}

	/** 访客在移动端申请，返回预约 id */
	protected long apply(long visitor, String avatar, String respondent, String areas, String entourageIds) throws Exception {
		// Applies as the visitor for VISIT_DAY at 09:30, and returns that visitor's newest record.
		JsonNode res = doPost(APP + "saveApplyRecord", token(visitor, ROLE_VISITOR), "visitorName", "访客" + visitor,
			"visitorPhone", "13900000002", "certificateType", "1", "certificateNumber", "110101199003071234", "avatar", avatar,
			"visitAreaId", areas, "visitTimeStart", VISIT_DAY + " 09:30", "visitTime", "1", "respondentId", respondent,
			"entourageIds", entourageIds, "visitReasonType", "1");
		assertTrue(res.get("success").asBoolean(), res.toString());
		return recordOf(visitor);
	}

	protected long recordOf(long visitor) {
		// max(id) picks the latest record; with no record at all it yields null, and unboxing to
		// long then throws.
		return jdbc.queryForObject("select max(id) from visitor_apply_record where visitor_id = ?", Long.class, visitor);
	}

	protected int status(long record) {
		// A missing record makes queryForObject throw, since it expects exactly one row.
		return jdbc.queryForObject("select apply_status from visitor_apply_record where id = ?", Integer.class, record);
	}

	protected static String token(long userId, String roleIds) {
		// Every token uses the same tenant id "000000".
		return TokenIssuer.token(userId, roleIds, "000000");
	}

	/** GET，参数成对给出：name, value, ... */
	protected JsonNode doGet(String url, String token, String... params) throws Exception {
		MockHttpServletRequestBuilder req = get(url);
		// Parameters go on the query string as name, value pairs.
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
		// A null token sends the request with no auth header.
		if (token != null) {
			req.header("blade-auth", token);
		}
		// The i + 1 < length bound skips a trailing name that has no value.
		for (int i = 0; i + 1 < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		// The status is not checked, so failures are read from the JSON fields such as success and
		// msg.
		String body = mvc.perform(req).andReturn().getResponse().getContentAsString();
		return JSON.readTree(body);
	}
}
