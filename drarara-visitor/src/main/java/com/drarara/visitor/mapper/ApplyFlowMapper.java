package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.visitor.entity.ApplyFlow;
import com.drarara.visitor.vo.ApplyRecordAreaVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 申请备案审核流程表 Mapper 接口
 */
public interface ApplyFlowMapper extends BaseMapper<ApplyFlow> {

	/**
	 * 根据申请id查询审核流程列表
	 * @param recordId
	 * @return
	 */
	List<ApplyRecordAreaVO> getFlowListByRecordId(@Param("recordId") Long recordId);
}
