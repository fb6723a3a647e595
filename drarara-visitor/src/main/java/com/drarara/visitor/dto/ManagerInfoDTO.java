/*
 * Adds to ManagerInfo the areas and gates a manager handles; equality includes the inherited
 * fields.
 */
package com.drarara.visitor.dto;

import com.drarara.visitor.entity.ManagerInfo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
* ManagerInfoDTO对象
* 负责人信息及其负责的区域、大门
*/
@Data
@EqualsAndHashCode(callSuper = true)
public class ManagerInfoDTO extends ManagerInfo {

    private static final long serialVersionUID = 1L;
    /**
     * Ids are held as one String, not a list.
     */
    @ApiModelProperty(value = "负责区域id")
    private String areaIds;

    @ApiModelProperty(value = "负责大门id")
    private String gateIds;
}
