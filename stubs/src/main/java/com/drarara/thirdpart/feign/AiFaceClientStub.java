/*
 * Stand-in for the face platform (device server) behind IAiFaceClient: records every call as a row
 * of the stub_face_call table of this database and logs it.
 */
package com.drarara.thirdpart.feign;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import java.util.Date;

/**
 * 人脸平台接口实现（只记录调用）
 */
@Slf4j
@Component
public class AiFaceClientStub implements IAiFaceClient {

	private final JdbcTemplate jdbcTemplate;

	public AiFaceClientStub(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public R addVisitor(String photo, String name, String certificateNumber, String startTime, String endTime, String phone,
						String company, String respondentName, String respondentNo, String remark, String places) {
		boolean success = photo != null && !photo.trim().isEmpty();
		log.info("stub face addVisitor: name={}, certificateNumber={}, start={}, end={}, phone={}, company={}, respondent={}/{}, remark={}, places={}, photo={}, success={}",
			name, certificateNumber, startTime, endTime, phone, company, respondentName, respondentNo, remark, places, photo, success);
		jdbcTemplate.update("insert into stub_face_call (photo, name, certificate_number, start_time, end_time, phone, respondent_name, respondent_no, places, success, create_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
			cut(photo), name, certificateNumber, startTime, endTime, phone, respondentName, respondentNo, places, success ? 1 : 0, new Date());
		return success ? R.success("下发成功") : R.fail("人脸照片为空");
	}

	/**
	 * photo 列长 1000
	 */
	private static String cut(String s) {
		return s != null && s.length() > 1000 ? s.substring(0, 1000) : s;
	}

}
