/*
 * Builds dashboard counts of apply records by status. It runs four separate count queries and
 * returns the results in a map under fixed keys.
 */
package com.drarara.visitor.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.entity.ApplyRecord;
import com.drarara.visitor.service.IApplyRecordService;
import com.drarara.visitor.service.IStatisticsService;

import java.util.HashMap;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class StatisticsServiceImpl implements IStatisticsService {
    private IApplyRecordService applyRecordService;

    @Override
    public HashMap getWelcomeData() {
        // Raw map of Integer counts under cntConfirm, cntGate, cntRegion and cntFinish. The
        // queries share no transaction, so the four counts may come from slightly different
        // moments.
        HashMap resMap = new HashMap();
        // 待确认
        int cntConfirm = applyRecordService.count(Wrappers.<ApplyRecord>lambdaQuery().eq(ApplyRecord::getApplyStatus, CommonConstant.VISIT_STATUS_APPLY));
        resMap.put("cntConfirm", cntConfirm);
        // 待门卫放行
        int cntGate = applyRecordService.count(Wrappers.<ApplyRecord>lambdaQuery().eq(ApplyRecord::getApplyStatus, CommonConstant.VISIT_STATUS_CONFIRM));
        resMap.put("cntGate", cntGate);
        // 在校内
        int cntRegion = applyRecordService.count(Wrappers.<ApplyRecord>lambdaQuery().eq(ApplyRecord::getApplyStatus, CommonConstant.VISIT_STATUS_GATE));
        resMap.put("cntRegion", cntRegion);
        // 已完成 审核未通过 已失效
        int cntFinish = applyRecordService.count(Wrappers.<ApplyRecord>lambdaQuery().in(ApplyRecord::getApplyStatus, CommonConstant.VISIT_STATUS_EXAMINE, CommonConstant.VISIT_STATUS_GRANT, CommonConstant.VISIT_STATUS_FAIL));
        resMap.put("cntFinish", cntFinish);
        return resMap;
    }
}
