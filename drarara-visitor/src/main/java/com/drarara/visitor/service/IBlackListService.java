package com.drarara.visitor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.BlackList;
import com.drarara.visitor.vo.BlackListVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 黑名单表 服务类
 */
public interface IBlackListService extends BasicService<BlackList> {

	/**
	 * 黑名单分页
	 * @return
	 */
	IPage<BlackListVO> selectBlackListPage(IPage<BlackListVO> page, BlackListVO blackList);
	/**
	 * 通过id禁用/启用
	 * @return
	 */
	boolean changeEnable(BlackList blackList);

	/**
	 * 验证该人员是否存在
	 * @param userId 用户id
	 * @return Boolean
	 */
    boolean checkExist(Long userId);

	/**
	 * 根据访客的id获取黑名单的信息
	 * @param visitorId
	 * @return
	 */
	BlackList getByVisitorId(Long visitorId);
}
