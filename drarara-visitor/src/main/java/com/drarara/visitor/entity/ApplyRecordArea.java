/*
 * Maps one row of visitor_apply_area, linking an apply record to one area it asks to visit. The
 * row holds that area's own review outcome: status, reviewer, time and remark. An application
 * touching several areas therefore has several rows, each with its own review fields.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * ApplyRecordArea对象 来访管理访问区域关系
 *
 */
@Data
@TableName("visitor_apply_area")
@ApiModel(value = "ApplyRecordArea对象", description = "来访管理访问区域关系")
@EqualsAndHashCode(callSuper = true)
public class ApplyRecordArea extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * This Long id, like areaId and examineUser, goes to JSON as a string so it keeps its exact
	 * value in JavaScript clients.
	 */
	@ApiModelProperty(value = "记录id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long recordId;

	@ApiModelProperty(value = "区域id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long areaId;

	/**
	 * Only values 1 (agree) and 2 (refuse) are described. Null means the area has not yet been
	 * reviewed.
	 */
	@ApiModelProperty(value = "审核状态(1：同意，2：拒绝)")
	private Integer examineStatus;

	@ApiModelProperty(value = "备注/失败原因")
	private String remark;

	@ApiModelProperty(value = "审核人")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long examineUser;

	/**
	 * Unlike the minute-precision visit times in ApplyRecord, this pattern includes seconds.
	 */
	@ApiModelProperty(value = "审核时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime examineTime;

}
