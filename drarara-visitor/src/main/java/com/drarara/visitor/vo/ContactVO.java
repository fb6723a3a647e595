/*
 * Extends the contact-relationship entity with the visitor id, the respondent number, and the
 * contact person's name, phone, certificate, photo and vehicle plate, plus a quick search key.
 * Equality is generated with callSuper, so two instances match only when both the inherited fields
 * and these extra fields are equal. The visitor id is written to JSON as a string so that large
 * Long values keep their exact digits in JavaScript clients.
 */
package com.drarara.visitor.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.visitor.entity.Contact;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ContactVO对象", description = "人员关系表")
public class ContactVO extends Contact {
/**
 * A fixed version id so serialization does not depend on a computed one.
 */
private static final long serialVersionUID = 1L;

	/**
	 * 访客Id
	 */
	@ApiModelProperty(value = "访客Id")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long visitorId;

	/**
	 * 受访人工号
	 */
	@ApiModelProperty(value = "受访人学工号")
	private String respondentNo;

	/**
	 * 联系人姓名
	 */
	@ApiModelProperty(value = "关系人姓名")
	private String contactName;

	/**
	 * 联系方式
	 */
	@ApiModelProperty(value = "联系方式")
	private String contactPhone;

	/**
	 * 联系人证件类型
	 */
	@ApiModelProperty(value = "联系人照片证件类型")
	private String contactCertificateType;

	/**
	 * 联系人证件号码
	 */
	@ApiModelProperty(value = "联系人照片证件号码")
	private String contactCertificateNumber;

	/**
	 * 联系人照片
	 */
	@ApiModelProperty(value = "联系人照片")
	private String contactAvatar;

	/**
	 * 车辆号牌
	 */
	@ApiModelProperty(value = "车辆号牌")
	private String contactVehiclePlate;

	/**
	 * Quick search keyword, kept apart from the individual contact fields.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

}
