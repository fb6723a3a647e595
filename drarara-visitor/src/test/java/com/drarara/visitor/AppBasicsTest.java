/*
 * Tests two mobile endpoints: reading a system parameter by key and uploading a base64 photo. The
 * parameter test sets REGION_EXAMINE_SWITCH to 0 for one read and restores 1 in finally, so later
 * tests still see region review switched on. The upload test checks that the stored file matches
 * the bytes sent.
 */
package com.drarara.visitor;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 移动端参数查询与照片上传
 */
class AppBasicsTest extends VisitorTestBase {

	@Test
	void paramByKeyAnswersTheStoredValue() throws Exception {
		jdbc.update("update blade_param set param_value = '0' where param_key = 'REGION_EXAMINE_SWITCH'");
		try {
			JsonNode res = doGet("/v1/api/visitor/param/getByKey/REGION_EXAMINE_SWITCH", token(TEACHER, ROLE_RESPONDENT));
			assertTrue(res.get("success").asBoolean());
			assertEquals("0", res.get("data").asText());
		} finally {
			jdbc.update("update blade_param set param_value = '1' where param_key = 'REGION_EXAMINE_SWITCH'");
		}
		JsonNode anonymous = doGet("/v1/api/visitor/param/getByKey/REGION_EXAMINE_SWITCH", null);
		// Without a token the reply body carries code 401.
		assertEquals(401, anonymous.get("code").asInt());
	}

	@Test
	void base64PhotoIsStoredByTheFileServer() throws Exception {
		byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
		// The photo is sent as a data URL with a jpeg MIME prefix, and the reply reports its
		// original name as temp.jpg.
		String imgData = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(jpeg);
		JsonNode res = doPost("/v1/api/visitor/file/upload/base64", token(TEACHER, ROLE_RESPONDENT), "imgData", imgData);
		assertTrue(res.get("success").asBoolean(), res.toString());
		String name = res.get("data").get("name").asText();
		assertEquals("temp.jpg", res.get("data").get("originalName").asText());
		assertFalse(res.get("data").get("link").asText().isEmpty());
		// The file stored under target/test-oss must be byte-for-byte the same as the bytes sent.
		assertTrue(java.util.Arrays.equals(jpeg, Files.readAllBytes(Paths.get("target/test-oss", name))));
	}
}
