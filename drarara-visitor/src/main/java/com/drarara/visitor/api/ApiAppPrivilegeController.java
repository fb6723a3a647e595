/*
 * Serves two mobile-client endpoints that classify the current caller by role. getRole takes the
 * caller's comma-separated role ids, or the id cached for the "visitor" alias when nobody is
 * logged in, and sets three flags through isRole. checkUseable lets every non-visitor through at
 * once. A visitor is refused when their visitor record is missing or disabled, or when a blacklist
 * entry is permanent or its date range covers today. The alias-to-id lookups go through SysCache
 * on every call.
 */
package com.drarara.visitor.api;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.entity.BlackList;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IBlackListService;
import com.drarara.visitor.service.IVisitorInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 移动端权限接口
 *
 */
@RestController
@RequestMapping("/v1/api/visitor")
@Api(value = "移动端权限接口", tags = "移动端权限接口")
@AllArgsConstructor
public class ApiAppPrivilegeController {

	private static final Logger log = LoggerFactory.getLogger(ApiAppPrivilegeController.class);

	private IVisitorInfoService visitorInfoService;
	private IBlackListService blackListService;

	@ApiLog("获取当前用户角色")
	@GetMapping("/getRole")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取当前用户角色", notes = "传入token")
	public R getRole() {
		Map resMap = new HashMap();
		String roleIds = "";
		if (SecureUtil.getUser() != null) {
			roleIds = SecureUtil.getUser().getRoleId();
		} else {//如果为匿名用户，默认visitor
			// An anonymous caller therefore reports isVisitor true, provided the "visitor" alias
			// resolves to a non-empty id.
			roleIds = SysCache.getRoleIdByAlias("visitor");
		}
		log.info("current role is {} ", roleIds );
		// The flags are computed independently, so a user holding several role ids can have more
		// than one of them true.
		resMap.put("isVisitor", isRole(roleIds, SysCache.getRoleIdByAlias("visitor")));
		resMap.put("isRespondent", isRole(roleIds, SysCache.getRoleIdByAlias("respondent")));
		resMap.put("isManager", isRole(roleIds, SysCache.getRoleIdByAlias("visitor_manager")));
		return R.data(resMap);
	}

	private boolean isRole(String roleIds, String roleId) {
		// An alias that resolves to an empty id never matches; otherwise the id must be one of the
		// comma-separated role ids.
		if (StringUtils.isNotEmpty(roleId) && Func.toStrList(roleIds).contains(roleId)) {
			return true;
		} else {
			return false;
		}
	}

	@ApiLog("校验当前访客是否可用")
	@GetMapping("/checkUseable")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "校验当前访客是否可用", notes = "")
	public R checkUseable() {
		BladeUser user = SecureUtil.getUser();
		Map resMap = new HashMap();
		// Only the visitor role needs the record and blacklist checks below; any other role is
		// reported usable with no database lookup.
		if (!isRole(user.getRoleId(), SysCache.getRoleIdByAlias("visitor"))) {
			resMap.put("useable", true);
			return R.data(resMap);
		}
		// The visitor record is looked up by the logged-in user's id, so the two ids must
		// coincide.
		VisitorInfo visitorInfo = visitorInfoService.getById(user.getUserId());
		if (visitorInfo == null || CommonConstant.IS_NO.equals(visitorInfo.getIsEnable())) {
			resMap.put("useable", false);
			resMap.put("remark", "当前访客已禁用，请联系管理员！");
			return R.data(resMap);
		}
		BlackList blackList = blackListService.getByVisitorId(user.getUserId());
		if (blackList != null) {
			// A permanent entry blocks regardless of its dates; only other entry types fall
			// through to the date-range check.
			if (CommonConstant.BLACK_VISITOR_TYPE_FOREVER.equals(blackList.getType())) {
				resMap.put("useable", false);
				resMap.put("remark", "当前访客被列入黑名单，请联系管理员！");
				return R.data(resMap);
			}
			boolean res = betweenCalendar(blackList.getTimeStart(), blackList.getTimeEnd());
			if (res) {
				resMap.put("useable", false);
				resMap.put("remark", "当前访客被列入黑名单，请联系管理员！");
				return R.data(resMap);
			}
		}
		resMap.put("useable", true);
		return R.data(resMap);
	}


	/**
	 * 判断今天是否在 [begin, end] 日期区间内（含首尾两天）
	 */
	public static boolean betweenCalendar(LocalDate begin, LocalDate end) {
		LocalDate today = LocalDate.now();
		// Moving each bound one day outward lets the strict isAfter/isBefore test include both end
		// days. If begin is today, begin minus one is yesterday, so today.isAfter holds and the
		// result is true.
		begin = begin.minusDays(1);
		end = end.plusDays(1);
		log.info("betweenCalendar - today = {}, begin = {}, end = {}", today, begin, end);
		if (today.isAfter(begin) && today.isBefore(end)) {
			return true;
		}
		return false;
	}


}
