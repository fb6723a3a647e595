package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.visitor.entity.ApplyRecordArea;
import com.drarara.visitor.vo.ApplyRecordAreaVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 申请备案区域表 Mapper 接口
 */
public interface ApplyRecordAreaMapper extends BaseMapper<ApplyRecordArea> {
	/**
	 * 根据申请id获取区域审核流程
	 *
	 * @param recordId
	 * @return
	 */
	List<ApplyRecordAreaVO> getAreaFlowByRecordId(@Param("recordId") String recordId);

	/**
	 * 根据申请id查询该申请相关的区域审核流程
	 * @param recordId
	 * @param userId
	 * @return
	 */
	List<ApplyRecordAreaVO> getAreaFlowList(@Param("recordId") Long recordId, @Param("userId") Long userId);

	/**
	 * 查询备案申请已通过的区域列表
	 * @param recordId
	 * @return
	 */
	List<Map> getAgreeAreaList(@Param("recordId") Long recordId);
}
