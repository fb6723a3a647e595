/*
 * Maps rows of table visitor_manager_info, holding a user id, a user code, an enable flag kept as
 * text, a remark and two spare text columns. Only userId is written to JSON as a string. That way
 * Long ids beyond JavaScript's 2^53 safe-integer range reach browser clients without rounding.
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
 * ManagerInfo实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("visitor_manager_info")
@ApiModel(value = "ManagerInfo对象", description = "来访审核人员信息表")
public class ManagerInfo extends TenantBasicEntity {

	/**
	 * An explicit version stops Java serialization from deriving one from the class shape, which
	 * would change whenever fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 用户id
	*/
	@ApiModelProperty(value = "用户id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long userId;
	/**
	* 用户代码
	*/
		@ApiModelProperty(value = "用户代码")
		private String userCode;
	/**
	* 是否启用
	*/
		@ApiModelProperty(value = "是否启用")
		private String isEnable;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		private String by1;
	/**
	* 备用字段2
	*/
		@ApiModelProperty(value = "备用字段2")
		private String by2;
	/**
	* 备用字段3
	*/
		@ApiModelProperty(value = "备用字段3")
		private String by3;


}
