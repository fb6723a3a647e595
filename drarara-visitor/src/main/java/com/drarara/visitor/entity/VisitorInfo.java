/*
 * Maps one row of the visitor_visitor_info table through MyBatis-Plus, adding visitor fields to
 * the tenant and audit columns inherited from TenantBasicEntity. Lombok generates the accessors,
 * and because equality calls the superclass, two objects are equal only when the inherited fields
 * and the fields declared here all match. Each field is a String, including the enable and
 * in-school flags, and the Swagger annotations describe each field in the API documentation.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * @Description VisitorInfo对象
 */
@Data
@TableName("visitor_visitor_info")
@ApiModel(value = "VisitorInfo对象", description = "访客信息表")
@EqualsAndHashCode(callSuper = true)
public class VisitorInfo extends TenantBasicEntity {

	/**
	 * A fixed serialization id keeps older serialized instances readable after fields are added,
	 * instead of the id being computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 访客姓名
	 */
	@ApiModelProperty(value = "访客姓名")
	private String name;

	/**
	 * 联系方式
	 */
	@ApiModelProperty(value = "联系方式")
	private String phone;

	/**
	 * 证件类型
	 */
	@ApiModelProperty(value = "证件类型")
	private String certificateType;

	/**
	 * 证件号码
	 */
	@ApiModelProperty(value = "证件号码")
	private String certificateNumber;

	/**
	 * 访客照片
	 */
	@ApiModelProperty(value = "访客照片")
	private String avatar;

	/**
	 * 照片校验结果
	 */
	@ApiModelProperty(value = "照片校验结果")
	private String avatarCheckResult;

	/**
	 * 车辆号牌
	 */
	@ApiModelProperty(value = "车辆号牌")
	private String vehiclePlate;

	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	private String remark;

	/**
	 * 单位信息
	 */
	@ApiModelProperty(value = "单位信息")
	private String deptName;

	/**
	 * 户口所在地
	 */
	@ApiModelProperty(value = "户口所在地")
	private String householdPlace;

	/**
	 * 现居住地
	 */
	@ApiModelProperty(value = "现居住地")
	private String nowPlace;

	/**
	 * 详细居住地址
	 */
	@ApiModelProperty(value = "详细居住地址")
	private String detailPlace;

	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	private String isEnable;

	/**
	 * 是否长期在校
	 */
	@ApiModelProperty(value = "是否长期在校")
	private String isLongInSchool;

	/**
	 * 人员类型
	 */
	@ApiModelProperty(value = "人员类型")
	private String personnelType;
}
