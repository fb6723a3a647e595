/*
 * Loads the companions of an application record through two mapper queries, one returning
 * companion details and one returning visitor info. A null record id returns null rather than an
 * empty list, so callers must check for null.
 */
package com.drarara.visitor.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.visitor.entity.Entourage;
import com.drarara.visitor.mapper.EntourageMapper;
import com.drarara.visitor.service.IEntourageService;
import com.drarara.visitor.vo.EntourageVO;
import com.drarara.visitor.vo.VisitorInfoVO;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 随行人服务实现类
 * </p>
 *
 */
@Service
public class EntourageServiceImpl extends ServiceImpl<EntourageMapper, Entourage> implements IEntourageService {

	/**
	 * 返回所有随行人详情
	 * @param recordId
	 * @return
	 */
	@Override
	public List<EntourageVO> getEntourageListByRecordId(Long recordId) {
		// A null id returns null without querying.
		if(recordId != null){
			return baseMapper.getEntourageListByRecordId(recordId);
		}
		return null;
	}

	@Override
	public List<VisitorInfoVO> getListByRecordId(Long recordId) {
		if(recordId != null){
			return baseMapper.getListByRecordId(recordId);
		}
		return  null;
	}
}
