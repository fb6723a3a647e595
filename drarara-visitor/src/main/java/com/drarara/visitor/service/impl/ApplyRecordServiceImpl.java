/*
 * Handles visit applications: paged lists of applications, invitations, confirmations, managed and
 * reviewed records, and the save of an application with its areas and companions. List methods
 * take rows from the mapper, then add area names through the areas client or the review flow
 * through the area service. The save runs in one transaction. It writes the record first, because
 * the area and companion rows it then rewrites are keyed by that record's id. Several methods read
 * the logged-in user, so they need an authenticated request.
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.entity.ApplyRecord;
import com.drarara.visitor.entity.ApplyRecordArea;
import com.drarara.visitor.entity.Entourage;
import com.drarara.visitor.mapper.ApplyRecordMapper;
import com.drarara.visitor.service.IApplyRecordAreaService;
import com.drarara.visitor.service.IApplyRecordService;
import com.drarara.visitor.service.IEntourageService;
import com.drarara.visitor.vo.ApplyRecordAreaVO;
import com.drarara.visitor.vo.ApplyRecordVO;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 访问者服务实现类
 * </p>
 *
 */
@Service
@AllArgsConstructor
public class ApplyRecordServiceImpl extends ServiceImpl<ApplyRecordMapper, ApplyRecord> implements IApplyRecordService {

	/**
	 * Owns the visit-area rows that are read for names and rewritten on save.
	 */
	private IApplyRecordAreaService applyRecordAreaService;
	/**
	 * Owns the companion rows that are rewritten on save.
	 */
	private IEntourageService entourageService;
	private IAreasClient areasClient;


    @Override
    public IPage<ApplyRecordVO> selectApplyRecordList(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecord) {
		// Wraps filters in % for a SQL LIKE match, so "abc" becomes "%abc%". This changes the
		// caller's object in place.
		if(StrUtil.isNotBlank(applyRecord.getVisitorInfoKey())){
			applyRecord.setVisitorInfoKey(StrUtil.format("%{}%",applyRecord.getVisitorInfoKey()));
		}
		if(StrUtil.isNotBlank(applyRecord.getVisitAreaId())){
			applyRecord.setVisitAreaId(StrUtil.format("%{}%",applyRecord.getVisitAreaId()));
		}
		//获取申请信息
        List<ApplyRecordVO> recordList = baseMapper.selectApplyRecordList(page, applyRecord);
		//获取对应的访问区域
		for (ApplyRecordVO record : recordList) {
			// Runs one area query and one remote name call per record on the page. If the call
			// fails, visitAreaName stays unset for that record.
			List<ApplyRecordArea> regionList = applyRecordAreaService.list(Wrappers.<ApplyRecordArea>lambdaQuery()
					.eq(ApplyRecordArea::getRecordId, record.getId()));
			//获取访问区域对应名称详情
			List<Long> areaList = regionList.stream().map(area -> area.getAreaId()).collect(Collectors.toList());
			R<String> resArea = areasClient.getAreasNameByIds(areaList);
			if(resArea.isSuccess()){
				record.setVisitAreaName(resArea.getData());
			}
		}
		return page.setRecords(recordList);
    }

    /**
     * 查询我的申请列表
     *
     * @param page
     * @param applyRecord
     * @return
     */
    @Override
    public IPage<ApplyRecordVO> selectMyApplyPage(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecord) {
        List<ApplyRecordVO> myApplyList = baseMapper.selectMyApplyPage(page, applyRecord);
        myApplyList.forEach(apply -> {
            // Every returned row must have a non-null id. Each row costs one area-flow lookup,
            // which itself makes a remote call per area.
            String applyRecordId = apply.getId().toString();
            List<ApplyRecordAreaVO> examineDetail = applyRecordAreaService.getAreaFlowByRecordId(applyRecordId);
            if(examineDetail != null){
                apply.setExamineDetail(examineDetail);
            }
        });

        return page.setRecords(myApplyList);
    }

    /**
     * 获取申请详情
     *
     * @param applyRecordId
     * @return
     */
    @Override
    public ApplyRecordVO applyDetail(String applyRecordId) {
        return baseMapper.getApplyDetail(applyRecordId);
    }

    /**
     * 添加/编辑申请
     *
     * @param applyRecord
     * @return
     */
	@Override
	@Transactional
	public boolean saveOrUpdateApply(ApplyRecordVO applyRecord, Integer applyType, Integer applyStatus) {
		// When there is no logged-in user or applyRecord is null, nothing is written, but the
		// method still returns true.
		BladeUser user = SecureUtil.getUser();
		if(user != null && applyRecord != null){
			LocalDateTime start = applyRecord.getVisitTimeStart();
			Integer time = applyRecord.getVisitTime();
			if(start != null && time != null){
				// The end is the start plus visitTime whole days. A start at 09:00 with visitTime
				// 2 ends at 09:00 two days later. If either value is null, the stored end is left
				// as given.
				LocalDateTime end  = start.plusDays(time);
				applyRecord.setVisitTimeEnd(end);
			}
			// With an id the record is updated, and applyType and applyStatus are ignored. Without
			// an id, a new record is inserted with them.
			if(applyRecord.getId() != null){
				applyRecord.setUpdateUser(user.getUserId());
				applyRecord.setUpdateTime(DateUtil.now());
				baseMapper.updateById(applyRecord);
			}else{
				applyRecord.setCreateUser(user.getUserId());
				applyRecord.setCreateTime(DateUtil.now());
				applyRecord.setApplyType(applyType);
				applyRecord.setApplyStatus(applyStatus);
				baseMapper.insert(applyRecord);
			}
			//处理访问区域
			applyRecordAreaService.remove(Wrappers.<ApplyRecordArea>lambdaQuery()
					.eq(ApplyRecordArea::getRecordId, applyRecord.getId()));
			Date now = DateUtil.now();
			if(StrUtil.isNotBlank(applyRecord.getVisitAreaId())){
				List<ApplyRecordArea> applyRecordAreaList = new ArrayList<>();
				String[] ids = applyRecord.getVisitAreaId().split(",");
				for (int i = 0; i < ids.length; i++) {
					ApplyRecordArea applyRecordArea = new ApplyRecordArea();
					// Each comma-separated piece must parse as a long. An empty piece, such as the
					// middle of "3,,5", throws NumberFormatException. That runtime exception rolls
					// back the whole transaction, including the record write.
					applyRecordArea.setAreaId(Long.valueOf(ids[i]));
					applyRecordArea.setRecordId(applyRecord.getId());
					applyRecordArea.setCreateTime(now);
					applyRecordArea.setCreateUser(user.getUserId());
					applyRecordAreaList.add(applyRecordArea);
				}
				applyRecordAreaService.saveBatch(applyRecordAreaList);
			}

			//处理随行人
			entourageService.remove(Wrappers.<Entourage>lambdaQuery()
					.eq(Entourage::getRecordId, applyRecord.getId()));
			if(StringUtils.isNotBlank(applyRecord.getEntourageIds())){
				List<Entourage> entourageList = new ArrayList<>();
				String entourageIds = applyRecord.getEntourageIds();
				String[] entourageIdArr = entourageIds.split(",");
				for(String entourageId:entourageIdArr){
					// Companion ids skip empty pieces, so "7,,9" saves two rows. Each companion
					// row, like each area row, gets the same creation time, now.
					if(StringUtils.isNotEmpty(entourageId)){
						Entourage entourage = new Entourage();
						entourage.setRecordId(applyRecord.getId());
						entourage.setVisitorId(Long.valueOf(entourageId));
						entourage.setCreateTime(now);
						entourage.setCreateUser(user.getUserId());
						entourageList.add(entourage);
					}
				}
				entourageService.saveBatch(entourageList);
			}
		}
		return true;
	}

	@Override
	public IPage<ApplyRecordVO> selectMyManagementPage(IPage<ApplyRecordVO> page, Map queryMap) {
		List<ApplyRecordVO> list = baseMapper.selectMyManagementPage(page, queryMap);
		for (ApplyRecordVO vo:list) {
			// These rows carry a single areaId, so its name goes into visitAreaName directly,
			// unlike the per-record area list in selectApplyRecordList.
			if(vo.getAreaId() != null){
				R<String> res = areasClient.getAreasName(vo.getAreaId());
				if(res.isSuccess()){
					vo.setVisitAreaName(res.getData());
				}
			}
		}
		return page.setRecords(list);
	}

	@Override
	public IPage<ApplyRecordVO> selectMyExaminationPage(IPage<ApplyRecordVO> page, Map queryMap) {
		List<ApplyRecordVO> list = baseMapper.selectMyExaminationPage(page, queryMap);
		for (ApplyRecordVO vo:list) {
			if(vo.getAreaId() != null){
				R<String> res = areasClient.getAreasName(vo.getAreaId());
				if(res.isSuccess()){
					vo.setVisitAreaName(res.getData());
				}
			}
		}
		return page.setRecords(list);
	}

	@Override
	public ApplyRecordVO examinationDetail(String relationId) {
		return baseMapper.getExaminationDetail(relationId);
	}

	@Override
	public Integer getMyInvitationCnt() {
		BladeUser user = SecureUtil.getUser();
		// Counts applications still in VISIT_STATUS_APPLY where the current user is the
		// respondent, within the user's tenant. This throws if no user is logged in.
		return baseMapper.selectCount(Wrappers.<ApplyRecord>lambdaQuery()
				.eq(ApplyRecord::getRespondentId, user.getUserId())
				.eq(ApplyRecord::getTenantId, user.getTenantId())
				.eq(ApplyRecord::getApplyStatus, CommonConstant.VISIT_STATUS_APPLY));
	}

	/**
	 * 最近一次访问
	 * @param visitorId
	 * @return
	 */
	@Override
	public HashMap getRecentRecord(Long visitorId) {
		return baseMapper.getRecentRecord(visitorId);
	}

	@Override
	public HashMap getMostRecord(Long visitorId) {
		return baseMapper.getMostRecord(visitorId);
	}

	/**
	 * 检查是否有登陆过
	 * @param visitorId
	 * @return
	 */
	@Override
	public Boolean checkRecord(Long visitorId) {
		// True when the mapper reports at least one matching row.
		int resCnt = baseMapper.checkRecord(visitorId);
		return resCnt > 0;
	}

    @Override
    public IPage<ApplyRecordVO> selectMyInvitationPage(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecord) {
        List<ApplyRecordVO> myInvitationList = baseMapper.selectMyInvitationPage(page, applyRecord);
        myInvitationList.forEach(apply -> {
            String applyRecordId = apply.getId().toString();
            List<ApplyRecordAreaVO> examineDetail = applyRecordAreaService.getAreaFlowByRecordId(applyRecordId);
            if(examineDetail != null){
                apply.setExamineDetail(examineDetail);
            }
        });
        return page.setRecords(myInvitationList);
    }

    @Override
    public IPage<ApplyRecordVO> selectMyConfirmationPage(IPage<ApplyRecordVO> page, ApplyRecordVO applyRecord) {
        List<ApplyRecordVO> myConfirmList =  baseMapper.selectMyConfirmationPage(page, applyRecord);
        myConfirmList.forEach(apply -> {
            String applyRecordId = apply.getId().toString();
            List<ApplyRecordAreaVO> examineDetail = applyRecordAreaService.getAreaFlowByRecordId(applyRecordId);
            if(examineDetail != null){
                apply.setExamineDetail(examineDetail);
            }
        });
        return page.setRecords(myConfirmList);
    }
}
