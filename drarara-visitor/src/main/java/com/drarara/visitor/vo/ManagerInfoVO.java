/*
 * Extends the reviewer-information entity with the areas and gates that person handles, each held
 * as an id string and a name string, plus a single area id and a search key.
 */
package com.drarara.visitor.vo;

import com.drarara.visitor.entity.ManagerInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ManagerInfoVO对象", description = "来访审核人员信息表")
public class ManagerInfoVO extends ManagerInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * 负责区域id
	 */
	@ApiModelProperty(value = "负责区域id")
	private String areaIds;

	/**
	 * 负责区域名称
	 */
	@ApiModelProperty(value = "负责区域名称")
	private String areaNames;

	/**
	 * A single numeric area id beside the string areaIds; unlike the fields around it, it has no
	 * API description.
	 */
	private Long areaId;

	/**
	 * 负责大门id
	 */
	@ApiModelProperty(value = "负责大门id")
	private String gateIds;

	/**
	 * 负责大门名称
	 */
	@ApiModelProperty(value = "负责大门名称")
	private String gateNames;

	/**
	 * Quick search by a person's name or code, per its API description.
	 */
	@ApiModelProperty(value = "快捷查询 - 人员姓名/代码")
	private String queryKey;

}
