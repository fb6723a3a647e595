/*
 * Maps one row of visitor_contact, pairing a person (master, whose role masterType gives as
 * visitor or respondent) with a contact person. relationType names the kind of link, either a
 * visit relation or an accompanying relation.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * Contact对象 联系人关系表
 *
 */
@Data
@TableName("visitor_contact")
@ApiModel(value = "Contact对象", description = "联系人关系表")
@EqualsAndHashCode(callSuper = true)
public class Contact extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "关系人")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long master;

	@ApiModelProperty(value = "身份类型 (1访客2受访人)")
	private Integer masterType;

	@ApiModelProperty(value = "联系人")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long contact;

	/**
	 * This is the only constrained field: bean validation rejects a null relationType when the
	 * object is validated, while the other fields may be left null.
	 */
	@ApiModelProperty(value = "关系类型 (1受访关系2随行关系)")
	@NotNull(message = "关系类型不能为空")
	private Integer relationType;

}
