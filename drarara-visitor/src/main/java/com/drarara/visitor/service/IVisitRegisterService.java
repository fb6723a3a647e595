package com.drarara.visitor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.VisitRegister;
import com.drarara.visitor.vo.VisitRegisterVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 来访记录 服务类
 */
public interface IVisitRegisterService extends BasicService<VisitRegister> {

	/**
	 * 来访记录分页查询
	 * @param visitRegister
	 * @return
	 */
	IPage<VisitRegisterVO> selectVisitRegisterPage(IPage<VisitRegisterVO> page, VisitRegisterVO visitRegister);
}
