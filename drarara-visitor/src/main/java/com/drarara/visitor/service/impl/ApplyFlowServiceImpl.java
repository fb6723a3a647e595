/*
 * Moves a visit request through its stages: receiver confirmation from VISIT_STATUS_APPLY to
 * CONFIRM, gate review to GATE, area review to EXAMINE and, after pushing visitors to the face
 * client, authorization to GRANT. Every stage goes through changeStatus, which writes a flow row
 * and the new record status only when the record is in the expected prior stage, and on a refusal
 * marks all the record's areas refused. When the gate or region switch parameter is not on,
 * confirm chains into gateExamine and gateExamine into examineAll within the same transaction.
 * Single-area review moves the record on only once no area of it is left unexamined.
 */
package com.drarara.visitor.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.thirdpart.feign.IAiFaceClient;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.dto.ApplyFlowDTO;
import com.drarara.visitor.entity.ApplyFlow;
import com.drarara.visitor.entity.ApplyRecord;
import com.drarara.visitor.entity.ApplyRecordArea;
import com.drarara.visitor.mapper.ApplyFlowMapper;
import com.drarara.visitor.mapper.ApplyRecordAreaMapper;
import com.drarara.visitor.mapper.ApplyRecordMapper;
import com.drarara.visitor.service.IApplyFlowService;
import com.drarara.visitor.service.IApplyRecordAreaService;
import com.drarara.visitor.service.IEntourageService;
import com.drarara.visitor.vo.ApplyRecordAreaVO;
import com.drarara.visitor.vo.ApplyRecordVO;
import com.drarara.visitor.vo.EntourageVO;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预约流转实现类
 */
@Slf4j
@Service
@AllArgsConstructor
public class ApplyFlowServiceImpl extends ServiceImpl<ApplyFlowMapper, ApplyFlow> implements IApplyFlowService {

	private IApplyRecordAreaService applyRecordAreaService;
	private ApplyRecordMapper applyRecordMapper;
	private ApplyRecordAreaMapper applyRecordAreaMapper;
	private IEntourageService entourageService;
	private IAiFaceClient aiFaceClient;

	/**
	 * 确认接待
	 * @param applyFlowDTO 预约流转信息
	 * @return R
	 */
	@Override
	@Transactional
	public R confirm(ApplyFlowDTO applyFlowDTO){

		//是否同意接待/自动确认
		ApplyFlow entity=new ApplyFlow();
		entity.setApplyId(applyFlowDTO.getApplyId());
		entity.setOptType("用户确认");
		// Auto-confirm is checked first, so it wins even when optBol is false; a null flag counts
		// as not set, and a null or false optBol falls through to the refusal branch.
		if(Boolean.TRUE.equals(applyFlowDTO.getIsAutoConfirm())){
			entity.setApprovalOpinions(CommonConstant.APPROVAL_OPINIONS_AUTOCONFIRM);
			entity.setApplyStatus(CommonConstant.VISIT_STATUS_CONFIRM);
		} else if(Boolean.TRUE.equals(applyFlowDTO.getOptBol())){
			entity.setApprovalOpinions(CommonConstant.APPROVAL_OPINIONS_AGREE);
			entity.setApplyStatus(CommonConstant.VISIT_STATUS_CONFIRM);
		} else {
			entity.setApprovalOpinions(CommonConstant.APPROVAL_OPINIONS_REFUSE);
			entity.setApplyStatus(CommonConstant.VISIT_STATUS_FAIL);
			// The receiver's remark is appended to a fixed prefix; because the status is FAIL,
			// changeStatus copies this text onto every area of the record.
			entity.setRemark("受访人拒绝来访："+applyFlowDTO.getRemark());
		}
		// changeStatus writes nothing unless the record is still in VISIT_STATUS_APPLY, so a
		// repeated confirm leaves the record unchanged and answers the failure.
		R res = this.changeStatus(entity, CommonConstant.VISIT_STATUS_APPLY);

		//判断大门审核是否开启 - 未开启直接进入大门审核
		String gateExamineSwitch = SysCache.getParamByKey(CommonConstant.GATE_EXAMINE_SWITCH);
		// The condition reduces to the switch not equalling EXAMINE_SWITCH_ON: a missing value, a
		// blank value or any other value counts as off, and the gate step then runs automatically.
		if(res.isSuccess() && (!StringUtils.isNotBlank(gateExamineSwitch) || !CommonConstant.EXAMINE_SWITCH_ON.equals(gateExamineSwitch))){
			ApplyFlowDTO dto=new ApplyFlowDTO();
			dto.setApplyId(applyFlowDTO.getApplyId());
			dto.setIsAutoExamineGate(Boolean.TRUE);
			// Self-call, so it bypasses the Spring proxy and runs inside confirm's transaction.
			// After a refusal the record is no longer in VISIT_STATUS_CONFIRM, so the gate step
			// adds no flow row and leaves the areas refused.
			this.gateExamine(dto);
		}

		// Only the confirm result is returned; the outcome of the automatic gate step is not
		// passed back to the caller.
		return res;
	}

	/**
	 * 大门审核
	 * @param applyFlowDTO 预约流转信息
	 * @return R
	 */
	@Override
	@Transactional
	public R gateExamine(ApplyFlowDTO applyFlowDTO) {

		//是否同意来访/自动审核
		ApplyFlow entity=new ApplyFlow();
		entity.setApplyId(applyFlowDTO.getApplyId());
		entity.setOptType("校门审核");
		// Uses the same precedence as confirm: the automatic flag wins, then optBol, and anything
		// else refuses with FAIL, which changeStatus turns into refusing every area.
		if(Boolean.TRUE.equals(applyFlowDTO.getIsAutoExamineGate())){
			entity.setApprovalOpinions(CommonConstant.APPROVAL_OPINIONS_AUTOEXAMINE_G);
			entity.setApplyStatus(CommonConstant.VISIT_STATUS_GATE);
		} else if(Boolean.TRUE.equals(applyFlowDTO.getOptBol())){
			entity.setApprovalOpinions(CommonConstant.APPROVAL_OPINIONS_AGREE);
			entity.setApplyStatus(CommonConstant.VISIT_STATUS_GATE);
		} else {
			entity.setApprovalOpinions(CommonConstant.APPROVAL_OPINIONS_REFUSE);
			entity.setApplyStatus(CommonConstant.VISIT_STATUS_FAIL);
			entity.setRemark("大门管理员拒绝来访："+applyFlowDTO.getRemark());
		}
		// The record must be in VISIT_STATUS_CONFIRM, so a gate step before the receiver has
		// confirmed, or a second gate step, fails without writing anything.
		R res = this.changeStatus(entity, CommonConstant.VISIT_STATUS_CONFIRM);


		//判断区域审核是否开启 - 开启 - 直接进入区域审核待处理  未开启 - 直接进入区域审核完成
		String regionExamineSwitch = SysCache.getParamByKey("REGION_EXAMINE_SWITCH");
		log.info("区域审核开关 - {}", regionExamineSwitch);

		// As with the gate switch, anything but "1" approves every area automatically, again
		// inside the current transaction; only after this gate step has passed the record, so a
		// refused, repeated or out-of-order gate step leaves the areas as they are.
		if(res.isSuccess() && CommonConstant.VISIT_STATUS_GATE.equals(entity.getApplyStatus())
			&& (!StringUtils.isNotBlank(regionExamineSwitch) || !CommonConstant.EXAMINE_SWITCH_ON.equals(regionExamineSwitch))){
			ApplyFlowDTO dto=new ApplyFlowDTO();
			dto.setApplyId(applyFlowDTO.getApplyId());
			dto.setOptBol(Boolean.TRUE);
			dto.setRemark(CommonConstant.APPROVAL_OPINIONS_AUTOEXAMINE_R);
			this.examineAll(dto);
		}

		return res;
	}

	/**
	 * 根据预约记录ID获取流程列表
	 * @param recordId 预约记录Id
	 * @return list
	 */
	@Override
	public List<ApplyRecordAreaVO> getFlowListByRecordId(Long recordId) {
		// Only reads; no flow row or record row is changed.
		return baseMapper.getFlowListByRecordId(recordId);
	}

	/**
	 * 区域审核，全部区域统一审核
	 * @param dto
	 * @return
	 */
	public R examineAll(ApplyFlowDTO dto) {

		//将预约记录区域全部审核
		ApplyRecordArea applyRecordArea=new ApplyRecordArea();
		// The DTO's applyId is used as the area recordId, so one update covers every area of that
		// record; an optBol of true agrees to all of them, and a null or false optBol refuses all
		// of them.
		applyRecordArea.setRecordId(dto.getApplyId());
		if(Boolean.TRUE.equals(dto.getOptBol())) {
			applyRecordArea.setExamineStatus(CommonConstant.AREA_EXAMINE_AGREE);
		} else {
			applyRecordArea.setExamineStatus(CommonConstant.AREA_EXAMINE_REFUSE);
		}
		applyRecordArea.setRemark(dto.getRemark());
		applyRecordAreaService.updateAllAreaByRecordId(applyRecordArea);

		//新增流转记录
		ApplyFlow entity=new ApplyFlow();
		entity.setApplyId(dto.getApplyId());
		entity.setOptType("区域审核");
		entity.setApplyStatus(CommonConstant.VISIT_STATUS_EXAMINE);
		entity.setApprovalOpinions(dto.getRemark());
		// Moves the record from GATE to EXAMINE, using the remark as the opinion. The result of
		// changeStatus is not read, and the method answers success in every case.
		this.changeStatus(entity, CommonConstant.VISIT_STATUS_GATE);

		return R.status(true);
	}

	/**
	 * 区域审核 - 单条区域
	 * @param applyFlowDTO 预约流转信息
	 * @return R
	 */
	@Override
	@Transactional
	public R examine(ApplyFlowDTO applyFlowDTO, ApplyRecordArea recordArea) {
		// Unlike examineAll, this stamps the current user and the current time on the area; those
		// two columns are what the pending count below looks for.
		if(Boolean.TRUE.equals(applyFlowDTO.getOptBol())){
			recordArea.setExamineStatus(CommonConstant.AREA_EXAMINE_AGREE);
		} else {
			recordArea.setExamineStatus(CommonConstant.AREA_EXAMINE_REFUSE);
		}
		// recordArea must carry both its id, which keys the update, and its recordId, which keys
		// the pending count and the flow row.
		recordArea.setRemark(applyFlowDTO.getRemark());
		recordArea.setExamineUser(SecureUtil.getUser().getUserId());
		recordArea.setExamineTime(LocalDateTime.now());
		// Exactly one row must change; an unknown area id changes zero rows and fails before the
		// record is touched.
		if(applyRecordAreaMapper.updateById(recordArea) != 1){
			return R.fail("指定区域审核失败！");
		}

		//判断该预约的区域是否全部完成审核，未完成整个预约仍为区域审核待处理
		int waitCnt = applyRecordAreaMapper.selectCount(
				Wrappers.<ApplyRecordArea>lambdaQuery()
						.eq(ApplyRecordArea::getRecordId, recordArea.getRecordId())
						.isNull(ApplyRecordArea::getExamineUser)
						.isNull(ApplyRecordArea::getExamineTime)
		);
		// An area counts as pending only while both examineUser and examineTime are null. For
		// example, a record has three areas; after the second is examined one is still null, so
		// waitCnt is 1 and no flow row is written; examining the third brings the count to 0.
		if(waitCnt == 0){
			//新增流转记录
			ApplyFlow entity=new ApplyFlow();
			entity.setApplyId(recordArea.getRecordId());
			entity.setOptType("区域审核");
			entity.setApplyStatus(CommonConstant.VISIT_STATUS_EXAMINE);
			entity.setApprovalOpinions("所有区域审核完毕");
			// Refusing a single area still moves the whole record to EXAMINE; refusing areas one
			// by one never sets FAIL.
			this.changeStatus(entity, CommonConstant.VISIT_STATUS_GATE);
		}

		return R.status(true);
	}

	/**
	 * 状态变动 - 更新预约信息并新增流转信息
	 * @param entity applyFlow
	 */
	private R changeStatus(ApplyFlow entity, Integer status) {
		BladeUser user=SecureUtil.getUser();
		// Sharing one timestamp makes the flow row's createTime equal the record's updateTime.
		Date now=DateUtil.now();


		// The expected prior status is the guard that orders the stages: APPLY before confirm,
		// CONFIRM before gate review, GATE before area review, and EXAMINE before grant. A missing
		// record and a wrong status give the same failure message.
		ApplyRecord applyRecord = applyRecordMapper.selectById(entity.getApplyId());
		if(applyRecord == null || !status.equals(applyRecord.getApplyStatus())){
			return R.fail("未获取到需要确认的预约记录！");
		}

		//新增流转记录
		entity.setCreateUser(user.getUserId());
		entity.setCreateTime(now);
		// The flow row is inserted before the record is updated; this private method has no
		// transaction of its own, so it relies on the calling method's transaction to keep the two
		// writes together.
		baseMapper.insert(entity);

		//修改预约记录
		applyRecord.setApplyStatus(entity.getApplyStatus());
		applyRecord.setUpdateTime(now);
		applyRecord.setUpdateUser(user.getUserId());
		applyRecordMapper.updateById(applyRecord);

		//处理拒绝
		if(CommonConstant.VISIT_STATUS_FAIL.equals(entity.getApplyStatus())){
			//修改预约区域的审核拒绝信息
			ApplyRecordArea applyRecordArea = new ApplyRecordArea();
			// Only a FAIL status reaches this point; the flow entity's remark, such as the refusal
			// text from confirm or gateExamine, becomes the remark of every area.
			applyRecordArea.setRecordId(entity.getApplyId());
			applyRecordArea.setExamineStatus(CommonConstant.AREA_EXAMINE_REFUSE);
			applyRecordArea.setRemark(entity.getRemark());
			applyRecordAreaService.updateAllAreaByRecordId(applyRecordArea);
		}

		return R.status(true);
	}

    /**
     * 区域授权
     * @param recordId 预约记录ID
     * @return Boolean
     */
	@Override
	@Transactional
	public Boolean issueAuthorization(Long recordId) {

		//先查record是否是审核的
		ApplyRecordVO recordVO = applyRecordMapper.getRecordInfoById(recordId);
		// Any status other than EXAMINE returns true without contacting the face client, so
		// calling this again after a grant reports success and changes nothing.
		if(!CommonConstant.VISIT_STATUS_EXAMINE.equals(recordVO.getApplyStatus())){
			return true;
		}

		//查找授权开始时间，结束时间
		String authorizationTime = "08:00-18:00";
		// The parameter replaces the default whenever it is not null, even when it is blank.
		if(SysCache.getParamByKey("AUTHORIZATION_TIME") != null){
			authorizationTime = SysCache.getParamByKey("AUTHORIZATION_TIME");
		}
		// Splitting at the first '-' only gives the start and end times of day. With the default,
		// grantTime is {"08:00","18:00"}. The digits and ':' are literals in the pattern, so the
		// start becomes the visit's start day followed by " 08:00" and the end becomes its end day
		// followed by " 18:00"; the visit's own times of day are dropped.
		String[] grantTime = authorizationTime.split("-", 2);
		DateTimeFormatter startFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd " + grantTime[0]);
		DateTimeFormatter endFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd " + grantTime[1]);
		String timeStart = startFormatter.format(recordVO.getVisitTimeStart());
		String timeEnd = endFormatter.format(recordVO.getVisitTimeEnd());

		//授权的区域信息
		List<Map> listArea = applyRecordAreaService.getAgreeAreaList(recordId);
		// places stays empty when no area was agreed; otherwise it holds the agreed area maps as a
		// JSON array, sent unchanged for every person.
		String places = "";
		if(CollUtil.isNotEmpty(listArea)){
			places = JSON.toJSONString(listArea);
		}

		//访客信息
		R res = aiFaceClient.addVisitor(recordVO.getAvatar(), recordVO.getVisitorName(),
				recordVO.getCertificateNumber(), timeStart, timeEnd, recordVO.getVisitorPhone(),
				"", recordVO.getRespondentName(), recordVO.getRespondentNo(), "", places);
		//随行人员信息
		List<EntourageVO> listEntourage = entourageService.getEntourageListByRecordId(recordId);
		// Every companion is sent even after one fails; resBol only records whether all of them
		// succeeded.
		boolean resBol = true;
		if(CollUtil.isNotEmpty(listEntourage)){
			for (EntourageVO entourageVO : listEntourage) {
				R result = aiFaceClient.addVisitor(entourageVO.getAvatar(), entourageVO.getName(),
						entourageVO.getCertificateNumber(), timeStart, timeEnd, entourageVO.getPhone(),
						"", recordVO.getRespondentName(), recordVO.getRespondentNo(), "", places);
				if(!result.isSuccess()){
					resBol = false;
				}
			}
		}

		//判定-修改预约申请信息
		if(res.isSuccess() && resBol){
			// The record moves from EXAMINE to GRANT only when the visitor and every companion
			// were accepted.
			ApplyFlow entity=new ApplyFlow();
			entity.setApplyId(recordId);
			entity.setOptType("区域授权");
			entity.setApplyStatus(CommonConstant.VISIT_STATUS_GRANT);
			entity.setApprovalOpinions("区域授权");
			this.changeStatus(entity, CommonConstant.VISIT_STATUS_EXAMINE);
			return true;
		}

		// On false the record stays in EXAMINE, so a later call sends every person again,
		// including those the face client already accepted.
		return false;
	}
}
