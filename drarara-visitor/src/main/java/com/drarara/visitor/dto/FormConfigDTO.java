/*
 * Request-side form configuration object that adds nothing to the inherited FormConfig fields
 * except its serial version.
 */
package com.drarara.visitor.dto;

import com.drarara.visitor.entity.FormConfig;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * FormConfigDTO对象
 * 访客表单配置表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class FormConfigDTO extends FormConfig {
	private static final long serialVersionUID = 1L;
}
