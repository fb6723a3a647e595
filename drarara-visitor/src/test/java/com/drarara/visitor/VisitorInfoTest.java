/*
 * Exercises the visitor service end to end through MockMvc against the live application context
 * and the test database, reading results both from JSON responses and straight from tables via the
 * inherited jdbc. The tests cover the admin visitor endpoints, photo check results recorded from
 * the face platform, batch face sync, the Excel template, import and error export, mobile
 * self-service, and family members. Face platform traffic is checked through rows of
 * stub_face_call, matched by ID number. Random ID numbers, phones and user ids give each test rows
 * of its own, found again by those keys. The error export is read with the same token as the
 * import, because the failed rows it returns are those of that user's latest import.
 */
package com.drarara.visitor;

import com.alibaba.excel.EasyExcel;
import com.drarara.visitor.excel.template.VisitorInfoTemplate;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.DigestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

/**
 * 访客信息：管理端访客、人脸批量同步、Excel 导入导出、移动端自助、校内家属
 */
class VisitorInfoTest extends VisitorTestBase {

	/**
	 * Unseeded, so every run produces different ID numbers, phones and user ids.
	 */
	static final Random RND = new Random();

	/** 校验位正确的身份证号 */
	static String idCard() {
		// Builds the first 17 digits: region prefix 330106, then a birth date of 1950-01-01 plus 0
		// to 19999 days as yyyyMMdd, then a sequence of 100 to 999, giving 6 + 8 + 3 = 17.
		String b = "330106" + LocalDate.of(1950, 1, 1).plusDays(RND.nextInt(20000)).format(DateTimeFormatter.BASIC_ISO_DATE) + (100 + RND.nextInt(900));
		// Weights of the national ID checksum, one per digit of the 17-digit body.
		int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int s = 0;
		for (int i = 0; i < 17; i++) {
			s += (b.charAt(i) - '0') * w[i];
		}
		// The weighted sum modulo 11 indexes the check-character table; for example, a sum of 123
		// gives 123 % 11 = 2 and the check character 'X'.
		return b + "10X98765432".charAt(s % 11);
	}

	static String phone() {
		// 10000000 + nextInt(89999999) lies between 10000000 and 99999998, so the number always
		// has 8 digits after 139, 11 in all.
		return "139" + (10000000 + RND.nextInt(89999999));
	}

	static long newUserId() {
		// Range 800,000,000 to 899,999,998, which sits above the SEQ ids of VisitorTestBase (at
		// most about 99,999,900 plus increments) and the small seeded user ids.
		return 800_000_000L + RND.nextInt(99_999_999);
	}

	Map<String, Object> visitorOf(String cert) {
		// queryForMap needs exactly one live row; zero or several matches throw, so this also
		// asserts that the visitor exists once.
		return jdbc.queryForMap("select * from visitor_visitor_info where certificate_number = ? and is_deleted = 0", cert);
	}

	List<Map<String, Object>> faceCalls(String cert) {
		// Ordered by id, so index 0 is the first call the face platform stub recorded for this ID
		// number.
		return jdbc.queryForList("select * from stub_face_call where certificate_number = ? order by id", cert);
	}

	/**
	 * Arguments alternate key and value; an odd count throws at kv[i + 1], and a non-String key
	 * throws ClassCastException.
	 */
	Map<String, Object> body(Object... kv) {
		Map<String, Object> m = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	byte[] download(String url, String token) throws Exception {
		// Returns the raw body without checking the status, for spreadsheet downloads that are not
		// JSON.
		return mvc.perform(get(url).header("blade-auth", token)).andReturn().getResponse().getContentAsByteArray();
	}

	/**
	 * Writes the rows to an in-memory xlsx whose header comes from VisitorInfoTemplate, uploads it
	 * as the multipart part "file" and returns the parsed JSON reply.
	 */
	JsonNode importRows(String token, List<VisitorInfoTemplate> rows) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		EasyExcel.write(out, VisitorInfoTemplate.class).sheet("导入模板").doWrite(rows);
		MockMultipartFile file = new MockMultipartFile("file", "visitor.xlsx", null, out.toByteArray());
		String res = mvc.perform(multipart("/visitorInfo/importExcel").file(file).header("blade-auth", token))
			.andReturn().getResponse().getContentAsString();
		return JSON.readTree(res);
	}

	/**
	 * Fields not set here stay null in the written row.
	 */
	static VisitorInfoTemplate row(String name, String cert, String phone, String type) {
		VisitorInfoTemplate t = new VisitorInfoTemplate();
		t.setVisitorName(name);
		t.setCertificateNumber(cert);
		t.setVisitorPhone(phone);
		t.setPersonnelType(type);
		return t;
	}

	/**
	 * Reads sheet 0 of the error export back into templates, including the error message column.
	 */
	List<VisitorInfoTemplate> errorRows(String token) throws Exception {
		return EasyExcel.read(new ByteArrayInputStream(download("/exportError/visitorInfo", token)))
			.head(VisitorInfoTemplate.class).sheet(0).doReadSync();
	}

	/**
	 * Walks one visitor through save, the query endpoints, update, submit and remove as the same
	 * token.
	 */
	@Test
	void adminVisitorRecords() throws Exception {
		String admin = token(1, "1000");
		String cert = idCard();
		String name = "管访" + RND.nextInt(100000);
		// Long stay with an avatar, so the save calls the face platform once and stores check
		// result "1".
		JsonNode res = doPostJson("/visitorInfo/save", admin, body("name", name, "phone", phone(), "certificateNumber", cert,
			"avatar", "http://p/a.jpg", "isLongInSchool", "1", "nowPlace", "330106"));
		assertTrue(res.get("success").asBoolean(), res.toString());
		Map<String, Object> v = visitorOf(cert);
		String id = v.get("id").toString();
		assertEquals("1", v.get("avatar_check_result"));
		assertEquals(1, faceCalls(cert).size());

		JsonNode page = doGet("/visitorInfo/page", admin, "name", name).get("data");
		assertEquals(1, page.get("total").asInt());
		// The region code 330106 comes back as the joined province, city and district name.
		assertEquals("浙江省杭州市西湖区", page.get("records").get(0).get("nowPlaceName").asText());
		assertEquals(name, doGet("/visitorInfo/detail", admin, "id", id).get("data").get("name").asText());
		assertEquals(id, doGet("/visitorInfo/list", admin, "certificateNumber", cert).get("data").get("records").get(0).get("id").asText());
		// cert.substring(4) drops the first four digits, so the dictionary lookup is driven by a
		// fragment of the ID number.
		assertEquals(id, doGet("/visitorInfo/getVisitorDict", admin, "key", cert.substring(4)).get("data").get(0).get("id").asText());
		assertEquals(id, doGet("/visitorInfo/getVisitorList", admin, "key", name).get("data").get(0).get("id").asText());
		// Without a key the list is unfiltered and must still include this visitor.
		assertTrue(doGet("/visitorInfo/getVisitorList", admin).get("data").toString().contains(name));

		assertTrue(doPostJson("/visitorInfo/update", admin, body("id", id, "remark", "改过")).get("success").asBoolean());
		assertTrue(doPostJson("/visitorInfo/submit", admin, body("id", id, "deptName", "某单位")).get("success").asBoolean());
		v = visitorOf(cert);
		assertEquals("改过", v.get("remark"));
		assertEquals("某单位", v.get("dept_name"));
		// Update and submit each call the face platform again: 1 from the save plus 2 gives 3.
		assertEquals(3, faceCalls(cert).size());

		assertTrue(doPost("/visitorInfo/remove", admin, "ids", id).get("success").asBoolean());
		// Remove is a soft delete: the row stays with is_deleted 1, which is why visitorOf can no
		// longer be used here.
		assertEquals(1, jdbc.queryForObject("select is_deleted from visitor_visitor_info where id = ?", Integer.class, Long.valueOf(id)));
	}

	@Test
	void photoCheckResultComesFromTheFacePlatform() throws Exception {
		String admin = token(1, "1000");
		// 长期在校但无照片：人脸平台拒绝，结果为 0
		String noPhoto = idCard();
		doPostJson("/visitorInfo/save", admin, body("name", "无照", "certificateNumber", noPhoto, "isLongInSchool", "1"));
		assertEquals("0", visitorOf(noPhoto).get("avatar_check_result"));
		// The recorded call itself is marked as failed.
		assertEquals(0, faceCalls(noPhoto).get(0).get("success"));
		// 非长期在校：请求中的结果被重置为 0，不下发人脸平台
		String shortStay = idCard();
		doPostJson("/visitorInfo/save", admin, body("name", "短期", "certificateNumber", shortStay, "avatar", "http://p/b.jpg",
			"isLongInSchool", "0", "avatarCheckResult", "1"));
		assertEquals("0", visitorOf(shortStay).get("avatar_check_result"));
		// No call row at all, so the stored 0 was set by the service and not returned by the
		// platform.
		assertTrue(faceCalls(shortStay).isEmpty());
	}

	@Test
	void batchFaceSync() throws Exception {
		String cert = idCard();
		long id = newUserId();
		// Seeded directly as long stay with check result '0' and an avatar, which is what the sync
		// is expected to pick up.
		jdbc.update("insert into visitor_visitor_info (id, name, certificate_number, avatar, avatar_check_result, is_long_in_school) values (?, '待同步', ?, 'http://p/c.jpg', '0', '1')", id, cert);
		JsonNode res = doGet("/visitorInfo/syncFace", token(1, "1000"));
		// The reply data is a summary text, so only its opening phrase is asserted.
		assertTrue(res.get("data").asText().startsWith("批量同步人脸平台完成"), res.toString());
		assertEquals("1", visitorOf(cert).get("avatar_check_result"));
		assertEquals(1, faceCalls(cert).get(0).get("success"));
	}

	@Test
	void excelTemplateImportAndErrorExport() throws Exception {
		String admin = token(newUserId(), "1000");
		// headRowNumber(0) treats the header as data, so row 0 holds the column titles and each
		// map is keyed by column index.
		List<Map<Integer, String>> help = EasyExcel.read(new ByteArrayInputStream(download("/exportTemplate/visitorInfo", admin)))
			.sheet(1).headRowNumber(0).doReadSync();
		assertEquals("*姓名", help.get(0).get(0));
		assertEquals("家属", help.get(1).get(6));

		String c1 = idCard();
		String c2 = idCard();
		List<VisitorInfoTemplate> rows = new ArrayList<>();
		// Expected outcome: the first two rows pass and the third fails on its six-digit ID
		// number, giving 2 successes and 1 failure.
		rows.add(row("导入甲", c1, phone(), "家属"));
		rows.add(row("导入乙", c2, null, null));
		rows.add(row("导入丙", "330106", null, null));
		JsonNode data = importRows(admin, rows).get("data");
		assertEquals(2, data.get("successCount").asInt(), data.toString());
		assertEquals(1, data.get("failCount").asInt());

		Map<String, Object> v = visitorOf(c1);
		// "家属" is stored as personnel type "1", and this row is stored as long stay even though
		// the template has no such column.
		assertEquals("1", v.get("personnel_type"));
		assertEquals("1", v.get("is_long_in_school"));
		assertEquals("导入乙", visitorOf(c2).get("name"));
		// The import also creates a user with the visitor's id: account is the ID number, role
		// 1001, dept 1100.
		Map<String, Object> u = jdbc.queryForMap("select * from blade_user where id = ?", v.get("id"));
		assertEquals(c1, u.get("account"));
		assertEquals("1001", u.get("role_id"));
		assertEquals("1100", u.get("dept_id"));
		// Password is the MD5 hex of the last six characters of the 18-character ID number
		// (substring(12)).
		assertEquals(DigestUtils.md5DigestAsHex(c1.substring(12).getBytes()), u.get("password"));

		// Only the failing row is exported, carrying its message.
		List<VisitorInfoTemplate> failed = errorRows(admin);
		assertEquals(1, failed.size());
		assertEquals("导入丙", failed.get(0).getVisitorName());
		assertEquals("[身份证号]验证不通过", failed.get(0).getErrorMessage());

		// 账号已存在的行使整批回滚，导入如实报告失败
		String c3 = idCard();
		rows = java.util.Arrays.asList(row("导入丁", c3, null, null), row("导入甲", c1, null, null));
		data = importRows(admin, rows).get("data");
		assertEquals(0, data.get("successCount").asInt(), data.toString());
		assertEquals(2, data.get("failCount").asInt());
		// c3 was valid on its own, so its absence shows that the rollback undid the rows saved
		// before the conflict.
		assertEquals(0, jdbc.queryForObject("select count(*) from visitor_visitor_info where certificate_number = ?", Integer.class, c3));
	}

	/**
	 * Each row breaks exactly one rule, and the export lists one message per row in row order.
	 */
	@Test
	void importRowChecks() throws Exception {
		String admin = token(newUserId(), "1000");
		String good = idCard();
		List<VisitorInfoTemplate> rows = new ArrayList<>();
		// A name of a single space counts as empty.
		rows.add(row(" ", idCard(), null, null));
		rows.add(row("无证", null, null, null));
		// Replaces the last character with one sure to differ ('1' becomes '2', anything else
		// becomes '1'), so only the check digit is wrong.
		rows.add(row("错证", good.substring(0, 17) + (good.charAt(17) == '1' ? '2' : '1'), null, null));
		// Seven digits fail the phone check.
		rows.add(row("错号", idCard(), "1234567", null));
		// "学生" is not an accepted personnel type.
		rows.add(row("错类", idCard(), null, "学生"));
		JsonNode data = importRows(admin, rows).get("data");
		assertEquals(0, data.get("successCount").asInt(), data.toString());
		List<String> messages = new ArrayList<>();
		for (VisitorInfoTemplate t : errorRows(admin)) {
			messages.add(t.getErrorMessage());
		}
		assertEquals(java.util.Arrays.asList("[姓名]不能为空", "[身份证号]不能为空", "[身份证号]验证不通过",
			"[联系方式]验证不通过", "[人员类型]验证不通过"), messages);
		// Rows that failed only on phone or type are not saved either.
		assertEquals(0, jdbc.queryForObject("select count(*) from visitor_visitor_info where name in ('错号', '错类')", Integer.class));
	}

	@Test
	void appSelfService() throws Exception {
		long me = newUserId();
		String t = token(me, ROLE_VISITOR);
		String cert = idCard();
		// The page is shown only while the caller has no visitor record of their own.
		assertTrue(doGet("/v1/api/visitor/visitorInfo/isShowMyPage", t).get("data").asBoolean());
		assertTrue(doPost("/v1/api/visitor/visitorInfo/saveMe", t, "name", "自助", "phone", phone(), "certificateType", "1",
			"certificateNumber", cert, "avatar", "http://p/d.jpg").get("success").asBoolean());
		assertFalse(doGet("/v1/api/visitor/visitorInfo/isShowMyPage", t).get("data").asBoolean());
		JsonNode my = doGet("/v1/api/visitor/visitorInfo/getMyDetail", t).get("data");
		assertEquals(cert, my.get("certificateNumber").asText());
		// Self-registered visitors get personnel type "3".
		assertEquals("3", my.get("personnelType").asText());

		assertTrue(doPostJson("/v1/api/visitor/visitorInfo/updateMe", t, body("vehiclePlate", "浙A00001")).get("success").asBoolean());
		assertTrue(doPostJson("/v1/api/visitor/visitorInfo/update", t, body("id", String.valueOf(me), "remark", "自改")).get("success").asBoolean());
		// A different visitor token sending the same id is refused with a message and no change.
		JsonNode other = doPostJson("/v1/api/visitor/visitorInfo/update", token(newUserId(), ROLE_VISITOR), body("id", String.valueOf(me), "remark", "他改"));
		assertEquals("无权修改该访客信息", other.get("msg").asText());
		assertTrue(doPost("/v1/api/visitor/visitorInfo/updateAvatar", t, "avatar", "http://p/e.jpg").get("success").asBoolean());
		JsonNode d = doGet("/v1/api/visitor/visitorInfo/detail", t, "id", String.valueOf(me)).get("data");
		assertEquals("浙A00001", d.get("vehiclePlate").asText());
		assertEquals("自改", d.get("remark").asText());
		assertEquals("http://p/e.jpg", d.get("avatar").asText());
		// Self-service records are not long stay.
		assertEquals("0", d.get("isLongInSchool").asText());
	}

	@Test
	void familyMembers() throws Exception {
		long me = newUserId();
		String t = token(me, ROLE_VISITOR);
		String cert = idCard();
		JsonNode res = doPost("/v1/api/visitor/family/save", t, "name", "家属甲", "phone", phone(), "certificateNumber", cert);
		assertTrue(res.get("success").asBoolean(), res.toString());
		Map<String, Object> v = visitorOf(cert);
		assertEquals("1", v.get("personnel_type"));
		// create_user is the caller, and family/MyFamilyList filters on it.
		assertEquals(me, ((Number) v.get("create_user")).longValue());
		Map<String, Object> u = jdbc.queryForMap("select * from blade_user where id = ?", v.get("id"));
		assertEquals(cert, u.get("account"));
		// The new user gets the fixed display name 校内家属 instead of the family member's name.
		assertEquals("校内家属", u.get("name"));

		JsonNode list = doGet("/v1/api/visitor/family/MyFamilyList", t).get("data");
		assertEquals(1, list.size());
		assertEquals(v.get("id").toString(), list.get(0).get("id").asText());

		// 账号已存在：不留下没有账号的家属
		JsonNode taken = doPost("/v1/api/visitor/family/save", t, "name", "家属乙", "certificateNumber", cert);
		assertEquals("家属信息添加失败", taken.get("msg").asText());
		// The failed second save leaves no extra visitor row for the same ID number.
		assertEquals(1, jdbc.queryForObject("select count(*) from visitor_visitor_info where certificate_number = ?", Integer.class, cert));
		// 别人的家属不能删除
		JsonNode others = doPost("/v1/api/visitor/family/remove", token(newUserId(), ROLE_VISITOR), "id", v.get("id").toString());
		assertEquals("家属信息不存在", others.get("msg").asText());
		// The refused removal also leaves the linked user account live.
		assertEquals(0, jdbc.queryForObject("select is_deleted from blade_user where id = ?", Integer.class, v.get("id")));

		assertTrue(doPost("/v1/api/visitor/family/remove", t, "id", v.get("id").toString()).get("success").asBoolean());
		assertEquals(0, doGet("/v1/api/visitor/family/MyFamilyList", t).get("data").size());
		// The owner's removal soft-deletes the linked user account too.
		assertEquals(1, jdbc.queryForObject("select is_deleted from blade_user where id = ?", Integer.class, v.get("id")));
	}

	@Test
	void familyRemoveKeepsTheVisitorWhenTheUserServiceRefuses() throws Exception {
		long id = newUserId();
		long me = newUserId();
		// No blade_user row is created for this id, so the account removal step fails.
		jdbc.update("insert into visitor_visitor_info (id, name, personnel_type, create_user) values (?, '无账号家属', '1', ?)", id, me);
		JsonNode res = doPost("/v1/api/visitor/family/remove", token(me, ROLE_VISITOR), "id", String.valueOf(id));
		assertFalse(res.get("success").asBoolean());
		assertEquals("家属信息删除失败", res.get("msg").asText());
		// The visitor row must survive when the account removal fails.
		assertEquals(0, jdbc.queryForObject("select is_deleted from visitor_visitor_info where id = ?", Integer.class, id));
	}
}
