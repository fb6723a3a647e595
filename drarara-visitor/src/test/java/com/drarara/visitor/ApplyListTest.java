/*
 * Checks the list and query endpoints from each side. Covered are the admin page and list with
 * search filters, a visitor's own applications, a respondent's invitations and pending
 * confirmations, an area manager's records split by review state, the most recent record, and the
 * check made before on-site registration. Records are created through the same application helper
 * used by the flow tests. Because the database is shared, assertions use keyword filters,
 * containment checks or counts taken beforehand rather than absolute totals. Two helpers set up
 * managers for chosen areas and records that have passed the gate.
 */
package com.drarara.visitor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 申请列表与查询：管理端列表、我的申请、受访人列表、区域管理员列表、最近来访、登记前检查
 */
class ApplyListTest extends VisitorTestBase {

	/**
	 * Token for user 1 with role list "1000", used for every management-side call in this class.
	 */
	private static final String ADMIN = token(1L, "1000");

	/**
	 * Reads data.records from a paged response and collects one field as text, which is why tests
	 * compare ids as strings built with "" + record.
	 */
	private static List<String> field(JsonNode page, String name) {
		List<String> values = new ArrayList<>();
		page.get("data").get("records").forEach(r -> values.add(r.get(name).asText()));
		return values;
	}

	/**
	 * Creates a fresh user and grants it one area_type 1 row per area given; called with no areas
	 * it grants none.
	 */
	private long manager(long... areas) {
		long user = SEQ.incrementAndGet();
		for (long area : areas) {
			jdbc.update("insert into visitor_manager_area (id, user_id, area_id, area_type) values (?, ?, ?, 1)", SEQ.incrementAndGet(), user, area);
		}
		return user;
	}

	/**
	 * No respondent is given, so with both switches on the record starts at 20; passing the gate
	 * and asserting 25 leaves a record waiting for area review.
	 */
	private long passedGate(long visitor, String areas) throws Exception {
		long record = apply(visitor, "v.jpg", "", areas, "");
		doGet("/applyRecord/gateExamine", ADMIN, "applyId", "" + record, "optBol", "true");
		assertEquals(25, status(record));
		return record;
	}

	@Test
	void adminListFiltersByVisitorAndAreaWithAreaNames() throws Exception {
		long visitor = SEQ.incrementAndGet();
		long record = apply(visitor, "v.jpg", "2001", "12,13", "");
		// The phone becomes "1370" plus the last seven digits of the id: visitor 123456789 gives
		// 3456789 and the phone "13703456789". The search below then uses only those seven digits.
		jdbc.update("update visitor_visitor_info set phone = ? where id = ?", "1370" + visitor % 10_000_000, visitor);
		JsonNode byPhone = doGet("/applyRecord/page", ADMIN, "visitorInfoKey", "" + visitor % 10_000_000);
		assertEquals(asList("" + record), field(byPhone, "id"));
		// visitAreaName joins the names of areas 12 and 13 with a comma, in the record's area
		// order.
		assertEquals("实验楼,体育馆", byPhone.get("data").get("records").get(0).get("visitAreaName").asText());
		assertEquals("访客" + visitor, byPhone.get("data").get("records").get(0).get("visitorName").asText());

		// size 1 limits the page to one row, while total still counts every matching record,
		// including other tests' records in area 13.
		JsonNode byArea = doGet("/applyRecord/list", ADMIN, "visitAreaId", "13", "size", "1");
		assertEquals(1, byArea.get("data").get("records").size());
		assertTrue(byArea.get("data").get("total").asInt() >= 1);
		// Filters combine: the visitor matches the key, but the record has no area 11, so nothing
		// is returned.
		assertEquals(asList(), field(doGet("/applyRecord/list", ADMIN, "visitorInfoKey", "" + visitor % 10_000_000, "visitAreaId", "11"), "id"));
	}

	@Test
	void visitorSeesOnlyOwnApplicationsWithAreaSteps() throws Exception {
		long visitor = SEQ.incrementAndGet();
		long first = apply(visitor, "v.jpg", "2001", "11", "");
		long second = apply(visitor, "v.jpg", "2001", "12,13", "");
		apply(SEQ.incrementAndGet(), "v.jpg", "2001", "11", "");
		JsonNode mine = doGet(APP + "myAppointment", token(visitor, ROLE_VISITOR));
		// Only this visitor's records are listed, newest first; the other visitor's application is
		// left out.
		assertEquals(asList("" + second, "" + first), field(mine, "id"));
		JsonNode steps = mine.get("data").get("records").get(0).get("examineDetail");
		assertEquals("校本部/实验楼", steps.get(0).get("areaFullName").asText());
		assertEquals("体育馆", steps.get(1).get("areaName").asText());
	}

	@Test
	void respondentListsAndWaitingCount() throws Exception {
		// A teacher id separate from the flow tests' respondent, so its lists hold only records
		// made here and in earlier runs.
		String teacher = token(2003L, ROLE_RESPONDENT);
		// The waiting count is read before creating records, so the check at the end only needs
		// the increase.
		int waiting = doGet(APP + "myInvitationCnt", teacher).get("data").asInt();
		long waitingRecord = apply(SEQ.incrementAndGet(), "v.jpg", "2003", "11", "");
		long confirmed = apply(SEQ.incrementAndGet(), "v.jpg", "2003", "11", "");
		doGet(APP + "confirm", teacher, "applyId", "" + confirmed, "optBol", "true");
		long other = apply(SEQ.incrementAndGet(), "v.jpg", "2002", "11", "");

		List<String> invitations = field(doGet(APP + "myInvitation", teacher, "size", "100"), "id");
		assertTrue(invitations.containsAll(asList("" + waitingRecord, "" + confirmed)));
		// A record for respondent 2002 must not appear in this respondent's invitations.
		assertFalse(invitations.contains("" + other));
		List<String> toConfirm = field(doGet(APP + "myConfirmation", teacher, "size", "100"), "id");
		assertTrue(toConfirm.contains("" + waitingRecord));
		// The confirmation list holds only records still waiting at 10, so the confirmed one drops
		// out.
		assertFalse(toConfirm.contains("" + confirmed));
		assertEquals(waiting + 1, doGet(APP + "myInvitationCnt", teacher).get("data").asInt());
	}

	@Test
	void managerListsShowOnlyManagedAreasSplitByReview() throws Exception {
		// Each manager is granted exactly one area: 11, 12 and 13.
		String library = token(manager(11), "1002,1003");
		String lab = token(manager(12), "1002,1003");
		String gym = token(manager(13), "1002,1003");
		long visitor = SEQ.incrementAndGet();
		String name = "访客" + visitor;
		long record = passedGate(visitor, "11,12");
		// This record is still waiting for confirmation, so it must not reach any manager list.
		long waiting = apply(SEQ.incrementAndGet(), "v.jpg", "2001", "11", "");

		JsonNode managed = doGet(APP + "myManagement", library, "keyword", name);
		assertEquals(asList("" + record), field(managed, "id"));
		assertEquals("校本部/图书馆", managed.get("data").get("records").get(0).get("visitAreaName").asText());
		// The relation id from the list addresses this manager's area entry for the detail and
		// review calls.
		String relation = managed.get("data").get("records").get(0).get("relationId").asText();
		List<String> all = field(doGet(APP + "myManagement", library, "size", "100"), "id");
		assertTrue(all.contains("" + record));
		assertFalse(all.contains("" + waiting));
		// The gym manager's area is not part of the record, so the keyword search finds nothing.
		assertEquals(asList(), field(doGet(APP + "myManagement", gym, "keyword", name), "id"));
		assertEquals(asList(), field(doGet(APP + "myManagement", library, "keyword", "无此人"), "id"));
		// examineStatus true lists records whose area is still unreviewed for this manager, and
		// false lists those already reviewed.
		assertEquals(asList("" + record), field(doGet(APP + "myExamination", library, "examineStatus", "true", "keyword", name), "id"));
		assertEquals(asList(), field(doGet(APP + "myExamination", library, "examineStatus", "false", "keyword", name), "id"));

		JsonNode detail = doGet(APP + "examinationDetail", library, "relationId", relation).get("data");
		assertEquals("11", detail.get("areaId").asText());
		assertEquals(name, detail.get("visitorName").asText());

		// After the library manager agrees, the record moves to that manager's reviewed list, but
		// the lab manager still sees it as pending for area 12.
		doGet(APP + "examine", library, "relationId", relation, "optBol", "true");
		assertEquals(asList(), field(doGet(APP + "myExamination", library, "examineStatus", "true", "keyword", name), "id"));
		assertEquals(asList("" + record), field(doGet(APP + "myExamination", library, "examineStatus", "false", "keyword", name), "id"));
		assertEquals(asList("" + record), field(doGet(APP + "myExamination", lab, "examineStatus", "true", "keyword", name), "id"));
	}

	@Test
	void recentRecordAndRespondentInfo() throws Exception {
		long visitor = SEQ.incrementAndGet();
		apply(visitor, "v.jpg", "2001", "11", "");
		long latest = apply(visitor, "v.jpg", "2001", "12,13", "");
		JsonNode recent = doGet(APP + "getRecentRecord", token(visitor, ROLE_VISITOR)).get("data");
		// Only the latest application is returned, not both.
		assertEquals(1, recent.size());
		assertEquals("" + latest, recent.get(0).get("id").asText());
		// areaFullName is an array with one entry per area; index 1 is area 13.
		assertEquals("校本部/体育馆", recent.get(0).get("areaFullName").get(1).get("areaFullName").asText());
		// A visitor with no applications gets an empty array, not an error.
		assertEquals(0, doGet(APP + "getRecentRecord", token(SEQ.incrementAndGet(), ROLE_VISITOR)).get("data").size());

		JsonNode me = doGet(APP + "getRespondentInfo", token(2002L, ROLE_RESPONDENT)).get("data");
		assertEquals("李老师", me.get("name").asText());
		assertTrue(me.get("isExist").asBoolean());
	}

	@Test
	void checkBeforeRegisterNeedsLongStayOrAnOpenApplication() throws Exception {
		String url = "/v1/api/visitor/visitRegister/checkBeforeRegister";
		long longStay = visitorWithName("长期", "v.jpg");
		// With the long-stay flag set to '1', the check passes without any application.
		jdbc.update("update visitor_visitor_info set is_long_in_school = '1' where id = ?", longStay);
		assertTrue(doGet(url, token(longStay, ROLE_VISITOR)).get("data").asBoolean());

		long temporary = visitorWithName("临时", "v.jpg");
		assertFalse(doGet(url, token(temporary, ROLE_VISITOR)).get("data").asBoolean());
		long record = apply(temporary, "v.jpg", "2001", "11", "");
		// An application waiting at 10 counts as open, so the check now passes.
		assertTrue(doGet(url, token(temporary, ROLE_VISITOR)).get("data").asBoolean());
		doGet(APP + "confirm", token(TEACHER, ROLE_RESPONDENT), "applyId", "" + record, "optBol", "false");
		// Once the record is refused at confirmation it no longer counts.
		assertFalse(doGet(url, token(temporary, ROLE_VISITOR)).get("data").asBoolean());
		// Status 40 whose visit ended yesterday does not count either.
		jdbc.update("update visitor_apply_record set apply_status = 40, visit_time_end = now() - interval 1 day where id = ?", record);
		assertFalse(doGet(url, token(temporary, ROLE_VISITOR)).get("data").asBoolean());

		// A user with no visitor row makes the request itself fail.
		assertFalse(doGet(url, token(SEQ.incrementAndGet(), ROLE_VISITOR)).get("success").asBoolean());
	}
}
