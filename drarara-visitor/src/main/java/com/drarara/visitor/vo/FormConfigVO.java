/*
 * Response-side form configuration object, identical to FormConfig apart from its serial version,
 * exposed under its own Swagger model name.
 */
package com.drarara.visitor.vo;

import com.drarara.visitor.entity.FormConfig;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 访客表单配置视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FormConfigVO对象", description = "访客表单配置表")
public class FormConfigVO extends FormConfig {
	private static final long serialVersionUID = 1L;
}
