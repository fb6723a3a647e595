/*
 * Stand-in for the basedata service behind ITeacherStudentClient: reads the base_teacher_student
 * table of this database with JdbcTemplate.
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.TeacherStudentDTO;
import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.Map;

/**
 * 教职工/学生接口实现（直接查库）
 */
@Component
public class TeacherStudentClientStub implements ITeacherStudentClient {

	private final JdbcTemplate jdbcTemplate;

	public TeacherStudentClientStub(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public R<TeacherStudentDTO> getTeacherStudentById(String id) {
		TeacherStudentDTO dto = new TeacherStudentDTO();
		dto.setIsExist(false);
		// id 列是 bigint，非数字的 id 视为不存在
		if (id == null || !id.trim().matches("\\d{1,18}")) {
			return R.data(dto);
		}
		List<Map<String, Object>> rows = jdbcTemplate.queryForList(
			"select id, no, name, phone from base_teacher_student where id = ? and is_deleted = 0", Long.valueOf(id.trim()));
		if (!rows.isEmpty()) {
			Map<String, Object> row = rows.get(0);
			dto.setId(String.valueOf(row.get("id")));
			dto.setNo((String) row.get("no"));
			dto.setName((String) row.get("name"));
			dto.setPhone((String) row.get("phone"));
			dto.setIsExist(true);
		}
		return R.data(dto);
	}

}
