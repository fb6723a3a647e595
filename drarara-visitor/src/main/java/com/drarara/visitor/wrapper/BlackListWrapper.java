/*
 * Turns BlackList entities into BlackListVO objects. It copies the matching properties, then fills
 * in the visitor's name, phone and certificate number by looking up the visitor through the
 * visitor-info service passed in at construction.
 */
package com.drarara.visitor.wrapper;

import com.drarara.visitor.entity.BlackList;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.BlackListVO;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 包装类,返回视图层所需的字段
 *
 */
public class BlackListWrapper extends BaseEntityWrapper<BlackList, BlackListVO>  {

	private IVisitorInfoService visitorInfoService;

	public BlackListWrapper(IVisitorInfoService visitorInfoService){
		this.visitorInfoService = visitorInfoService;
	}
	/**
	 * Each call makes a new wrapper that uses the given service.
	 */
	public static BlackListWrapper build(IVisitorInfoService visitorInfoService){
		return new BlackListWrapper(visitorInfoService);
	}

	@Override
	public BlackListVO entityVO(BlackList blackList) {
		// The lookup below reads visitorId from this copy, so that id must be copied over here.
		BlackListVO blackListVO = BeanUtil.copy(blackList, BlackListVO.class);
		// Each converted record costs one lookup by id through the service.
		VisitorInfo visitorInfo = visitorInfoService.getById(blackListVO.getVisitorId());
		blackListVO.setVisitorName(visitorInfo.getName());
		blackListVO.setVisitorPhone(visitorInfo.getPhone());
		blackListVO.setCertificateNumber(visitorInfo.getCertificateNumber());
		return blackListVO;
	}

}
