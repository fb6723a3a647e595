package com.drarara.visitor.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.visitor.dto.ApplyFlowDTO;
import com.drarara.visitor.entity.ApplyFlow;
import com.drarara.visitor.entity.ApplyRecordArea;
import com.drarara.visitor.vo.ApplyRecordAreaVO;

import java.util.List;

import org.springblade.core.tool.api.R;

/**
 * Approval chain of a visit request: receiver confirmation, gate review, area review, then area
 * authorization. Each step adds an ApplyFlow row and expects the record in the previous step's
 * status.
 */
public interface IApplyFlowService extends IService<ApplyFlow> {

    /**
     * 确认接待
     * @param applyFlowDTO 接待信息
     * @return R
     */
    R confirm(ApplyFlowDTO applyFlowDTO);

	/**
	 * 区域审核 - 单条区域
	 * @param applyFlowDTO 接待信息
	 * @return R
	 */
	R examine(ApplyFlowDTO applyFlowDTO, ApplyRecordArea recordArea);

    /**
     * 大门审核
     * @param applyFlowDTO 接待信息
     * @return R
     */
    R gateExamine(ApplyFlowDTO applyFlowDTO);

	/**
	 * 根据预约记录ID获取流程列表
	 * @param recordId 预约记录Id
	 * @return list
	 */
	List<ApplyRecordAreaVO> getFlowListByRecordId(Long recordId);

    /**
     * 区域授权
     * @param recordId 预约记录ID
     * @return Boolean
     */
    Boolean issueAuthorization(Long recordId);
}
