/*
 * Handles the app's visit registrations: saving a registration together with the visitor's
 * personal details, paging the current user's own registrations, a pre-registration check and a
 * detail lookup. save upserts the VisitorInfo first and then stores the registration carrying the
 * id of that row. The self listing and the check treat the signed-in user's id as a VisitorInfo
 * id.
 */
package com.drarara.visitor.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.entity.VisitRegister;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IApplyRecordService;
import com.drarara.visitor.service.IVisitRegisterService;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.VisitRegisterVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 来访登记 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/visitor/visitRegister")
@Api(value = "来访登记", tags = "app 来访登记接口")
public class ApiVisitRegisterController extends BladeController {

	private static final Logger log = LoggerFactory.getLogger(ApiVisitRegisterController.class);

	private IVisitRegisterService visitRegisterService;

	private IVisitorInfoService visitorInfoService;

	private IApplyRecordService applyRecordService;
	/**
	 * 新增登记
	 */
	@ApiLog("新增 来访登记")
	@PostMapping("/saveRegister")
	@ApiOperationSupport(order = 1)
    @ApiOperation(value = "新增来访登记", notes = "传入visitRegister")
	public R save(@Valid VisitRegisterVO visitRegisterVO) {
		 Long visitorId = visitRegisterVO.getVisitorId();
		 // Permission is checked on the submitted visitor id before any write.
		 if (!visitorInfoService.canModify(visitorId)) {
			 return R.fail("无权修改该访客信息");
		 }
		 VisitorInfo visitorInfo = new VisitorInfo();
		 // A null or zero id means a new visitor; any other id makes saveOrUpdate target that
		 // record.
		 if (visitorId!=null && visitorId!=0){
			 visitorInfo.setId(visitorId);
		 }
		 visitorInfo.setName(visitRegisterVO.getVisitorName());
		 visitorInfo.setPhone(visitRegisterVO.getVisitorPhone());
		 visitorInfo.setCertificateType(visitRegisterVO.getCertificateType());
		 visitorInfo.setCertificateNumber(visitRegisterVO.getCertificateNumber());
		 visitorInfo.setAvatar(visitRegisterVO.getAvatar());
		 boolean res = visitorInfoService.saveOrUpdate(visitorInfo);
		// The registration is written only when the visitor upsert succeeded. The visitor's id,
		// whether new or given, is copied into the VO so the registration links to it, and the
		// register time is set by the server.
		if (res){
			visitRegisterVO.setVisitorId(visitorInfo.getId());
			visitRegisterVO.setRegisterTime(LocalDateTime.now());
			visitRegisterService.save(visitRegisterVO);
			// Returns the VO itself, which after save also holds the registration's generated id.
			return R.data(visitRegisterVO);
		}
		return R.fail("操作失败");
	}

	/**
	 * 自己的来访登记
	 */
	@ApiLog("我的来访登记记录")
	@GetMapping("/myRegister")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "我的来访登记记录", notes = "传入visitRegister")
	public R myRegister(Query query) {

		// The user id is used as the visitor id filter, so only registrations for the user's own
		// visitor record are returned.
		Long visitorId = SecureUtil.getUserId();
		VisitRegisterVO visitRegister = new VisitRegisterVO();
		visitRegister.setVisitorId(visitorId);
		IPage<VisitRegisterVO> pages = visitRegisterService.selectVisitRegisterPage(Condition.getPage(query), visitRegister);
		return R.data(pages);
	}

	/**
	 * 登记前检查
	 */
	@ApiLog("登记前检查")
	@GetMapping("/checkBeforeRegister")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "登记前检查", notes = "")
	public R checkBeforeRegister() {
		BladeUser user = SecureUtil.getUser();
		// Throws from hutool's Assert when the token carries no user id, instead of returning a
		// failure response.
		Assert.notNull(user.getUserId(), "用户身份获取失败");
		log.info("userId is {}", user.getUserId());
		VisitorInfo visitorInfo = visitorInfoService.getById(user.getUserId());
		if (visitorInfo == null) {
			return R.fail("访客信息不存在");
		}
		// 1:长期在校人员，不需要校验申请信息
		log.info("人员类型 {}", visitorInfo.getIsLongInSchool());
		// Long-term residents pass at once with true; everyone else gets the result of checkRecord
		// for this user.
		if (CommonConstant.IS_YES.equals(visitorInfo.getIsLongInSchool())) {
			log.info("长期在校人员");
			return R.data(true);
		}
		log.info("临时在校人员");
		return R.data(applyRecordService.checkRecord(user.getUserId()));
	}

	@ApiLog("来访登记详情")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "详情", notes = "传入visitRegister")
	public R detail(VisitRegister visitRegister) {
		Map resMap = new HashMap<>();
		// getOne is called without a throwEx flag, so it fails when the request fields match more
		// than one registration, unlike the contact detail lookup.
		VisitRegister detail = visitRegisterService.getOne(Condition.getQueryWrapper(visitRegister));
		resMap.put("registerDetail", detail);
		// Visitor details are added only when a registration was found and has a visitor id, so
		// the map may hold just registerDetail, possibly null.
		if (detail!=null && detail.getVisitorId()!=null){
			VisitorInfo visitor = visitorInfoService.getOne(Wrappers.<VisitorInfo>lambdaQuery()
				.eq(BasicEntity::getId, detail.getVisitorId()));
			resMap.put("visitorDetail", visitor);
		}
		return R.data(resMap);
	}
	
}
