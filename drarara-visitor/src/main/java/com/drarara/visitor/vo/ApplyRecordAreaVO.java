/*
 * Extends the visit-record area relation with display-only fields for one area in a review: audit
 * content, short and full area names, review status name, reviewer name, and whether the current
 * user may review it. These are filled in for presentation alongside the inherited relation
 * columns.
 */
package com.drarara.visitor.vo;

import com.drarara.visitor.entity.ApplyRecordArea;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 来访记录访问区域关系表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ApplyRecordAreaVo对象", description = "来访管理访问区域关系")
public class ApplyRecordAreaVO extends ApplyRecordArea {
	private static final long serialVersionUID = 1L;

	/**
	 * 审核内容
	 */
	@ApiModelProperty(value = "审核内容")
	private String content;

    /**
     * 区域名称
     */
	@ApiModelProperty(value = "区域名称")
    private String areaName;

	/**
	 * 区域全名称
	 */
	@ApiModelProperty(value = "区域全名称")
	private String areaFullName;

	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	private String examineStatusName;

	/**
	 * 审核人
	 */
	@ApiModelProperty(value = "审核人")
	private String examineUserName;

	/**
	 * 是否可审
	 */
	@ApiModelProperty(value = "是否可审")
	private String usable;


}
