/*
 * Exposes the visitor app's endpoints for visit requests: a visitor's own bookings, a host's
 * invitations, and the three review steps of host confirmation, gate review and area review. Both
 * create endpoints run the private save routine, which stores the visitor profile, checks the host
 * through the teacher/student client and records the visitor–host contact link. It then stores the
 * request and moves it on through the apply-flow service. Read endpoints page through the request
 * service, keyed by the caller's user id. Detail endpoints also add host data from the remote
 * client, the entourage list and the review history.
 */
package com.drarara.visitor.api;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.TeacherStudentDTO;
import com.drarara.basedata.feign.ITeacherStudentClient;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.constant.ContactCommonConstant;
import com.drarara.visitor.dto.ApplyFlowDTO;
import com.drarara.visitor.entity.ApplyRecord;
import com.drarara.visitor.entity.ApplyRecordArea;
import com.drarara.visitor.entity.Contact;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IApplyFlowService;
import com.drarara.visitor.service.IApplyRecordAreaService;
import com.drarara.visitor.service.IApplyRecordService;
import com.drarara.visitor.service.IContactService;
import com.drarara.visitor.service.IEntourageService;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.ApplyRecordAreaVO;
import com.drarara.visitor.vo.ApplyRecordVO;
import com.drarara.visitor.vo.EntourageVO;
import com.drarara.visitor.vo.RespondentVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring builds this controller through the Lombok all-args constructor, so every service field
 * below is filled by constructor injection.
 */
@RestController
@RequestMapping("/v1/api/visitor/applyRecord")
@Api(value = "来访管理", tags = "app 来访管理接口")
@AllArgsConstructor
public class ApiApplyRecordController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(ApiApplyRecordController.class);
	private IVisitorInfoService visitorInfoService;
	private IApplyRecordService applyRecordService;
	private IApplyFlowService applyFlowService;
	private IApplyRecordAreaService applyRecordAreaService;
	private IEntourageService entourageService;
	private IContactService contactService;
	private ITeacherStudentClient teacherStudentClient;


	/**
	 * 新增来访记录
	 * 新增预约申请类型，只完善访客信息，预约信息，随访人员以及联系关系保存。
	 */
	@ApiLog("新增 来访记录 - 访客申请")
	@PostMapping("/saveApplyRecord")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "新增来访记录 - 访客申请", notes = "")
	public R saveApplyRecord(@Valid ApplyRecordVO vo) {
		// The visitor is the logged-in user, so a visitor can only book for themselves; save then
		// checks that this id may be modified.
		vo.setVisitorId(SecureUtil.getUserId());
		vo.setApplyType(CommonConstant.APPLY_TYPE_APPLY);
		vo.setApplyStatus(CommonConstant.VISIT_STATUS_APPLY);
		// The request is saved as a visitor application awaiting host confirmation; no gate step
		// is started here.
		return save(vo);
	}

	/**
	 * 新增来访记录
	 * 新增邀约申请类型，完成来访记录信息，开始流程，关联访客记录，随访人员。
	 */
	@ApiLog("新增来访记录 - 用户邀约")
	@PostMapping("/saveInvitationRecord")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "新增来访记录 - 用户邀约", notes = "")
	public R saveInvitationRecord(@Valid ApplyRecordVO vo) {
		vo.setApplyType(CommonConstant.APPLY_TYPE_INVITATE);
		vo.setApplyStatus(CommonConstant.VISIT_STATUS_CONFIRM);
		// Invitations start in the confirmed state because the inviting host is the one creating
		// them; any failure from save is returned unchanged before the gate logic runs.
		R saveResult = save(vo);
		if (!saveResult.isSuccess()) {
			return saveResult;
		}

		// The gate-review switch is a system parameter read from the cache, so it can be changed
		// without touching this code.
		String gateExamineSwitch = SysCache.getParamByKey(CommonConstant.GATE_EXAMINE_SWITCH);
		log.info("校门审核状态 - {}", gateExamineSwitch);
		// Gate review is passed automatically unless the parameter is exactly the on value; a
		// blank, missing or other value all take this branch. The flow is keyed by vo.getId(),
		// which is read after save has run.
		if (!StringUtils.isNotBlank(gateExamineSwitch) || !CommonConstant.EXAMINE_SWITCH_ON.equals(gateExamineSwitch)) {
			ApplyFlowDTO dto = new ApplyFlowDTO();
			dto.setApplyId(vo.getId());
			dto.setIsAutoExamineGate(true);
			return applyFlowService.gateExamine(dto);
		}
		// With the switch on, the invitation waits for a manual gate review through the
		// gateExamine endpoint.
		return R.status(true);
	}

	/**
	 * 新增来访记录
	 * 完成访客信息、预约信息、访客与受访人关系的管理
	 * @param vo 预约记录
	 */
	private R save(ApplyRecordVO vo) {
		// The creating user comes from the request's login session, while visitorId may be the
		// visitor being invited, so the two can differ for invitations.
		Long userId = getUser().getUserId();
		Long visitorId = vo.getVisitorId();
		// The permission check runs before any write, so a refused caller leaves no visitor,
		// contact or request rows behind.
		if (!visitorInfoService.canModify(visitorId)) {
			return R.fail("无权修改该访客信息");
		}
		// 更新 访客信息
		VisitorInfo visitorInfo = new VisitorInfo();
		// A null or zero visitor id leaves the entity without an id, so saveOrUpdate inserts a new
		// visitor; a positive id updates that row instead.
		if (visitorId != null && visitorId != 0) {
			visitorInfo.setId(visitorId);
		}
		visitorInfo.setName(vo.getVisitorName());
		visitorInfo.setPhone(vo.getVisitorPhone());
		visitorInfo.setCertificateType(vo.getCertificateType());
		visitorInfo.setCertificateNumber(vo.getCertificateNumber());
		visitorInfo.setAvatar(vo.getAvatar());
		visitorInfo.setVehiclePlate(vo.getVehiclePlate());
		boolean res = visitorInfoService.saveOrUpdate(visitorInfo);
		if (res) {
			// The id is copied back from the entity so that an inserted visitor's generated id is
			// the one used in the request and the contact link.
			vo.setVisitorId(visitorInfo.getId());
			vo.setCreateUser(userId);
			vo.setCreateTime(DateUtil.now());
		} else {
			return R.fail("操作失败");
		}
		Long respondentId = vo.getRespondentId();
		// Only a positive host id is checked; a missing or non-positive one skips host validation
		// and the contact link altogether.
		if (respondentId != null && respondentId > 0) {
			R<TeacherStudentDTO> result = teacherStudentClient.getTeacherStudentById(String.valueOf(respondentId));
			// 如果受访人不存在，则提示并返回
			if (!result.isSuccess() || !result.getData().getIsExist()) {
				vo.setRespondentId(null);
				return R.fail("受访人不存在，请确认受访信息！");
			}
			vo.setRespondentId(respondentId);
			// 更新联系人
			// 如果该联系人不存在,则保存为新联系人
			Contact contact = new Contact();
			// The link direction depends on the request type. For a visitor application with
			// visitor 7 and host 42, the master is visitor 7 and the contact is 42. For an
			// invitation, the master is host 42 and the contact is visitor 7.
			if (CommonConstant.APPLY_TYPE_APPLY.equals(vo.getApplyType())) {
				contact.setMaster(visitorInfo.getId());
				contact.setMasterType(ContactCommonConstant.MASTER_TYPE_VISITOR);
				contact.setContact(respondentId);
			} else {
				contact.setMaster(respondentId);
				contact.setMasterType(ContactCommonConstant.MASTER_TYPE_RESPONDENT);
				contact.setContact(visitorInfo.getId());
			}
			contact.setRelationType(ContactCommonConstant.RELATION_TYPE_VISIT);
			// Rows that match on all four fields are counted, so repeated visits between the same
			// pair in the same direction never add a second contact row.
			int cnt = contactService.count(
				Wrappers.<Contact>lambdaQuery()
					.eq(Contact::getMaster, contact.getMaster())
					.eq(Contact::getMasterType, contact.getMasterType())
					.eq(Contact::getContact, contact.getContact())
					.eq(Contact::getRelationType, contact.getRelationType())
			);
			if (cnt < 1) {
				contact.setCreateUser(userId);
				contact.setCreateTime(DateUtil.now());
				contactService.save(contact);
			}
		}
		// 保存预约申请、随访人信息
		applyRecordService.saveOrUpdateApply(vo, vo.getApplyType(), vo.getApplyStatus());
		// 如果未选择受访人员，默认通过受访人确认节点
		if (vo.getRespondentId() == null) {
			// With no host chosen, the host-confirmation step is passed automatically so that the
			// request can move on to the next review.
			ApplyFlowDTO applyFlowDTO = new ApplyFlowDTO();
			applyFlowDTO.setApplyId(vo.getId());
			applyFlowDTO.setIsAutoConfirm(true);
			applyFlowService.confirm(applyFlowDTO);
		}
		return R.status(true);
	}

	/**
	 * 我的预约列表 - 访客
	 */
	@ApiLog("我的预约列表 - 访客")
	@GetMapping("/myAppointment")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "我的预约列表", notes = "")
	public R<IPage<ApplyRecordVO>> myAppointment(Query query) {
		// The visitor id is the session user id, so each visitor sees only requests filed under
		// their own id.
		Long visitorId = SecureUtil.getUserId();
		if (visitorId != null) {
			ApplyRecordVO applyRecord = new ApplyRecordVO();
			applyRecord.setVisitorId(visitorId);
			IPage<ApplyRecordVO> pages = applyRecordService.selectMyApplyPage(Condition.getPage(query), applyRecord);
			return R.data(pages);
		} else {
			return R.fail("访客身份获取失败");
		}
	}

	/**
	 * 我的访客列表 - 受访人
	 */
	@ApiLog("我的访客列表 - 受访人")
	@GetMapping("/myInvitation")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "我的邀约列表", notes = "")
	public R<IPage<ApplyRecordVO>> myInvitation(Query query) {
		if (getUser() != null) {
			ApplyRecordVO applyRecord = new ApplyRecordVO();
			// Invitations are filtered by the caller as host, which is the opposite role from
			// myAppointment.
			applyRecord.setRespondentId(getUser().getUserId());
			IPage<ApplyRecordVO> pages = applyRecordService.selectMyInvitationPage(Condition.getPage(query), applyRecord);
			return R.data(pages);
		} else {
			return R.fail("用户身份获取失败");
		}
	}

	/**
	 * 我的确认列表(等待受访人确认) - 受访人
	 */
	@ApiLog("我的确认列表 - 受访人")
	@GetMapping("/myConfirmation")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "我的确认列表", notes = "")
	public R<IPage<ApplyRecordVO>> myConfirmation(Query query) {
		if (getUser() != null) {
			ApplyRecordVO applyRecord = new ApplyRecordVO();
			applyRecord.setRespondentId(getUser().getUserId());
			// Only requests still in the apply status are listed, meaning those that wait for this
			// host's confirmation.
			applyRecord.setApplyStatus(CommonConstant.VISIT_STATUS_APPLY);
			IPage<ApplyRecordVO> pages = applyRecordService.selectMyConfirmationPage(Condition.getPage(query), applyRecord);
			return R.data(pages);
		} else {
			return R.fail("用户身份获取失败");
		}
	}

	@ApiLog("我的等待确认数量")
	@GetMapping("/myInvitationCnt")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "我的等待确认数量", notes = "")
	public R myInvitationCnt() {
		if (getUser() != null) {
			// The service is called with no arguments, so the count it returns does not depend on
			// anything this method passes; the user check only decides whether it is called.
			Integer resCnt = applyRecordService.getMyInvitationCnt();
			return R.data(resCnt);
		} else {
			return R.fail("用户身份获取失败");
		}
	}

	/**
	 * 来访管理 - 状态 - 等待审核
	 */
	@ApiLog("来访管理 - 等待审核")
	@GetMapping("/myManagement")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "来访管理 - 等待审核", notes = "")
	public R<IPage<ApplyRecordVO>> myManagement(Query query, String keyword) {
		if (getUser() != null) {
			Map queryMap = new HashMap<>();
			queryMap.put("userId", getUser().getUserId());
			queryMap.put("applyStatus", CommonConstant.VISIT_STATUS_GATE);
			// The keyword is wrapped for a LIKE match: "li" becomes "%li%", and a null or empty
			// keyword becomes "%%", which matches every row.
			queryMap.put("keyword", StrUtil.format("%{}%", StrUtil.nullToEmpty(keyword)));
			IPage<ApplyRecordVO> pages = applyRecordService.selectMyManagementPage(Condition.getPage(query), queryMap);
			return R.data(pages);
		} else {
			return R.fail("用户身份获取失败");
		}
	}

	/**
	 * 来访管理 - 我的审核
	 */
	@ApiLog("来访管理 - 我的审核")
	@GetMapping("/myExamination")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "来访管理 - 我的审核", notes = "")
	public R<IPage<ApplyRecordVO>> myExamination(Query query, Boolean examineStatus, String keyword) {
		if (getUser() != null) {
			Map queryMap = new HashMap<>();
			queryMap.put("userId", getUser().getUserId());
			// A null examineStatus is treated like false and selects the finished reviews, code
			// "2".
			if (Boolean.TRUE.equals(examineStatus)) {
				queryMap.put("examineStatus", "1");  // 审核中
			} else {
				queryMap.put("examineStatus", "2");  // 审核结束
			}
			queryMap.put("keyword", StrUtil.format("%{}%", StrUtil.nullToEmpty(keyword)));
			IPage<ApplyRecordVO> pages = applyRecordService.selectMyExaminationPage(Condition.getPage(query), queryMap);
			return R.data(pages);
		} else {
			return R.fail("用户身份获取失败");
		}
	}

	/**
	 * 审核详情
	 */
	@ApiLog("审核详情")
	@GetMapping("/examinationDetail")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "审核详情", notes = "审核id")
	public R examinationDetail(String relationId) {
		// The lookup is by the area-review relation id given as text, not by the request id used
		// in applyDetail.
		ApplyRecordVO detail = applyRecordService.examinationDetail(relationId);
		if (detail == null) {
			return R.fail("指定预约记录不存在");
		} else {
			if (detail.getRespondentId() != null) {
				RespondentVO respondentVO = getRespondentById(detail.getRespondentId().toString());
				detail.setRespondent(respondentVO);
			}
			// 设置 随访人员信息
			Long applyRecordId = detail.getId();
			List<EntourageVO> entourageList = entourageService.getEntourageListByRecordId(applyRecordId);
			detail.setEntourageList(entourageList);
			return R.data(detail);
		}
	}

	/**
	 * The result is never null. If the remote call fails, a RespondentVO with empty number, name
	 * and phone is returned, so detail views still render.
	 */
	private RespondentVO getRespondentById(String id) {
		RespondentVO respondentVO = new RespondentVO();
		R<TeacherStudentDTO> res = teacherStudentClient.getTeacherStudentById(id);
		if (res.isSuccess()) {
			TeacherStudentDTO teacherStudentDTO = res.getData();
			respondentVO.setRespondentNo(teacherStudentDTO.getNo());
			respondentVO.setRespondentName(teacherStudentDTO.getName());
			respondentVO.setRespondentPhone(teacherStudentDTO.getPhone());
		}

		return respondentVO;
	}

	/**
	 * 预约详情/邀约详情/访客申请详情
	 */
	@ApiLog("预约详情")
	@GetMapping("/applyDetail")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "预约详情", notes = "预约id")
	public R detail(Long applyRecordId) {
		// The request id is turned into text for the lookup, but the entourage and flow queries
		// below take the Long form directly.
		ApplyRecordVO detail = applyRecordService.applyDetail(String.valueOf(applyRecordId));
		if (detail == null) {
			return R.fail("指定预约记录不存在");
		} else {
			if (detail.getRespondentId() != null) {
				RespondentVO respondentVO = getRespondentById(detail.getRespondentId().toString());
				detail.setRespondent(respondentVO);
			}
			// 设置 随访人员信息
			List<EntourageVO> entourageList = entourageService.getEntourageListByRecordId(applyRecordId);
			detail.setEntourageList(entourageList);
			// 设置 审核详情信息
			List<ApplyRecordAreaVO> flowList = applyFlowService.getFlowListByRecordId(applyRecordId);
			flowList.addAll(applyRecordAreaService.getAreaFlowList(applyRecordId));
			detail.setExamineDetail(flowList);
			return R.data(detail);
		}
	}

	/**
	 * 受访确认，更新审核流。
	 */
	@ApiLog("受访确认")
	@GetMapping("/confirm")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "受访确认", notes = "")
	public R confirm(Long applyId, Boolean optBol, String remark) {
		ApplyFlowDTO applyFlowDTO = new ApplyFlowDTO();
		applyFlowDTO.setApplyId(applyId);
		applyFlowDTO.setOptBol(optBol);
		applyFlowDTO.setRemark(remark);
		// Marking the call as not automatic tells the flow service that a host made this choice,
		// unlike the automatic confirm that save triggers.
		applyFlowDTO.setIsAutoConfirm(false);
		// The id is checked after the DTO is built; a null or zero id returns a failure before the
		// flow service is called.
		if (applyFlowDTO.getApplyId() == null || applyFlowDTO.getApplyId() == 0) {
			return R.fail("未获取到需要确认的预约记录！");
		}
		return applyFlowService.confirm(applyFlowDTO);
	}

	/**
	 * 大门审核
	 */
	@ApiLog("大门审核")
	@GetMapping("/gateExamine")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "大门审核", notes = "")
	public R gateExamine(Long applyId, Boolean optBol, String remark) {
		ApplyFlowDTO applyFlowDTO = new ApplyFlowDTO();
		applyFlowDTO.setApplyId(applyId);
		applyFlowDTO.setOptBol(optBol);
		applyFlowDTO.setRemark(remark);
		// A manual gate review; saveInvitationRecord makes the same call with the flag set to true
		// when the gate switch is off.
		applyFlowDTO.setIsAutoExamineGate(false);
		if (applyFlowDTO.getApplyId() == null || applyFlowDTO.getApplyId() == 0) {
			return R.fail("未获取到需要审核的预约记录！");
		}
		return applyFlowService.gateExamine(applyFlowDTO);
	}

	/**
	 * 区域审核，更新预约记录的审核流与区域审核流，并下发门禁授权
	 */
	@ApiLog("区域审核")
	@GetMapping("/examine")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "区域审核", notes = "")
	public R examine(Long relationId, Boolean optBol, String remark) {
		ApplyFlowDTO applyFlowDTO = new ApplyFlowDTO();
		applyFlowDTO.setRelationId(relationId);
		applyFlowDTO.setOptBol(optBol);
		applyFlowDTO.setRemark(remark);
		// Both a null and a zero relation id are rejected before any database lookup.
		if (relationId == null || relationId == 0) {
			return R.fail("未获取到需要审核的预约记录！");
		}
		ApplyRecordArea area = applyRecordAreaService.getById(relationId);
		if (area == null) {
			return R.fail("未获取到需要审核的预约记录！");
		}
		// The area row is the link from the relation id to its parent request. If that request is
		// missing, nothing is reviewed or authorised.
		ApplyRecord record = applyRecordService.getById(area.getRecordId());
		if (record != null) {
			applyFlowService.examine(applyFlowDTO, area);
			// The area review is recorded first, and then door access is sent for the whole
			// request. The reply depends only on whether that access call succeeded.
			if (applyFlowService.issueAuthorization(record.getId())) {
				return R.data(true);
			} else {
				return R.fail("第三方门禁授权失败！");
			}
		} else {
			return R.fail("未获取到需要审核的预约记录！");
		}
	}

	/**
	 * 最近来访
	 */
	@ApiLog("最近来访")
	@GetMapping("/getRecentRecord")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "最近来访", notes = "")
	public R getRecentRecord() {
		Long visitorId = SecureUtil.getUserId();
		if (visitorId != null) {
			// The list holds at most one entry, the latest visit, so an empty list means the
			// visitor has no earlier visit.
			List<HashMap> resList = new ArrayList<>();
			// 该访客最近的来访记录
			HashMap recentRecord = applyRecordService.getRecentRecord(visitorId);
			if (recentRecord != null) {
				recentRecord.put("type", "最近来访");
				resList.add(recentRecord);
			}

			// 关联来访区域
			if (CollUtil.isNotEmpty(resList)) {
				for (HashMap map : resList) {
					// Each map must hold an "id" entry; its text form is parsed as the request id
					// to look up the full area name.
					map.put("areaFullName", applyRecordAreaService.getAreaByRecordId(Long.valueOf(map.get("id").toString())));
				}
			}

			return R.data(resList);
		} else {
			return R.fail("用户身份获取失败");
		}
	}

	/**
	 * 获取当前受访人信息
	 */
	@ApiLog("获取受访人信息")
	@GetMapping("/getRespondentInfo")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "获取受访人信息", notes = "")
	public R getRespondentInfo() {
		if (getUser() != null) {
			Long respondentId = getUser().getUserId();
			// The remote client's reply is returned as it is, including its own failure codes,
			// rather than being wrapped in a new R.
			return teacherStudentClient.getTeacherStudentById(String.valueOf(respondentId));
		} else {
			return R.fail("用户身份获取失败");
		}
	}

}
