/*
 * Extends the visit registration entity with extra string fields, each documented for Swagger.
 * Lombok's @Data generates accessors for these fields, and equals/hashCode also compare the
 * inherited entity fields because callSuper is true.
 */
package com.drarara.visitor.vo;

import com.drarara.visitor.entity.VisitRegister;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "VisitRegisterVO对象", description = "来访登记表")
public class VisitRegisterVO extends VisitRegister {
	/**
	 * The explicit serialization version id stops the JVM from deriving one from the class shape,
	 * which would change whenever a field is added here.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 访客姓名
	 */
	@ApiModelProperty(value = "访客姓名")
	private String visitorName;
	/**
	 * 证件类型
	 */
	@ApiModelProperty(value = "证件类型")
	private String certificateType;
	/**
	 * 证件类型名称
	 */
	@ApiModelProperty(value = "证件类型名称")
	private String certificateTypeName;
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
	 * 访问区域
	 */
	@ApiModelProperty(value = "访问区域")
	private String areaName;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String keyword;
	/**
	 * 查询时间范围
	 */
	@ApiModelProperty(value = "查询时间范围")
	private String registerDateRange;
	/**
	 * 查询开始时间
	 */
	@ApiModelProperty(value = "查询开始时间")
	private String startTime;
	/**
	 * 查询结束时间
	 */
	@ApiModelProperty(value = "查询结束时间")
	private String endTime;


}
