/*
 * Drives the visitor application workflow end to end, using HTTP calls for each step and direct
 * SQL to check the shared database. An application is created, confirmed by the respondent, passed
 * at the gate, reviewed per area and then authorized. After each step the tests check the record's
 * apply_status, each area's examine_status and the number of flow rows. The gate and region review
 * switches and the authorization time window live in blade_param rows that tests change, so an
 * AfterEach hook resets them after every test. Face-device authorization is observed through rows
 * in stub_face_call, looked up by person name.
 */
package com.drarara.visitor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 来访申请与审批流程：申请、邀约、确认、校门审核、区域审核与授权、管理端登记、详情、欢迎页统计
 */
class ApplyFlowTest extends VisitorTestBase {

	/**
	 * Token for user 1 with role list "1000", used for every management-side call in this class.
	 */
	private static final String ADMIN = token(1L, "1000");

	/**
	 * Runs after each test, pass or fail, because the switch and window rows are shared. Left
	 * changed, they would alter later starting states: with the gate switch off, an application
	 * without a respondent lands at 25 instead of 20.
	 */
	@AfterEach
	void restoreParams() {
		switches("1", "1");
		// Puts back the default window, which the area review test widens to 07:30-20:00.
		jdbc.update("update blade_param set param_value = '08:00-18:00' where param_key = 'AUTHORIZATION_TIME'");
	}

	/**
	 * The first argument sets the gate review switch and the second the region review switch; "1"
	 * turns a step on and "0" turns it off, judged by the statuses the tests reach.
	 */
	private void switches(String gate, String region) {
		jdbc.update("update blade_param set param_value = ? where param_key = 'GATE_EXAMINE_SWITCH'", gate);
		jdbc.update("update blade_param set param_value = ? where param_key = 'REGION_EXAMINE_SWITCH'", region);
	}

	/**
	 * Ordered by area_id so list positions follow ascending area ids; for areas "11,12" index 0 is
	 * area 11. A null entry means the area has not been reviewed yet, 1 agreed and 2 refused.
	 */
	private List<Integer> areaStatuses(long record) {
		return jdbc.queryForList("select examine_status from visitor_apply_area where record_id = ? order by area_id", Integer.class, record);
	}

	/**
	 * queryForObject throws unless exactly one row matches, so a test fails at once if the area
	 * was never attached to the record.
	 */
	private long relation(long record, long area) {
		return jdbc.queryForObject("select id from visitor_apply_area where record_id = ? and area_id = ?", Long.class, record, area);
	}

	/**
	 * Counts history rows for the record, letting tests prove that a step wrote history or that an
	 * ignored call wrote none.
	 */
	private int flows(long record) {
		return jdbc.queryForObject("select count(*) from visitor_apply_flow where apply_id = ?", Integer.class, record);
	}

	/**
	 * Always acts as respondent TEACHER and always sends a remark, even when agreeing.
	 */
	private JsonNode confirm(long record, boolean agree) throws Exception {
		return doGet(APP + "confirm", token(TEACHER, ROLE_RESPONDENT), "applyId", "" + record, "optBol", "" + agree, "remark", "没空");
	}

	/**
	 * Uses the management gate endpoint as ADMIN; on refusal the remark ends up in the status-99
	 * flow row checked below.
	 */
	private JsonNode gate(long record, boolean agree) throws Exception {
		return doGet("/applyRecord/gateExamine", ADMIN, "applyId", "" + record, "optBol", "" + agree, "remark", "证件不符");
	}

	/**
	 * The caller is whatever manager id is passed, with roles "1002,1003"; tests first grant that
	 * id a visitor_manager_area row.
	 */
	private JsonNode examine(long manager, long relation, boolean agree) throws Exception {
		return doGet(APP + "examine", token(manager, "1002,1003"), "relationId", "" + relation, "optBol", "" + agree);
	}

	/**
	 * Ordered by id, so index 0 is the earliest authorization call logged for that name.
	 */
	private List<Map<String, Object>> faceCalls(String name) {
		return jdbc.queryForList("select * from stub_face_call where name = ? order by id", name);
	}

	@Test
	void visitorApplicationSavesVisitorRecordAreasCompanionAndContact() throws Exception {
		// The visitor id is only reserved here; the checks below show the application itself
		// stores a visitor named "访客" plus the id.
		long visitor = SEQ.incrementAndGet();
		long companion = visitorWithName("同行" + visitor, "c.jpg");
		long record = apply(visitor, "v.jpg", "2001", "11,12", "" + companion);
		// An application that names a respondent waits at status 10 and has no flow rows yet.
		assertEquals(10, status(record));
		assertEquals(1, (int) jdbc.queryForObject("select apply_type from visitor_apply_record where id = ?", Integer.class, record));
		assertEquals("访客" + visitor, jdbc.queryForObject("select name from visitor_visitor_info where id = ?", String.class, visitor));
		assertEquals(2, areaStatuses(record).size());
		assertEquals(companion, (long) jdbc.queryForObject("select visitor_id from visitor_entourage where record_id = ?", Long.class, record));
		// Saving also records the respondent as a contact of the visitor, with master_type 1 and
		// relation_type 1.
		assertEquals(1, (int) jdbc.queryForObject("select count(*) from visitor_contact where master = ? and contact = 2001 and master_type = 1 and relation_type = 1",
			Integer.class, visitor));
		assertEquals(0, flows(record));
		// 修改申请去掉全部随行人员
		JsonNode edited = doPost(APP + "saveApplyRecord", token(visitor, ROLE_VISITOR), "id", "" + record, "visitorName", "访客" + visitor,
			"visitAreaId", "11,12", "visitTimeStart", VISIT_DAY + " 09:30", "visitTime", "1", "respondentId", "2001", "entourageIds", "");
		// Reuses the record id, so this edits the same application rather than creating a second
		// one.
		assertTrue(edited.get("success").asBoolean(), edited.toString());
		assertEquals(0, (int) jdbc.queryForObject("select count(*) from visitor_entourage where record_id = ? and is_deleted = 0", Integer.class, record));
		// 一天的来访：结束时间 = 开始时间 + 1 天
		assertEquals(VISIT_DAY.plusDays(1) + " 09:30", jdbc.queryForObject("select date_format(visit_time_end, '%Y-%m-%d %H:%i') from visitor_apply_record where id = ?", String.class, record));

		// Respondent 999 does not exist, so saving fails and the visitor's latest record is still
		// the first one.
		JsonNode unknown = doPost(APP + "saveApplyRecord", token(visitor, ROLE_VISITOR), "visitorName", "x", "respondentId", "999",
			"visitAreaId", "11", "visitTimeStart", VISIT_DAY + " 09:30", "visitTime", "1");
		assertFalse(unknown.get("success").asBoolean());
		assertEquals(record, recordOf(visitor));
	}

	@Test
	void withoutRespondentTheStepsRunAutomaticallyWhereTheirSwitchesAreOff() throws Exception {
		// Without a respondent confirmation is skipped. With both switches on, the record waits at
		// 20 for the gate.
		long onOn = apply(SEQ.incrementAndGet(), "v.jpg", "", "11", "");
		assertEquals(20, status(onOn));
		switches("0", "1");
		long offOn = apply(SEQ.incrementAndGet(), "v.jpg", "", "11", "");
		// Gate off and region on gives 25, with the single area still unreviewed (null).
		assertEquals(25, status(offOn));
		assertEquals(asList((Integer) null), areaStatuses(offOn));
		switches("0", "0");
		long offOff = apply(SEQ.incrementAndGet(), "v.jpg", "", "11,12", "");
		// Both off: every area is agreed at once, the record reaches 30, and three flow rows are
		// written for this two-area record.
		assertEquals(30, status(offOff));
		assertEquals(asList(1, 1), areaStatuses(offOff));
		assertEquals(3, flows(offOff));
		switches("1", "0");
		long onOff = apply(SEQ.incrementAndGet(), "v.jpg", "", "11", "");
		// Gate on and region off: the record waits at 20, and passing the gate jumps straight to
		// 30 because no area review follows.
		assertEquals(20, status(onOff));
		gate(onOff, true);
		assertEquals(30, status(onOff));
	}

	@Test
	void respondentInvitationStartsConfirmed() throws Exception {
		// The respondent creates an invitation, which is stored as apply_type 2 and starts at 20,
		// already past confirmation.
		JsonNode res = doPost(APP + "saveInvitationRecord", token(TEACHER, ROLE_RESPONDENT), "visitorName", "受邀人",
			"certificateNumber", "110101199003075678", "respondentId", "2001", "visitAreaId", "13",
			"visitTimeStart", "2026-12-22 10:00", "visitTime", "2");
		assertTrue(res.get("success").asBoolean(), res.toString());
		Map<String, Object> row = jdbc.queryForMap("select * from visitor_apply_record where create_user = 2001 order by id desc limit 1");
		assertEquals(2, row.get("apply_type"));
		assertEquals(20, row.get("apply_status"));
		// The reverse contact is saved: respondent 2001 as master_type 2, with the invited visitor
		// as contact.
		assertEquals(1, (int) jdbc.queryForObject("select count(*) from visitor_contact where master = 2001 and master_type = 2 and contact = ?",
			Integer.class, row.get("visitor_id")));

		// With the gate off, a new invitation skips the gate as well and starts at 25.
		switches("0", "1");
		doPost(APP + "saveInvitationRecord", token(2002L, ROLE_RESPONDENT), "visitorName", "受邀人二", "respondentId", "2002",
			"visitAreaId", "13", "visitTimeStart", "2026-12-22 10:00", "visitTime", "1");
		long second = jdbc.queryForObject("select max(id) from visitor_apply_record where create_user = 2002", Long.class);
		assertEquals(25, status(second));

		// 邀约不能改写别人的访客信息
		long other = visitorWithName("本人信息", "v.jpg");
		// Passing another visitor's id must not rename that visitor; the name check afterwards
		// proves nothing was written.
		JsonNode refused = doPost(APP + "saveInvitationRecord", token(TEACHER, ROLE_RESPONDENT), "visitorId", "" + other, "visitorName", "改名",
			"respondentId", "2001", "visitAreaId", "13", "visitTimeStart", "2026-12-22 10:00", "visitTime", "1");
		assertEquals("无权修改该访客信息", refused.get("msg").asText());
		assertEquals("本人信息", jdbc.queryForObject("select name from visitor_visitor_info where id = ?", String.class, other));
	}

	@Test
	void confirmationAgreesOnceOrRefusesWithAllAreas() throws Exception {
		long agreed = apply(SEQ.incrementAndGet(), "v.jpg", "2001", "11,12", "");
		// Agreeing moves 10 to 20; a second call that refuses is then ignored, leaving both the
		// status and the flow count unchanged.
		assertTrue(confirm(agreed, true).get("success").asBoolean());
		assertEquals(20, status(agreed));
		int before = flows(agreed);
		confirm(agreed, false);
		assertEquals(20, status(agreed));
		assertEquals(before, flows(agreed));

		// With both switches off, refusing at confirmation ends the record at 99, marks both areas
		// refused (2) and writes one flow row.
		switches("0", "0");
		long refused = apply(SEQ.incrementAndGet(), "v.jpg", "2001", "11,12", "");
		confirm(refused, false);
		assertEquals(99, status(refused));
		assertEquals(asList(2, 2), areaStatuses(refused));
		assertEquals(1, flows(refused));
	}

	@Test
	void gateReviewPassesOrFailsTheRecord() throws Exception {
		long passed = apply(SEQ.incrementAndGet(), "v.jpg", "2001", "11", "");
		confirm(passed, true);
		// The APP path of gateExamine also accepts the admin token; passing moves 20 to 25.
		assertTrue(doGet(APP + "gateExamine", ADMIN, "applyId", "" + passed, "optBol", "true").get("success").asBoolean());
		assertEquals(25, status(passed));

		// Region review is off here; a gate refusal still ends at 99, marks both areas refused and
		// keeps the remark in the status-99 flow row.
		switches("1", "0");
		long refused = apply(SEQ.incrementAndGet(), "v.jpg", "2001", "11,12", "");
		confirm(refused, true);
		gate(refused, false);
		assertEquals(99, status(refused));
		assertEquals(asList(2, 2), areaStatuses(refused));
		assertTrue(jdbc.queryForObject("select remark from visitor_apply_flow where apply_id = ? and apply_status = 99", String.class, refused)
			.contains("证件不符"));
		// 未确认的记录不能越过确认环节
		long early = apply(SEQ.incrementAndGet(), "v.jpg", "2001", "11", "");
		// A record still at 10 cannot be passed at the gate; the call leaves it unchanged.
		gate(early, true);
		assertEquals(10, status(early));
	}

	@Test
	void areaReviewAuthorizesVisitorAndCompanionForAgreedAreasOnly() throws Exception {
		long manager = SEQ.incrementAndGet();
		// The manager is granted only area 11 (area_type 1).
		jdbc.update("insert into visitor_manager_area (id, user_id, area_id, area_type) values (?, ?, 11, 1)", SEQ.incrementAndGet(), manager);
		// This window sets the authorization times checked at the end of the test.
		jdbc.update("update blade_param set param_value = '07:30-20:00' where param_key = 'AUTHORIZATION_TIME'");
		long visitor = SEQ.incrementAndGet();
		long companion = visitorWithName("同行" + visitor, "c.jpg");
		long record = apply(visitor, "v.jpg", "2001", "11,12", "" + companion);
		confirm(record, true);
		gate(record, true);

		// One of two areas agreed: the call returns true in data, the record stays at 25 and no
		// face-device call is made while area 12 is pending.
		JsonNode first = examine(manager, relation(record, 11), true);
		assertTrue(first.get("data").asBoolean());
		assertEquals(25, status(record));
		assertTrue(faceCalls("访客" + visitor).isEmpty());
		// Flow entries follow the record's area order, with full names and readable status names.
		JsonNode areas = doGet("/applyRecord/getAreaFlowList", token(manager, "1002,1003"), "recordId", "" + record).get("data").get("flowList");
		assertEquals("校本部/图书馆", areas.get(0).get("areaFullName").asText());
		assertEquals("同意", areas.get(0).get("examineStatusName").asText());
		assertEquals("待审核", areas.get(1).get("examineStatusName").asText());

		// Refusing the last pending area completes the review, so the record reaches 40 and areas
		// read [1, 2].
		examine(manager, relation(record, 12), false);
		assertEquals(40, status(record));
		assertEquals(asList(1, 2), areaStatuses(record));
		// The visitor and the companion each get exactly one call. Its places hold only the agreed
		// area 11, and its times run from 07:30 on the visit day to 20:00 on the next day, taken
		// from the window set above.
		for (String name : new String[]{"访客" + visitor, "同行" + visitor}) {
			List<Map<String, Object>> calls = faceCalls(name);
			assertEquals(1, calls.size(), name);
			assertEquals("[{\"termcode\":\"11\",\"termname\":\"图书馆\"}]", calls.get(0).get("places"));
			assertEquals(VISIT_DAY + " 07:30", calls.get(0).get("start_time"));
			assertEquals(VISIT_DAY.plusDays(1) + " 20:00", calls.get(0).get("end_time"));
			assertEquals("张老师", calls.get(0).get("respondent_name"));
		}
	}

	@Test
	void refusedAuthorizationKeepsTheRecordReviewedUntilIssuedAgain() throws Exception {
		// With both switches off and an empty avatar, the record reaches 30 but cannot be
		// authorized.
		switches("0", "0");
		long visitor = SEQ.incrementAndGet();
		long record = apply(visitor, "", "", "13", "");
		assertEquals(30, status(record));
		// Manual issuing fails with the third-party access-control message, and the record stays
		// at 30 so issuing can be retried.
		JsonNode failed = doGet("/applyRecord/issueAuthorization", ADMIN, "recordId", "" + record);
		assertFalse(failed.get("success").asBoolean());
		assertEquals("第三方门禁授权失败！", failed.get("msg").asText());
		assertEquals(30, status(record));

		// Giving the visitor an avatar lets the next issue succeed and move the record to 40.
		jdbc.update("update visitor_visitor_info set avatar = 'v.jpg' where id = ?", visitor);
		assertTrue(doGet("/applyRecord/issueAuthorization", ADMIN, "recordId", "" + record).get("success").asBoolean());
		assertEquals(40, status(record));
		// Index 1 is read because a call for this name was already logged before the successful
		// one.
		assertEquals("[{\"termcode\":\"13\",\"termname\":\"体育馆\"}]", faceCalls("访客" + visitor).get(1).get("places"));
	}

	@Test
	void adminRegistersAVisitDirectlyAndMaintainsRecords() throws Exception {
		long visitor = visitorWithName("登记" + SEQ.get(), "v.jpg");
		Map<String, Object> body = new HashMap<>();
		body.put("visitorId", "" + visitor);
		body.put("visitAreaId", "11,13");
		body.put("visitTimeStart", "2026-12-24 08:00");
		// visitTime is sent as a number here, because this endpoint takes a JSON body.
		body.put("visitTime", 1);
		assertTrue(doPostJson("/applyRecord/submit", ADMIN, body).get("success").asBoolean());
		long record = recordOf(visitor);
		// An admin registration is stored as apply_type 3 and goes straight to 30 with every area
		// agreed.
		assertEquals(30, status(record));
		assertEquals(3, (int) jdbc.queryForObject("select apply_type from visitor_apply_record where id = ?", Integer.class, record));
		assertEquals(asList(1, 1), areaStatuses(record));

		body.put("id", "" + record);
		body.put("visitReasonDetail", "改期");
		assertTrue(doPostJson("/applyRecord/update", ADMIN, body).get("success").asBoolean());
		assertEquals("改期", jdbc.queryForObject("select visit_reason_detail from visitor_apply_record where id = ?", String.class, record));
		assertTrue(doPost("/applyRecord/remove", ADMIN, "ids", "" + record).get("success").asBoolean());
		// Removal sets is_deleted to 1; the row itself stays.
		assertEquals(1, (int) jdbc.queryForObject("select is_deleted from visitor_apply_record where id = ?", Integer.class, record));

		// Without an id, save creates a new record, here for a newly made visitor.
		body.remove("id");
		body.put("visitorId", "" + visitorWithName("新增", "v.jpg"));
		assertTrue(doPostJson("/applyRecord/save", ADMIN, body).get("success").asBoolean());
	}

	@Test
	void detailsShowVisitorCompanionRespondentAndEverySteps() throws Exception {
		long visitor = SEQ.incrementAndGet();
		long companion = visitorWithName("同行" + visitor, "c.jpg");
		long record = apply(visitor, "v.jpg", "2001", "11,12", "" + companion);
		confirm(record, true);

		JsonNode app = doGet(APP + "applyDetail", token(visitor, ROLE_VISITOR), "applyRecordId", "" + record).get("data");
		assertEquals("访客" + visitor, app.get("visitorName").asText());
		assertEquals("张老师", app.get("respondent").get("respondentName").asText());
		assertEquals(1, app.get("entourageList").size());
		assertEquals("同行" + visitor, app.get("entourageList").get(0).get("name").asText());
		// App detail steps start with the user-confirmation entry, followed by one entry per area
		// in the record's order.
		assertEquals(asList("用户确认", "图书馆", "实验楼"), steps(app.get("examineDetail")));

		JsonNode admin = doGet("/applyRecord/detailWithArea", ADMIN, "id", "" + record).get("data");
		List<String> visitors = new ArrayList<>();
		admin.get("visitorsData").forEach(v -> visitors.add(v.get("name").asText()));
		// visitorsData lists the visitor first, then the companion.
		assertEquals(asList("访客" + visitor, "同行" + visitor), visitors);
		assertEquals(asList("用户确认", "图书馆", "实验楼"), steps(admin.get("flowList")));
		assertEquals("T2001", admin.get("respondentNo").asText());

		JsonNode plain = doGet("/applyRecord/detail", ADMIN, "id", "" + record).get("data");
		assertEquals(1, plain.get("visitTime").asInt());
		assertEquals("张老师", plain.get("respondentName").asText());
		// Id 1 matches no record, so the endpoint answers with its not-found message instead of
		// data.
		assertEquals("指定预约记录不存在", doGet("/applyRecord/detailWithArea", ADMIN, "id", "1").get("msg").asText());
	}

	@Test
	void welcomeFiguresCountRecordsByStep() throws Exception {
		// Counts are compared as changes from this snapshot, since the shared database already
		// holds other records.
		JsonNode before = doGet("/statistics/getWelcomeData", ADMIN).get("data");
		long record = apply(SEQ.incrementAndGet(), "v.jpg", "2001", "11", "");
		JsonNode applied = doGet("/statistics/getWelcomeData", ADMIN).get("data");
		assertEquals(before.get("cntConfirm").asInt() + 1, applied.get("cntConfirm").asInt());
		// Refusing at confirmation moves the record out of the confirm count and into the finished
		// count.
		confirm(record, false);
		JsonNode refused = doGet("/statistics/getWelcomeData", ADMIN).get("data");
		assertEquals(before.get("cntConfirm").asInt(), refused.get("cntConfirm").asInt());
		assertEquals(before.get("cntFinish").asInt() + 1, refused.get("cntFinish").asInt());
	}

	/**
	 * Collects each step's areaName in list order, so assertions also check the order of steps.
	 */
	private static List<String> steps(JsonNode list) {
		List<String> names = new ArrayList<>();
		list.forEach(step -> names.add(step.get("areaName").asText()));
		return names;
	}
}
