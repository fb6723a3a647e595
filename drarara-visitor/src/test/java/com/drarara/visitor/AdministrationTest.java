/*
 * Integration tests for the admin endpoints for the blacklist, area managers and form
 * configuration, plus the mobile role and usability checks. Each test seeds its own rows through
 * jdbc with fresh IdWorker ids, so tests do not share data. Each then calls the HTTP endpoints
 * with a token from token(userId, roles) and checks both the JSON reply and the stored columns.
 * The helpers at the bottom insert visitors, users and blacklist entries, and read single values
 * back as strings.
 */
package com.drarara.visitor;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 管理端：黑名单、区域管理员、表单配置；移动端角色与可用性
 */
class AdministrationTest extends VisitorTestBase {

	/**
	 * Token for user 1 carrying role "1000", used for every admin call in this class.
	 */
	private static final String ADMIN = token(1L, "1000");

	@Test
	void blacklistJob() throws Exception {
		long visitorId = visitor("1");
		String phone = str("select phone from visitor_visitor_info where id = ?", visitorId);
		// The entry is saved with isEnable "0", but the next assertion expects "1", so saving
		// stores the entry as enabled whatever flag is sent.
		assertOk(doPostJson("/blacklist/save", ADMIN, Map.of("visitorId", visitorId, "type", "1", "isEnable", "0")));
		String id = str("select id from visitor_black_list where visitor_id = ?", visitorId);
		assertEquals("1", str("select is_enable from visitor_black_list where id = ?", id));

		// Searches with characters 2 to 9 of the phone, so a partial phone match must find the
		// entry.
		JsonNode page = doGet("/blacklist/page", ADMIN, "queryKey", phone.substring(2, 10)).get("data");
		assertEquals(1, page.get("total").asInt());
		JsonNode row = page.get("records").get(0);
		assertEquals(id, row.get("id").asText());
		assertEquals("访客" + visitorId, row.get("visitorName").asText());
		assertEquals(phone, row.get("visitorPhone").asText());
		assertEquals(phone, doGet("/blacklist/detail", ADMIN, "id", id).get("data").get("visitorPhone").asText());
		assertEquals(1, doGet("/blacklist/list", ADMIN, "visitorId", "" + visitorId).get("data").get("total").asInt());
		assertTrue(doGet("/blacklist/checkExist", ADMIN, "visitorId", "" + visitorId).get("data").asBoolean());

		// changeEnable, update and submit all change the same row. The final concat shows type 2
		// and the end date from update and is_enable 1 from submit, so the earlier disable is
		// overwritten.
		assertOk(doPostJson("/blacklist/changeEnable", ADMIN, Map.of("id", id, "isEnable", "0")));
		assertOk(doPostJson("/blacklist/update", ADMIN, Map.of("id", id, "type", "2", "timeStart", "2030-01-01", "timeEnd", "2030-01-31")));
		assertOk(doPostJson("/blacklist/submit", ADMIN, Map.of("id", id, "isEnable", "1")));
		assertEquals("2|2030-01-31|1", str("select concat_ws('|', type, time_end, is_enable) from visitor_black_list where id = ?", id));

		// Removal is a soft delete: is_deleted becomes 1 and checkExist then reports false.
		assertOk(doPost("/blacklist/remove", ADMIN, "ids", id));
		assertEquals("1", str("select is_deleted from visitor_black_list where id = ?", id));
		assertFalse(doGet("/blacklist/checkExist", ADMIN, "visitorId", "" + visitorId).get("data").asBoolean());
	}

	@Test
	void managerJob() throws Exception {
		long userId = user("1002");
		// The manager row takes the user id as its own id. Saving appends role 1003 to the user's
		// roles and stores one visitor_manager_area row per area (type 1) and per gate (type 2).
		assertOk(doPostJson("/managerinfo/save", ADMIN, Map.of("userId", userId, "userCode", "C" + userId, "isEnable", "1", "areaIds", "11,12", "gateIds", "1,3")));
		assertEquals("" + userId, str("select user_id from visitor_manager_info where id = ? and is_deleted = 0", userId));
		assertEquals("1002,1003", str("select role_id from blade_user where id = ?", userId));
		// areas() returns type:id pairs ordered by type, then id, so areas 11,12 and gates 1,3
		// read 1:11,1:12,2:1,2:3.
		assertEquals("1:11,1:12,2:1,2:3", areas(userId));

		// The query key is part of the seeded name "人员" + userId, so the search matches on part of
		// the name.
		JsonNode page = doGet("/managerinfo/page", ADMIN, "queryKey", "员" + userId).get("data");
		assertEquals(1, page.get("total").asInt());
		JsonNode row = page.get("records").get(0);
		assertEquals("C" + userId, row.get("userCode").asText());
		// The names must already exist as reference rows for areas 11 and 12 and gates 1 and 3.
		assertEquals("图书馆,实验楼", row.get("areaNames").asText());
		assertEquals("东门,南门", row.get("gateNames").asText());
		JsonNode detail = doGet("/managerinfo/detail", ADMIN, "id", "" + userId).get("data");
		assertEquals("11,12", detail.get("areaIds").asText());
		assertEquals("1,3", detail.get("gateIds").asText());
		assertEquals(1, doGet("/managerinfo/list", ADMIN, "userId", "" + userId).get("data").get("total").asInt());

		// Update replaces the whole area and gate set rather than adding to it.
		assertOk(doPostJson("/managerinfo/update", ADMIN, Map.of("id", userId, "userId", userId, "areaIds", "13", "gateIds", "2")));
		assertEquals("1:13,2:2", areas(userId));
		assertOk(doPostJson("/managerinfo/changeEnable", ADMIN, Map.of("id", userId, "isEnable", "0")));
		// Submit sends only by1, and is_enable stays 0 from the changeEnable call before it.
		assertOk(doPostJson("/managerinfo/submit", ADMIN, Map.of("id", userId, "by1", "备注")));
		assertEquals("0|备注", str("select concat_ws('|', is_enable, by1) from visitor_manager_info where id = ?", userId));

		// Removal soft-deletes the manager, clears every live area row and takes role 1003 back
		// off the user.
		assertOk(doPost("/managerinfo/remove", ADMIN, "ids", "" + userId));
		assertEquals("1", str("select is_deleted from visitor_manager_info where id = ?", userId));
		assertEquals("", areas(userId));
		assertEquals("1002", str("select role_id from blade_user where id = ?", userId));
	}

	@Test
	void managerRoleIsGrantedOnceAndRemovalKeepsOtherRoles() throws Exception {
		// The roles already contain 1003 in the middle, so saving must not add it a second time.
		long userId = user("1001,1003,1002");
		assertOk(doPostJson("/managerinfo/save", ADMIN, Map.of("userId", userId, "areaIds", "11", "gateIds", "")));
		assertEquals("1001,1003,1002", str("select role_id from blade_user where id = ?", userId));
		assertEquals("1:11", areas(userId));
		assertOk(doPost("/managerinfo/remove", ADMIN, "ids", "" + userId));
		// Removal drops only the 1003 entry and keeps the other roles in their order.
		assertEquals("1001,1002", str("select role_id from blade_user where id = ?", userId));

		// 其他角色 id 含有管理员角色 id 的数字
		long lookAlike = user("1002,11003");
		assertOk(doPostJson("/managerinfo/save", ADMIN, Map.of("userId", lookAlike, "areaIds", "11", "gateIds", "")));
		// Roles are matched as whole ids, so 11003 does not count as 1003: saving appends 1003 and
		// removal strips only that entry.
		assertEquals("1002,11003,1003", str("select role_id from blade_user where id = ?", lookAlike));
		assertOk(doPost("/managerinfo/remove", ADMIN, "ids", "" + lookAlike));
		assertEquals("1002,11003", str("select role_id from blade_user where id = ?", lookAlike));
	}

	@Test
	void managerIsNotSavedOrRemovedWhenItsRoleCannotChange() throws Exception {
		// An id with no blade_user row makes saving fail, and no manager row may be written,
		// because the role cannot be granted.
		long noAccount = IdWorker.getId();
		assertFalse(doPostJson("/managerinfo/save", ADMIN, Map.of("userId", noAccount, "areaIds", "11", "gateIds", "")).get("success").asBoolean());
		assertEquals(0, jdbc.queryForObject("select count(*) from visitor_manager_info where id = ?", Integer.class, noAccount));

		long userId = user("1002");
		assertOk(doPostJson("/managerinfo/save", ADMIN, Map.of("userId", userId, "areaIds", "11", "gateIds", "")));
		// Once the user is soft-deleted the role cannot be removed, so removal fails and both the
		// manager row and its area stay as they were. The role change and the manager change
		// succeed or fail together.
		jdbc.update("update blade_user set is_deleted = 1 where id = ?", userId);
		assertFalse(doPost("/managerinfo/remove", ADMIN, "ids", "" + userId).get("success").asBoolean());
		assertEquals("0", str("select is_deleted from visitor_manager_info where id = ?", userId));
		assertEquals("1:11", areas(userId));
	}

	@Test
	void formConfigJob() throws Exception {
		// A random form type keeps this test's rows apart from other tests' rows.
		String type = formType();
		// Both save and submit create rows here. Their sort values, 2 and 1, decide the order of
		// the mobile list below.
		assertOk(doPostJson("/formConfig/save", ADMIN, Map.of("fieldName", "车辆号牌", "fieldCode", "vehiclePlate", "formType", type, "isEnable", "1", "sort", 2)));
		assertOk(doPostJson("/formConfig/submit", ADMIN, Map.of("fieldName", "单位信息", "fieldCode", "deptName", "formType", type, "isEnable", "1", "sort", 1)));
		String id = str("select id from visitor_form_config where form_type = ? and field_code = 'vehiclePlate'", type);

		// fieldName "车辆" matches part of "车辆号牌", so only that row is found.
		JsonNode page = doGet("/formConfig/page", ADMIN, "formType", type, "fieldName", "车辆").get("data");
		assertEquals(1, page.get("total").asInt());
		assertEquals(id, page.get("records").get(0).get("id").asText());
		assertEquals("vehiclePlate", doGet("/formConfig/detail", ADMIN, "id", id).get("data").get("fieldCode").asText());
		assertEquals(2, doGet("/formConfig/list", ADMIN, "formType", type).get("data").get("total").asInt());
		// For a respondent the mobile list returns both enabled fields ordered by sort, so
		// deptName (sort 1) comes first.
		JsonNode app = doGet("/v1/api/visitor/formConfig/getConfigListByType", token(TEACHER, ROLE_RESPONDENT), "formType", type).get("data");
		assertEquals(2, app.size());
		assertEquals("deptName", app.get(0).get("fieldCode").asText());

		assertOk(doPostJson("/formConfig/update", ADMIN, Map.of("id", id, "fieldRemark", "车牌号")));
		assertEquals("车牌号", str("select field_remark from visitor_form_config where id = ?", id));
		// After this soft delete only the deptName row remains, which the page total of 1
		// confirms.
		assertOk(doPost("/formConfig/remove", ADMIN, "ids", id));
		assertEquals("1", str("select is_deleted from visitor_form_config where id = ?", id));
		assertEquals(1, doGet("/formConfig/page", ADMIN, "formType", type).get("data").get("total").asInt());
	}

	@Test
	void fourFormFieldSwitchesEachSetTheirOwnFlag() throws Exception {
		String type = formType();
		assertOk(doPostJson("/formConfig/save", ADMIN, Map.of("fieldCode", "phone", "formType", type, "isEnable", "1", "isShow", "1", "isReadonly", "0", "isNull", "0")));
		String id = str("select id from visitor_form_config where form_type = ?", type);
		// The columns are concatenated in the order is_enable|is_show|is_readonly|is_null. Each
		// step below expects only its own column to change.
		String flags = "select concat_ws('|', is_enable, is_show, is_readonly, is_null) from visitor_form_config where id = ?";
		assertOk(doPostJson("/formConfig/changeShow", ADMIN, Map.of("id", id, "isShow", "0")));
		assertEquals("1|0|0|0", str(flags, id));
		assertOk(doPostJson("/formConfig/changeReadonly", ADMIN, Map.of("id", id, "isReadonly", "1")));
		assertEquals("1|0|1|0", str(flags, id));
		assertOk(doPostJson("/formConfig/changeNull", ADMIN, Map.of("id", id, "isNull", "1")));
		assertEquals("1|0|1|1", str(flags, id));
		assertOk(doPostJson("/formConfig/changeEnable", ADMIN, Map.of("id", id, "isEnable", "0")));
		assertEquals("0|0|1|1", str(flags, id));
		// 停用的字段不再下发给移动端
		assertEquals(0, doGet("/v1/api/visitor/formConfig/getConfigListByType", token(TEACHER, ROLE_RESPONDENT), "formType", type).get("data").size());
	}

	@Test
	void roleAndUsabilityJob() throws Exception {
		// With roles 1002 and 1003 the teacher counts as respondent and manager but not as
		// visitor, while a call without a token counts only as a visitor.
		JsonNode roles = doGet("/v1/api/visitor/getRole", token(TEACHER, "1002,1003")).get("data");
		assertEquals("false|true|true", roles.get("isVisitor") + "|" + roles.get("isRespondent") + "|" + roles.get("isManager"));
		JsonNode anonymous = doGet("/v1/api/visitor/getRole", null).get("data");
		assertEquals("true|false|false", anonymous.get("isVisitor") + "|" + anonymous.get("isRespondent") + "|" + anonymous.get("isManager"));
		long visitorId = visitor("1");
		assertTrue(useable(visitorId));
	}

	@Test
	void checkUseableRefusesDisabledAndBlacklistedVisitors() throws Exception {
		// A visitor row whose is_enable is "0" is refused before any blacklist check.
		assertFalse(useable(visitor("0")));
		long forever = visitor("1");
		// A type 1 entry blocks the visitor even with no dates.
		blacklist(forever, "1", null, null);
		assertFalse(useable(forever));
		LocalDate today = LocalDate.now();
		long inside = visitor("1");
		// A type 2 window from today to today still blocks, so both end dates count as inside the
		// window.
		blacklist(inside, "2", today, today);
		assertFalse(useable(inside));
		long outside = visitor("1");
		// A window that ended yesterday no longer blocks.
		blacklist(outside, "2", today.minusDays(9), today.minusDays(1));
		assertTrue(useable(outside));
		// 不是访客的用户不查黑名单
		JsonNode res = doGet("/v1/api/visitor/checkUseable", token(forever, ROLE_RESPONDENT)).get("data");
		assertTrue(res.get("useable").asBoolean());
	}

	private boolean useable(long visitorId) throws Exception {
		// Asks checkUseable with a visitor-role token for the given id and returns its useable
		// flag.
		return doGet("/v1/api/visitor/checkUseable", token(visitorId, ROLE_VISITOR)).get("data").get("useable").asBoolean();
	}

	private long visitor(String enable) {
		// The phone is "1" followed by the id's last ten digits, zero-padded. For example, id
		// 1580000001234567890 gives 11234567890, so every phone has 11 characters.
		long id = IdWorker.getId();
		jdbc.update("insert into visitor_visitor_info (id, name, phone, certificate_number, is_enable) values (?, ?, ?, ?, ?)",
			id, "访客" + id, String.format("1%010d", id % 10000000000L), "C" + id, enable);
		return id;
	}

	private long user(String roles) {
		long id = IdWorker.getId();
		// Seeds a blade_user row with the given comma-separated role ids and the name "人员" + id
		// that the manager search uses.
		jdbc.update("insert into blade_user (id, account, name, real_name, role_id) values (?, ?, ?, ?, ?)", id, "a" + id, "人员" + id, "人员" + id, roles);
		return id;
	}

	private void blacklist(long visitorId, String type, LocalDate start, LocalDate end) {
		// Inserts the entry directly with is_enable '1', bypassing the save endpoint.
		jdbc.update("insert into visitor_black_list (id, visitor_id, type, time_start, time_end, is_enable) values (?, ?, ?, ?, ?, '1')",
			IdWorker.getId(), visitorId, type, start, end);
	}

	private String areas(long userId) {
		// Lists only live rows. coalesce turns the null that group_concat gives for no rows into
		// an empty string, which the removal checks compare against.
		return str("select coalesce(group_concat(concat(area_type, ':', area_id) order by area_type, area_id), '') from visitor_manager_area where user_id = ? and is_deleted = 0", userId);
	}

	private String formType() {
		// Keeps at most eight digits of a fresh id, giving each test its own form type.
		return String.valueOf(IdWorker.getId() % 100000000L);
	}

	private String str(String sql, Object... args) {
		// Expects exactly one row; Spring's JdbcTemplate throws if there are none or several.
		return jdbc.queryForObject(sql, String.class, args);
	}

	private static void assertOk(JsonNode res) {
		// Passes the whole reply as the failure message, so a failed call shows the server's
		// answer.
		assertTrue(res.get("success").asBoolean(), res.toString());
	}
}
