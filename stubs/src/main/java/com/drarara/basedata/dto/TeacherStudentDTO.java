/*
 * Stand-in for the basedata service's TeacherStudentDTO (a teacher or student of base_teacher_student).
 */
package com.drarara.basedata.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 教职工/学生
 */
@Data
public class TeacherStudentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String no;
	private String name;
	private String phone;
	/**
	 * 是否存在该人员
	 */
	private Boolean isExist;

}
