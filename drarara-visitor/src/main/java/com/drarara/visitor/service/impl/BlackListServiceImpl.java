/*
 * Handles blacklist entries: a paged search, turning an entry's enabled flag on or off, and
 * lookups by visitor. The existence check counts entries whatever their enabled flag. The fetch by
 * visitor returns only an enabled entry.
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.entity.BlackList;
import com.drarara.visitor.mapper.BlackListMapper;
import com.drarara.visitor.service.IBlackListService;
import com.drarara.visitor.vo.BlackListVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 服务实现类
 *
 */
@Service
public class BlackListServiceImpl extends BasicServiceImpl<BlackListMapper, BlackList> implements IBlackListService {

	/**
	 * 分页查询
	 *
	 * @param page
	 * @param blackList
	 * @return
	 */
	@Override
	public IPage<BlackListVO> selectBlackListPage(IPage<BlackListVO> page, BlackListVO blackList) {
		//模糊查询
		if(StrUtil.isNotBlank(blackList.getQueryKey())){
			// Wraps the key in % for a SQL LIKE match, changing the caller's object.
			blackList.setQueryKey(StrUtil.format("%{}%",blackList.getQueryKey()));
		}
		return page.setRecords(baseMapper.selectBlackListPage(page, blackList));
	}

	@Override
	public boolean changeEnable(BlackList blackList) {
		// Updates the single entry with this id, and only its isEnable column.
		return update(Wrappers.<BlackList>lambdaUpdate()
			.eq(BlackList::getId, blackList.getId())
			.set(BlackList::getIsEnable, blackList.getIsEnable()));
	}

	/**
	 * 检查当前访客是否在黑名单内
	 * @param visitorId
	 * @return
	 */
	@Override
	public boolean checkExist(Long visitorId) {
		// Counts disabled entries too, so a visitor with only a disabled entry still yields true.
		// retBool is true for a count of one or more.
		int cnt = count(Wrappers.<BlackList>lambdaQuery()
				.eq(BlackList::getVisitorId, visitorId));
		return retBool(cnt);
	}

	@Override
	public BlackList getByVisitorId(Long visitorId) {
		// Only an enabled entry is returned. getOne expects at most one such entry per visitor.
		return getOne(Wrappers.<BlackList>lambdaQuery()
				.eq(BlackList::getVisitorId, visitorId)
				.eq(BlackList::getIsEnable, CommonConstant.IS_YES));
	}
}
