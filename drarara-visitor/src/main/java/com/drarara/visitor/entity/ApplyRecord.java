/*
 * Maps one visit application row of visitor_apply_record, recording who visits whom, when, why,
 * through which gate and at what temperature, plus the application's type and status. The two
 * visit times share a minute-precision format, and visitTime is a computed value rather than a
 * stored column.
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
import org.springframework.data.annotation.Transient;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * ApplyRecord对象 来访申请记录表
 *
 */
@Data
@TableName("visitor_apply_record")
@ApiModel(value = "ApplyRecord对象", description = "来访申请记录表")
@EqualsAndHashCode(callSuper = true)
public class ApplyRecord extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string, so JavaScript clients, whose numbers lose exactness past 2^53,
	 * keep large ids intact.
	 */
	@ApiModelProperty(value = "访客Id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long visitorId;

	@ApiModelProperty(value = "来访事由类型")
	private String visitReasonType;

	@ApiModelProperty(value = "来访事由详情")
	private String visitReasonDetail;

	@ApiModelProperty(value = "访问区域id")
	private String visitAreaId;

	/**
	 * The pattern has no seconds, so form parameters and JSON bodies must give exactly
	 * year-month-day hour:minute. The same applies to visitTimeEnd.
	 */
	@ApiModelProperty(value = "访问开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
	private LocalDateTime visitTimeStart;

	@ApiModelProperty(value = "访问结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm")
	private LocalDateTime visitTimeEnd;

	@ApiModelProperty(value = "进出校门")
	private String visitCampusGate;

	@ApiModelProperty(value = "当前体温")
	private String temperature;

	@ApiModelProperty(value = "受访人Id")
	private Long respondentId;

	@ApiModelProperty(value = "申请类型 (1访客预约, 2用户邀约，3其他)")
	private Integer applyType;

	/**
	 * The failure code 99 is numerically above the success codes, so progress cannot be judged by
	 * comparing status values.
	 */
	@ApiModelProperty(value = "操作状态 (10访客申请, 20用户确认, 99审核失败, 30审核成功, 40授权成功)")
	private Integer applyStatus;

	/**
	 * Both the annotation and the transient modifier keep this out of persistence. MyBatis-Plus
	 * skips transient fields, so code must fill this in rather than read it from the table.
	 */
	@ApiModelProperty(value = "来访时长")
	@Transient
	private transient Integer visitTime;

}
