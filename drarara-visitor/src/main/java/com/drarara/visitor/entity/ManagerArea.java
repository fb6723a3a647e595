/*
 * Maps rows of table visitor_manager_area, pairing a user id with an area id and an integer area
 * type; Lombok's generated equals and hashCode also compare the inherited TenantBasicEntity
 * fields.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * ManagerArea实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("visitor_manager_area")
@ApiModel(value = "ManagerArea对象", description = "审核区域关系表")
public class ManagerArea extends TenantBasicEntity {

	/**
	 * A fixed stream version keeps serialized instances readable for as long as this value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 用户id
	*/
		@ApiModelProperty(value = "用户id")
		private Long userId;
	/**
	* 区域id
	*/
		@ApiModelProperty(value = "区域id")
		private Long areaId;
	/**
	* 区域类型
	*/
		@ApiModelProperty(value = "区域类型")
		private Integer areaType;


}
