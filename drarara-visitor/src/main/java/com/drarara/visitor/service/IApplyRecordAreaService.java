package com.drarara.visitor.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.visitor.entity.ApplyRecordArea;
import com.drarara.visitor.vo.ApplyRecordAreaVO;

import java.util.List;
import java.util.Map;

/**
 * One review row per area of a visit request. getAreaFlowByRecordId takes the record id as a
 * String, the other lookups a Long; updateAllAreaByRecordId targets every area of one record.
 */
public interface IApplyRecordAreaService extends IService<ApplyRecordArea> {
	/**
	 * 获取申请审核记录信息
	 * @param recordId
	 * @return
	 */
	List<ApplyRecordAreaVO> getAreaFlowByRecordId(String recordId);

    /**
     * 根据申请访客的id查询申请访客的审核列表
     * @param recordId
     * @return
     */
    List<ApplyRecordAreaVO> getAreaFlowList(Long recordId);

	/**
	 * 更新全部区域
	 * @param applyRecordArea
	 * @return
	 */
    boolean updateAllAreaByRecordId(ApplyRecordArea applyRecordArea);

    /**
     * 获取同意通过的区域列表
     * @param recordId 预约记录Id
     * @return list列表
     */
    List<Map> getAgreeAreaList(Long recordId);

    /**
     * 根据预约记录ID获取区域中文信息
     * @param recordId 预约记录ID
     * @return 区域中文信息
     */
    List<Map> getAreaByRecordId(Long recordId);
}
