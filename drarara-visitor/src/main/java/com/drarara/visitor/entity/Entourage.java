/*
 * Maps one row of visitor_entourage, attaching one accompanying visitor to an application by its
 * recordId. A group visit is stored as one row per companion.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Entourage对象 随行人员关系表
 *
 */
@Data
@TableName("visitor_entourage")
@ApiModel(value = "Entourage对象", description = "随行人员关系表")
@EqualsAndHashCode(callSuper = true)
public class Entourage extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Both ids are serialized as JSON strings, so large Long values reach JavaScript clients
	 * without rounding.
	 */
	@ApiModelProperty(value = "预约id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long recordId;

	@ApiModelProperty(value = "访客Id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long visitorId;

}
