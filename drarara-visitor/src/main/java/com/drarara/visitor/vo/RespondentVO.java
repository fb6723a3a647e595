/*
 * Holds a respondent's user id, staff or student number, name and phone as a standalone
 * serializable object, though its API model is labelled as the visit-application approval object.
 */
package com.drarara.visitor.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 *  视图实体类
 */
@Data
@ApiModel(value = "ApplyFlowVO对象", description = "来访申请审批表")
public class RespondentVO implements Serializable {
	/**
	 * The user id below is written to JSON as a string so that large Long values keep their exact
	 * digits in JavaScript clients.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 用户id
	 */
	@ApiModelProperty(value = "用户id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long userId;
	/**
	 * 学工号
	 */
	@ApiModelProperty(value = "学工号")
	private String respondentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String respondentName;
	/**
	 * 电话
	 */
	@ApiModelProperty(value = "电话")
	private String respondentPhone;


}
