/*
 * Pages visit registrations: the keyword, respondent phone and certificate number filters are
 * turned into LIKE patterns on the VO, which is then passed with the page to the mapper.
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.VisitRegister;
import com.drarara.visitor.mapper.VisitRegisterMapper;
import com.drarara.visitor.service.IVisitRegisterService;
import com.drarara.visitor.vo.VisitRegisterVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class VisitRegisterServiceImpl extends BasicServiceImpl<VisitRegisterMapper, VisitRegister> implements IVisitRegisterService {

    @Override
    public IPage<VisitRegisterVO> selectVisitRegisterPage(IPage<VisitRegisterVO> page, VisitRegisterVO visitRegister) {
        // Filters are wrapped for LIKE matching, e.g. "138" becomes "%138%". The caller's VO is
        // modified, so passing it twice wraps the values again.
        if (StrUtil.isNotBlank(visitRegister.getKeyword())) {
            visitRegister.setKeyword(StrUtil.format("%{}%", visitRegister.getKeyword()));
        }
        // Each filter is checked on its own, so a blank value such as " " is left unchanged rather
        // than becoming "% %".
        if (StrUtil.isNotBlank(visitRegister.getRespondentPhone())) {
            visitRegister.setRespondentPhone(StrUtil.format("%{}%", visitRegister.getRespondentPhone()));
        }
        if (StrUtil.isNotBlank(visitRegister.getCertificateNumber())) {
            visitRegister.setCertificateNumber(StrUtil.format("%{}%", visitRegister.getCertificateNumber()));
        }
        // The same page object passed in is returned, with the mapper's list set as its records.
        return page.setRecords(baseMapper.selectVisitRegisterPage(page, visitRegister));
    }

}
