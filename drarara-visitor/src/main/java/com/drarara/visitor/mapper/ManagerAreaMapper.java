package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.visitor.entity.ManagerArea;

/**
 * 管理人员区域表 Mapper 接口
 */
public interface ManagerAreaMapper extends BaseMapper<ManagerArea> {

}
