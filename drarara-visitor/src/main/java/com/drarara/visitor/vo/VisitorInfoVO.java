/*
 * Visitor view returned by the paged query and by getVisitorById, extending VisitorInfo with
 * display names for the current residence and the registered domicile.
 */
package com.drarara.visitor.vo;

import com.drarara.visitor.entity.VisitorInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 访客信息视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "VisitorInfoVO对象", description = "访客信息表")
public class VisitorInfoVO extends VisitorInfo {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "现居住地名称")
	private String nowPlaceName;

	@ApiModelProperty(value = "户口所在地名称")
	private String detailPlaceName;

}
