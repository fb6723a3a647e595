/*
 * Looks up the visit-area rows of an application record through the mapper and fills in each
 * area's full display name with a remote call to the areas client, one call per row. It also
 * bulk-updates the review result on every area row of a record, stamping the current user and
 * time. Rows whose area id is null, or whose name lookup does not succeed, are never given a name.
 * Where rows are returned, they keep that name unset.
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.visitor.entity.ApplyRecordArea;
import com.drarara.visitor.mapper.ApplyRecordAreaMapper;
import com.drarara.visitor.service.IApplyRecordAreaService;
import com.drarara.visitor.vo.ApplyRecordAreaVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 访问区域表 服务实现类
 * </p>
 *
 */
@Service
@AllArgsConstructor
public class ApplyRecordAreaServiceImpl extends ServiceImpl<ApplyRecordAreaMapper, ApplyRecordArea> implements IApplyRecordAreaService {

	/**
	 * Remote client used only to turn area ids into full names; its result is read only when
	 * isSuccess() is true.
	 */
	private IAreasClient areasClient;
	/**
	 * 获取审批流程
	 * @param recordId
	 * @return
	 */
	@Override
	public List<ApplyRecordAreaVO> getAreaFlowByRecordId(String recordId) {
		// The mapper receives the record id as a String here, unlike the Long taken by the other
		// lookups.
		List<ApplyRecordAreaVO> listArea = baseMapper.getAreaFlowByRecordId(recordId);
		for(ApplyRecordAreaVO vo: listArea){
			if (vo.getAreaId() != null){
				R<String> res = areasClient.getAreasName(vo.getAreaId());
				if (res.isSuccess()){
					vo.setAreaFullName(res.getData());
				}
			}
		}
		return listArea;
	}

	@Override
	public List<ApplyRecordAreaVO> getAreaFlowList(Long recordId) {
		// Scopes the flow to the logged-in user, so this needs a current user; the mapper receives
		// both ids.
		Long userId = SecureUtil.getUser().getUserId();
		List<ApplyRecordAreaVO> listArea = baseMapper.getAreaFlowList(recordId,userId);
		for(ApplyRecordAreaVO vo: listArea){
			if (vo.getAreaId() != null){
				R<String> res = areasClient.getAreasName(vo.getAreaId());
				if (res.isSuccess()){
					vo.setAreaFullName(res.getData());
				}
			}
		}
		return listArea;
	}

	@Override
	public boolean updateAllAreaByRecordId(ApplyRecordArea applyRecordArea) {
		return update(Wrappers.<ApplyRecordArea>lambdaUpdate()
			.eq(ApplyRecordArea::getRecordId, applyRecordArea.getRecordId())
			.set(ApplyRecordArea::getExamineStatus, applyRecordArea.getExamineStatus())
			.set(StrUtil.isNotBlank(applyRecordArea.getRemark()),ApplyRecordArea::getRemark, applyRecordArea.getRemark())
			.set(ApplyRecordArea::getExamineUser, SecureUtil.getUserId())
			.set(ApplyRecordArea::getExamineTime, DateUtil.now()));
	}

	/**
	 * 展示已通过的访问区域
	 * @return
	 * @param recordId
	 */
	@Override
	public List<Map> getAgreeAreaList(Long recordId) {
		return baseMapper.getAgreeAreaList(recordId);
	}

	/**
	 * 访问区域中文
	 * @return
	 */
	@Override
	public List<Map> getAreaByRecordId(Long recordId) {
		// The result can be shorter than the record's area rows. A record with three areas, one
		// with a null id and one whose lookup fails, yields a single map. That map's only key is
		// areaFullName.
		List<ApplyRecordArea> areaList = baseMapper.selectList(Wrappers.<ApplyRecordArea>lambdaQuery()
				.eq(ApplyRecordArea::getRecordId, recordId));
		List<Map> resList = new ArrayList<>();
		for (ApplyRecordArea area: areaList) {
			if(area.getAreaId() != null){
				R res = areasClient.getAreasName(area.getAreaId());
				if(res.isSuccess()){
					Map areaMap = new HashMap();
					areaMap.put("areaFullName",res.getData());
					resList.add(areaMap);
				}
			}
		}
		return resList;
	}
}
