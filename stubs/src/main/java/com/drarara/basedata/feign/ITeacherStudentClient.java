/*
 * Stand-in for the basedata service's Feign client of teachers and students (a plain interface;
 * TeacherStudentClientStub answers from the base_teacher_student table of this database).
 */
package com.drarara.basedata.feign;

import com.drarara.basedata.dto.TeacherStudentDTO;
import org.springblade.core.tool.api.R;

/**
 * 教职工/学生接口
 */
public interface ITeacherStudentClient {

	/**
	 * 人员信息；总是成功，不存在时 isExist 为 false
	 */
	R<TeacherStudentDTO> getTeacherStudentById(String id);

}
