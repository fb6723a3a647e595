/*
 * Carries one approval decision on a visit application: the application and area-relation ids, the
 * optBol verdict and a remark. Both automation flags start as FALSE, so an unset flag reads false,
 * not null.
 */
package com.drarara.visitor.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
* ApplyFlowDTO对象
* 来访申请审批表
*/
@Data
public class ApplyFlowDTO implements Serializable {

    /**
     * Fixed serialization version id, so a serialized form stays readable.
     */
    private static final long serialVersionUID = 1L;

    // 预约申请Id
    @ApiModelProperty(value = "预约申请Id")
    private Long applyId;

    // 访问区域关系id
    @ApiModelProperty(value = "访问区域关系id")
    private Long relationId;

    // 审核操作
    @ApiModelProperty(value = "审核操作")
    private Boolean optBol;

    // 备注/失败原因
    @ApiModelProperty(value = "备注/失败原因")
    private String remark;

    // 是否自动确认
    @ApiModelProperty(value = "是否自动确认")
    private Boolean isAutoConfirm = Boolean.FALSE;

    // 是否自动大门审核
    @ApiModelProperty(value =  "是否自动大门审核")
    private Boolean isAutoExamineGate = Boolean.FALSE;

}
