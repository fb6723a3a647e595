package com.drarara.visitor.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.visitor.entity.Entourage;
import com.drarara.visitor.vo.EntourageVO;
import com.drarara.visitor.vo.VisitorInfoVO;

import java.util.List;

/**
 * Companions of a visit request. getListByRecordId includes the main visitor as well, unlike
 * getEntourageListByRecordId.
 */
public interface IEntourageService extends IService<Entourage> {

    /**
     * 根据预约id获取随行人员列表
     * @param recordId 预约记录Id
     * @return list
     */
    List<EntourageVO> getEntourageListByRecordId(Long recordId);

    /**
     * 根据预约记录ID获取来访人 + 伴随信息
     * 用于获取完成审批的伴随信息
     * @param recordId
     * @return 伴随人员列表
     */
    List<VisitorInfoVO> getListByRecordId(Long recordId);
}
