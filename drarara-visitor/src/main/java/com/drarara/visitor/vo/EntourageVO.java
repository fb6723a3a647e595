/*
 * Companion view that adds a name, phone, certificate number and photo to the Entourage relation.
 * issueAuthorization sends these four fields to the face service once for each companion.
 */
package com.drarara.visitor.vo;

import com.drarara.visitor.entity.Entourage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 随行人员视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EntourageVO对象", description = "随行人员关系表")
public class EntourageVO extends Entourage {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "姓名")
	private String name;

	@ApiModelProperty(value = "联系方式")
	private String phone;

	@ApiModelProperty(value = "证件号码")
	private String certificateNumber;

	@ApiModelProperty(value = "照片")
	private String avatar;

}
