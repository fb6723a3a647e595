/*
 * Extends the ApplyRecord entity with display and review fields for a visit application: visitor,
 * certificate and vehicle details, names for coded values, the respondent, visited areas,
 * entourage and area-level review data. Lombok generates accessors, and equality also compares the
 * inherited entity fields.
 */
package com.drarara.visitor.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.visitor.entity.ApplyRecord;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@ApiModel(value = "ApplyRecordVO对象", description = "来访申请记录表")
@Data
@EqualsAndHashCode(callSuper = true)
public class ApplyRecordVO extends ApplyRecord {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("访客姓名")
	private String visitorName;

	@ApiModelProperty("访客照片")
	private String avatar;

	@ApiModelProperty("访客联系方式")
	private String visitorPhone;

	@ApiModelProperty("证件类型")
	private String certificateType;

	@ApiModelProperty("证件类型名称")
	private String certificateTypeName;

	@ApiModelProperty("证件号码")
	private String certificateNumber;

	@ApiModelProperty("车辆号牌")
	private String vehiclePlate;

	@ApiModelProperty("进出校门名称")
	private String campusGateName;

	@ApiModelProperty("来访事由类型")
	private String reasonTypeName;

	@ApiModelProperty("操作状态名称")
	private String applyStatusName;

	/**
	 * The respondent is carried both as a nested object and as the flat number, name and phone
	 * fields below.
	 */
	@ApiModelProperty("受访人")
	private RespondentVO respondent;

	@ApiModelProperty("受访人学工号")
	private String respondentNo;

	@ApiModelProperty("受访人姓名")
	private String respondentName;

	@ApiModelProperty("受访人联系方式")
	private String respondentPhone;

	@ApiModelProperty("访问区域名称")
	private String visitAreaName;

	// 审核用 - 访问区域id
	@ApiModelProperty("审核用 - 访问区域id")
	private Long areaId;

	@ApiModelProperty("访问区域列表")
	private List<ApplyRecordAreaVO> flowList;

	@ApiModelProperty("访客姓名/联系方式/证件号码")
	private String visitorInfoKey;

	/**
	 * Holds the entourage ids as one string, while entourageList carries them as objects.
	 */
	@ApiModelProperty("随行人员id")
	private String entourageIds;

	@ApiModelProperty("随行人员列表")
	private List<EntourageVO> entourageList;

	@ApiModelProperty("访客及随行人员列表")
	private List<VisitorInfoVO> visitorsData;


	/**
	 * Jackson writes this Long as a JSON string, so JavaScript clients do not lose precision on
	 * values above 2^53.
	 */
	@ApiModelProperty("区域关系Id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long relationId;

	@ApiModelProperty("审核状态(1：同意，2：拒绝)")
	private Integer examineStatus;
	@ApiModelProperty("审核状态名称")
	private Integer examineStatusName;

	@ApiModelProperty("备注/失败原因")
	private String remark;

	/**
	 * Serialized as a string for the same precision reason as relationId.
	 */
	@ApiModelProperty("审核人")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long examineUser;

	/**
	 * DateTimeFormat applies when binding request parameters and JsonFormat applies to JSON, so
	 * both paths use the same pattern, for example 2024-01-05 09:30:00.
	 */
	@ApiModelProperty("审核时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private LocalDateTime examineTime;

	@ApiModelProperty("区域审核详情")
	private List<ApplyRecordAreaVO> examineDetail;

}
