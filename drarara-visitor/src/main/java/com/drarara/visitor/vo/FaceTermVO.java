/*
 * A plain serializable pair of terminal name and code for face-recognition device integrations. It
 * has no entity parent, so equality covers only these two fields.
 */
package com.drarara.visitor.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 *  人脸厂商对接用的device/term模型
 */
@Data
@ApiModel(value = "人脸对接用VO对象", description = "人脸对接用VO对象")
public class FaceTermVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 名称
	 */
	@ApiModelProperty(value = "名称")
	private String termname;

	/**
	 * 编码
	 */
	@ApiModelProperty(value = "编码")
	private String termcode;
}
