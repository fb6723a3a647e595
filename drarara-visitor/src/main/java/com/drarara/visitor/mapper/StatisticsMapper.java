/*
 * MyBatis-Plus mapper over StatisticsVO, adding two registration queries that return untyped rows.
 */
package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.visitor.vo.StatisticsVO;

import java.util.List;
import java.util.Map;

public interface StatisticsMapper extends BaseMapper<StatisticsVO> {
    /**
     * Each Map holds one result row, keyed by column name or alias.
     */
    List<Map> getRegistrationDistribution();
    List<Map> getRegistrationTypeList();
}
