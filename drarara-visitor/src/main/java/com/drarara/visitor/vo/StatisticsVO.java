package com.drarara.visitor.vo;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * 统计用的VO
 */
@Data
@ApiModel(value = "StatisticsVO对象", description = "")
public class StatisticsVO {
}
