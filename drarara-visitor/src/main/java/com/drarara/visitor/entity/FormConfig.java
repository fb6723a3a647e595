/*
 * Maps one row of visitor_form_config: a field's name, code and remark, the form type it belongs
 * to, its sort position, and four flags held as strings. The remaining columns are inherited from
 * TenantBasicEntity. Lombok @Data generates the accessors, and callSuper=true makes equals and
 * hashCode include the inherited fields too.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 访客表单配置表(FormConfig)实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("visitor_form_config")
@ApiModel(value = "FormConfig对象", description = "访客表单配置表")
public class FormConfig extends TenantBasicEntity {

    /**
     * Fixed so that serialized instances stay compatible when the class is recompiled.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 字段名称
     */
    @ApiModelProperty(value = "字段名称")
    private String fieldName;
    /**
     * 字段编码
     */
    @ApiModelProperty(value = "字段编码")
    private String fieldCode;
    /**
     * 字段说明
     */
    @ApiModelProperty(value = "字段说明")
    private String fieldRemark;
    /**
     * 表单类别
     */
    @ApiModelProperty(value = "表单类别")
    private String formType;
    /**
     * 是否启用
     */
    @ApiModelProperty(value = "是否启用")
    private String isEnable;
    /**
     * 是否显示
     */
    @ApiModelProperty(value = "是否显示")
    private String isShow;
    /**
     * 是否只读
     */
    @ApiModelProperty(value = "是否只读")
    private String isReadonly;
    /**
     * 是否必填
     */
    @ApiModelProperty(value = "是否必填")
    private String isNull;
    /**
     * 排序序号
     */
    @ApiModelProperty(value = "排序序号")
    private Integer sort;

}
