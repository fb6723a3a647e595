/*
 * Covers visitor contacts from the mobile and admin sides, visit registrations from the admin and
 * mobile sides, and entries posted by face devices. Each test creates its own users and visitors
 * with fresh ids from VisitorInfoTest. State is then read back through SQL helpers that skip
 * soft-deleted rows, so tests can assert exact row counts per owner. The ownership tests create
 * rows for one user and check that calls made by another user leave both the contacts and the
 * visitor data unchanged.
 */
package com.drarara.visitor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 联系人与来访登记：移动端/管理端联系人、来访登记、人脸设备进出记录
 */
class ContactRegisterTest extends VisitorTestBase {

	/**
	 * Reuses VisitorInfoTest's id source, so ids never clash with visitors created by that class.
	 */
	static long newId() {
		return VisitorInfoTest.newUserId();
	}

	long insertVisitor(String name, String cert, String phone) {
		long id = newId();
		// Inserts straight into visitor_visitor_info; null certificate and phone are allowed and
		// used by the filter test.
		jdbc.update("insert into visitor_visitor_info (id, name, certificate_number, phone) values (?, ?, ?, ?)", id, name, cert, phone);
		return id;
	}

	List<Map<String, Object>> contactsOf(long master) {
		// Ordered by create_time and then id, so rows read back in the order saved, with the id
		// breaking ties inside the same timestamp.
		return jdbc.queryForList("select * from visitor_contact where master = ? and is_deleted = 0 order by create_time, id", master);
	}

	List<Map<String, Object>> registersOf(long visitorId) {
		// rt renders register_time as text, so times are compared as plain strings.
		return jdbc.queryForList("select *, cast(register_time as char) as rt from visitor_visit_register where visitor_id = ? and is_deleted = 0", visitorId);
	}

	/**
	 * Builds a registration body for areas 11 and 12 with a fixed 2001-01-01 time. That fixed time
	 * shows whether an endpoint keeps the sent time or replaces it.
	 */
	Map<String, Object> register(long visitorId, String respondentPhone) {
		Map<String, Object> m = new HashMap<>();
		m.put("visitorId", String.valueOf(visitorId));
		m.put("visitArea", "11,12");
		m.put("respondentName", "张老师");
		m.put("respondentPhone", respondentPhone);
		m.put("registerTime", "2001-01-01 00:00:00");
		return m;
	}

	@Test
	void appContacts() throws Exception {
		long me = newId();
		String t = token(me, ROLE_VISITOR);
		String c = "/v1/api/visitor/contact/";
		// A respondent contact refers to an existing respondent by id.
		assertTrue(doPost(c + "save", t, "masterType", "1", "relationType", "1", "contact", "2001").get("success").asBoolean());
		String cert = VisitorInfoTest.idCard();
		// An entourage contact is given by name, phone and certificate; the saved row's contact
		// field then holds a visitor id, which is read back below.
		assertTrue(doPost(c + "save", t, "masterType", "1", "relationType", "2", "contactName", "随行甲",
			"contactPhone", "13700000001", "contactCertificateNumber", cert).get("success").asBoolean());

		JsonNode resp = doGet(c + "page", t, "masterType", "1", "relationType", "1").get("data").get("records");
		assertEquals(1, resp.size());
		assertEquals("张老师", resp.get(0).get("contactName").asText());
		assertEquals("T2001", resp.get(0).get("respondentNo").asText());
		// The search key does not match respondent 2001's name, so the total is zero.
		assertEquals(0, doGet(c + "page", t, "masterType", "1", "relationType", "1", "queryKey", "李").get("data").get("total").asInt());
		JsonNode ent = doGet(c + "entouragePage", t).get("data").get("records");
		assertEquals(1, ent.size());
		assertEquals(cert, ent.get(0).get("contactCertificateNumber").asText());

		String entId = ent.get(0).get("id").asText();
		String visitorId = ent.get(0).get("contact").asText();
		// The entourage update renames the person behind the contact, as the detail call then
		// shows.
		assertTrue(doPost(c + "update", t, "id", entId, "masterType", "1", "relationType", "2", "contact", visitorId,
			"contactName", "随行乙").get("success").asBoolean());
		assertEquals("随行乙", doGet(c + "detail", t, "id", entId).get("data").get("contactName").asText());

		String respId = resp.get(0).get("id").asText();
		assertTrue(doPost(c + "update", t, "id", respId, "masterType", "1", "relationType", "1", "contact", "2002").get("success").asBoolean());
		// Index 0 is still the respondent row because it was saved first; it now points to 2002.
		assertEquals(2002L, ((Number) contactsOf(me).get(0).get("contact")).longValue());
		// Removal is soft, so one live row remains.
		assertTrue(doPost(c + "remove", t, "ids", respId).get("success").asBoolean());
		assertEquals(1, contactsOf(me).size());

		// 受访人的来访人联系人
		long teacher = newId();
		String rt = token(teacher, ROLE_RESPONDENT);
		// A respondent (master_type 2) saves a visitor contact by name only; contact and visitorId
		// then hold the same id.
		assertTrue(doPost(c + "save", rt, "masterType", "2", "relationType", "2", "contactName", "来访丙").get("success").asBoolean());
		JsonNode visitors = doGet(c + "page", rt, "masterType", "2").get("data").get("records");
		assertEquals("来访丙", visitors.get(0).get("contactName").asText());
		assertEquals(visitors.get(0).get("contact").asText(), visitors.get(0).get("visitorId").asText());
	}

	@Test
	void appContactSaveRefusals() throws Exception {
		long me = newId();
		String t = token(me, ROLE_VISITOR);
		String c = "/v1/api/visitor/contact/save";
		// An unknown respondent id is refused with the respondent-not-found message.
		assertEquals("受访人不存在，请确认受访信息！", doPost(c, t, "masterType", "1", "relationType", "1", "contact", "999999").get("msg").asText());
		doPost(c, t, "masterType", "1", "relationType", "1", "contact", "2003");
		// Adding the same respondent a second time is refused as a duplicate.
		assertEquals("受访人已存在，不可重复添加", doPost(c, t, "masterType", "1", "relationType", "1", "contact", "2003").get("msg").asText());
		// master_type 3 is not accepted; all three refusals leave only the first row.
		assertEquals("关系人身份类型不正确", doPost(c, t, "masterType", "3", "relationType", "1").get("msg").asText());
		assertEquals(1, contactsOf(me).size());
	}

	@Test
	void appContactsAndVisitorsOfAnotherUserAreRefused() throws Exception {
		long owner = newId();
		String c = "/v1/api/visitor/contact/";
		doPost(c + "save", token(owner, ROLE_VISITOR), "masterType", "1", "relationType", "2", "contactName", "随行丁");
		doPost(c + "save", token(owner, ROLE_VISITOR), "masterType", "1", "relationType", "1", "contact", "2001");
		List<Map<String, Object>> rows = contactsOf(owner);
		// Row 0 is the entourage contact and row 1 the respondent contact, in save order.
		String entId = rows.get(0).get("id").toString();
		String visitId = rows.get(1).get("id").toString();
		String ownerVisitor = rows.get(0).get("contact").toString();

		long me = newId();
		String t = token(me, ROLE_VISITOR);
		// Fetching or updating another user's contact by id answers as if it did not exist.
		assertEquals("联系人不存在", doGet(c + "detail", t, "id", entId).get("msg").asText());
		assertEquals("联系人不存在", doPost(c + "update", t, "id", visitId, "masterType", "1", "relationType", "1", "contact", "2002").get("msg").asText());
		// Saving or updating through another user's visitor id, even from the registration
		// endpoint, is refused for lack of permission.
		assertEquals("无权修改该访客信息", doPost(c + "update", t, "masterType", "1", "relationType", "2", "contact", ownerVisitor, "contactName", "改").get("msg").asText());
		assertEquals("无权修改该访客信息", doPost(c + "save", t, "masterType", "1", "relationType", "2", "visitorId", ownerVisitor, "contactName", "改").get("msg").asText());
		assertEquals("无权修改该访客信息", doPost("/v1/api/visitor/visitRegister/saveRegister", t, "visitorId", ownerVisitor, "visitorName", "改").get("msg").asText());
		// A removal list that includes another user's ids fails, and the checks after it show both
		// of the owner's rows are intact.
		assertFalse(doPost(c + "remove", t, "ids", entId + "," + visitId).get("success").asBoolean());
		rows = contactsOf(owner);
		assertEquals(2, rows.size());
		assertEquals(2001L, ((Number) rows.get(1).get("contact")).longValue());
		assertEquals("随行丁", jdbc.queryForObject("select name from visitor_visitor_info where id = ?", String.class, ownerVisitor));
		// 修改自己的受访联系人时不能改到别人名下
		doPost(c + "save", t, "masterType", "1", "relationType", "1", "contact", "2001");
		String mine = contactsOf(me).get(0).get("id").toString();
		// The master field in the body is ignored: the row stays with the caller, so the owner
		// keeps two rows and the caller's row now points to 2003.
		assertTrue(doPost(c + "update", t, "id", mine, "master", "" + owner, "masterType", "1", "relationType", "1", "contact", "2003").get("success").asBoolean());
		assertEquals(2, contactsOf(owner).size());
		assertEquals(2003L, ((Number) contactsOf(me).get(0).get("contact")).longValue());
	}

	@Test
	void adminContacts() throws Exception {
		String admin = token(1, "1000");
		long master = newId();
		Map<String, Object> body = new HashMap<>();
		body.put("master", String.valueOf(master));
		// The admin endpoints take JSON, so masterType and relationType are sent as numbers.
		body.put("masterType", 1);
		body.put("contact", "2001");
		body.put("relationType", 1);
		assertTrue(doPostJson("/contact/save", admin, body).get("success").asBoolean());
		String id = contactsOf(master).get(0).get("id").toString();
		assertEquals("2001", doGet("/contact/detail", admin, "id", id).get("data").get("contact").asText());
		assertEquals(1, doGet("/contact/list", admin, "master", String.valueOf(master)).get("data").get("total").asInt());

		body.put("id", id);
		body.put("contact", "2002");
		// With an id the update changes the existing row from 2001 to 2002.
		assertTrue(doPostJson("/contact/update", admin, body).get("success").asBoolean());
		body.remove("id");
		body.put("contact", "2003");
		// Without an id, submit adds a second row, so removing the first leaves only the 2003 row.
		assertTrue(doPostJson("/contact/submit", admin, body).get("success").asBoolean());
		List<Map<String, Object>> rows = contactsOf(master);
		assertEquals(2, rows.size());
		assertTrue(doPost("/contact/remove", admin, "ids", id).get("success").asBoolean());
		rows = contactsOf(master);
		assertEquals(1, rows.size());
		assertEquals(2003L, ((Number) rows.get(0).get("contact")).longValue());
	}

	@Test
	void visitRegistrations() throws Exception {
		String admin = token(1, "1000");
		String cert = VisitorInfoTest.idCard();
		long visitor = insertVisitor("登记人", cert, "13911110000");
		assertTrue(doPostJson("/visitRegister/save", admin, register(visitor, "13800000001")).get("success").asBoolean());
		Map<String, Object> r = registersOf(visitor).get(0);
		// data_sources "0" marks the admin-side save, and the sent 2001 time is replaced, so rt no
		// longer starts with 2001.
		assertEquals("0", r.get("data_sources"));
		assertFalse(r.get("rt").toString().startsWith("2001"));
		String id = r.get("id").toString();

		JsonNode rec = doGet("/visitRegister/page", admin, "certificateNumber", cert).get("data").get("records");
		assertEquals(1, rec.size());
		assertEquals("登记人", rec.get(0).get("visitorName").asText());
		// areaName joins the names of areas 11 and 12 in order.
		assertEquals("图书馆,实验楼", rec.get(0).get("areaName").asText());
		assertEquals(visitor, doGet("/visitRegister/detail", admin, "id", id).get("data").get("visitorDetail").get("id").asLong());
		assertEquals(1, doGet("/visitRegister/list", admin, "visitorId", String.valueOf(visitor)).get("data").get("total").asInt());

		// The update body holds only id and carryGoods.
		Map<String, Object> upd = new HashMap<>();
		upd.put("id", id);
		upd.put("carryGoods", "电脑");
		assertTrue(doPostJson("/visitRegister/update", admin, upd).get("success").asBoolean());
		// Submit adds a second registration, and this one keeps the sent time.
		assertTrue(doPostJson("/visitRegister/submit", admin, register(visitor, "13800000002")).get("success").asBoolean());
		assertEquals(2, registersOf(visitor).size());
		assertTrue(doPost("/visitRegister/remove", admin, "ids", id).get("success").asBoolean());
		List<Map<String, Object>> left = registersOf(visitor);
		assertEquals(1, left.size());
		// The remaining row is the submitted one, which still carries the fixed 2001 time.
		assertEquals("2001-01-01 00:00:00", left.get(0).get("rt"));

		// 移动端：登记并保存访客信息，查看自己的登记
		long me = newId();
		String t = token(me, ROLE_VISITOR);
		// On mobile, registering also saves the caller's visitor details, such as the new name
		// checked below.
		JsonNode saved = doPost("/v1/api/visitor/visitRegister/saveRegister", t, "visitorId", String.valueOf(me), "visitorName", "自登记",
			"certificateNumber", VisitorInfoTest.idCard(), "visitorPhone", "13922220000", "visitArea", "13");
		assertTrue(saved.get("success").asBoolean(), saved.toString());
		assertEquals("自登记", jdbc.queryForObject("select name from visitor_visitor_info where id = ?", String.class, me));
		JsonNode mine = doGet("/v1/api/visitor/visitRegister/myRegister", t).get("data").get("records");
		assertEquals(1, mine.size());
		assertEquals("体育馆", mine.get(0).get("areaName").asText());
		JsonNode detail = doGet("/v1/api/visitor/visitRegister/detail", t, "id", mine.get(0).get("id").asText()).get("data");
		assertEquals("自登记", detail.get("visitorDetail").get("name").asText());
	}

	@Test
	void registerPageFilters() throws Exception {
		String admin = token(1, "1000");
		// The key is a fresh numeric id, used both in visitor names and in one respondent phone.
		String key = String.valueOf(newId());
		// 受访人电话条件按受访人电话模糊匹配
		long a = insertVisitor("筛选" + key, null, null);
		long b = insertVisitor("筛选" + key, null, null);
		doPostJson("/visitRegister/submit", admin, register(a, "13800000001"));
		// Only b's respondent phone contains the key, so the fuzzy respondent-phone filter returns
		// just b.
		doPostJson("/visitRegister/submit", admin, register(b, "1" + key + "0"));
		JsonNode rec = doGet("/visitRegister/page", admin, "respondentPhone", key).get("data").get("records");
		assertEquals(1, rec.size());
		assertEquals(b, rec.get(0).get("visitorId").asLong());
		// Both registrations keep the fixed 2001-01-01 time, so a one-day range on that date finds
		// both and a later range finds none.
		assertEquals(2, doGet("/visitRegister/page", admin, "keyword", key, "registerDateRange", "2001-01-01,2001-01-01").get("data").get("total").asInt());
		assertEquals(0, doGet("/visitRegister/page", admin, "keyword", key, "registerDateRange", "2001-01-02,2001-01-03").get("data").get("total").asInt());
	}

	@Test
	void faceDeviceRecordsAnEntry() throws Exception {
		String cert = VisitorInfoTest.idCard();
		long visitor = insertVisitor("刷脸", cert, "13933330000");
		// The device endpoint is called without a token. outid carries the visitor's certificate
		// number, which is how the person is matched.
		JsonNode res = doPostJson("/client/inout-register", null, "{\"outid\":\"" + cert + "\",\"ioflag\":0,\"opertime\":\"2026-03-01 08:30:00\","
			+ "\"photourl\":\"http://p/s.jpg\",\"temperature\":\"36.5\"}");
		assertTrue(res.get("success").asBoolean(), res.toString());
		Map<String, Object> r = registersOf(visitor).get(0);
		// ioflag 0 is stored as register_type "1" with data_sources "2", the phone is copied from
		// the visitor row, and opertime becomes the register time.
		assertEquals("1", r.get("register_type"));
		assertEquals("2", r.get("data_sources"));
		assertEquals("13933330000", r.get("visitor_phone"));
		assertEquals("36.5", r.get("temperature"));
		assertEquals("2026-03-01 08:30:00", r.get("rt"));
	}

	@Test
	void faceDeviceExitAndUnknownPerson() throws Exception {
		String cert = VisitorInfoTest.idCard();
		long visitor = insertVisitor("出校", cert, null);
		doPostJson("/client/inout-register", null, "{\"outid\":\"" + cert + "\",\"ioflag\":-1,\"opertime\":\"2026-03-01 18:00:00\"}");
		// ioflag -1 is stored as register_type "2".
		assertEquals("2", registersOf(visitor).get(0).get("register_type"));
		String unknown = VisitorInfoTest.idCard();
		// The unknown certificate is also sent as the temperature, so the count below can find any
		// row this call might have written.
		JsonNode res = doPostJson("/client/inout-register", null, "{\"outid\":\"" + unknown + "\",\"ioflag\":0,\"opertime\":\"2026-03-01 18:00:00\",\"temperature\":\"" + unknown + "\"}");
		// An unmatched certificate is refused with the person-not-found message, and nothing is
		// saved.
		assertEquals("指定人员不存在", res.get("msg").asText());
		assertEquals(0, jdbc.queryForObject("select count(*) from visitor_visit_register where temperature = ?", Integer.class, unknown));
	}
}
