/*
 * Maps a row of visitor_apply_flow through MyBatis-Plus: one review action on a visit application,
 * with its operation type, opinion, status code and remark, plus tenant base columns from
 * TenantBasicEntity. ToStringSerializer writes applyId to JSON as a string, so 64-bit ids keep
 * full precision in JavaScript clients.
 */
package com.drarara.visitor.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
* ApplyFlow对象
* 来访申请审批表
*/
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("visitor_apply_flow")
@ApiModel(value = "ApplyFlow对象", description = "来访申请审批表")
public class ApplyFlow extends TenantBasicEntity {

    /**
     * Fixed serialization version id, as in the DTOs.
     */
    private static final long serialVersionUID = 1L;

    // 预约申请Id
    @ApiModelProperty(value = "预约申请Id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long applyId;

    // 操作类别
    @ApiModelProperty(value = "操作类别")
    private String optType;

    // 确认/审批意见
    @ApiModelProperty(value = "确认/审批意见")
    private String approvalOpinions;

    // 操作状态 (10访客申请, 20用户确认, 99审核失败, 30审核成功, 40授权成功)
    @ApiModelProperty(value = "操作状态 (10访客申请, 20用户确认, 99审核失败, 30审核成功, 40授权成功)")
    private Integer applyStatus;

    // 备注/失败原因
    @ApiModelProperty(value = "备注/失败原因")
    private String remark;

}
