/*
 * Lets the signed-in user register, list and delete family members who stay on campus. Each family
 * member is stored as a VisitorInfo marked long-term, family type and enabled. A matching system
 * user account is then created through IUserClient under the same id. save and remove both run in
 * a transaction and mark it rollback-only when the remote user call fails, so the local record
 * follows the outcome of the account call.
 */
package com.drarara.visitor.api;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.constant.VisitorCommonConstant;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IVisitorInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.cache.SysCache;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 校内家属 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/api/visitor/family")
@Api(value = "校内家属接口", tags = "app 校内家属接口")
public class ApiFamilyController extends BladeController {

	private IVisitorInfoService visitorInfoService;

	private IUserClient userClient;

	/**
	 * 新增 家属信息
	 */
	@ApiLog("新增 家属信息")
	@PostMapping("/save")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "新增家属信息", notes = "传入visitorInfo")
	@Transactional
	public R save(@Valid VisitorInfo visitorInfo) {
		visitorInfo.setIsLongInSchool(CommonConstant.IS_YES);
		visitorInfo.setPersonnelType(VisitorCommonConstant.PERSONNEL_TYPE_FAMILY);
		visitorInfo.setIsEnable(CommonConstant.IS_YES);
		// Saving first assigns the VisitorInfo id, which the new account then reuses, so the
		// account and the visitor record share one key.
		visitorInfoService.save(visitorInfo);
		User user = new User();
		user.setId(visitorInfo.getId());
		// The certificate number becomes the login account, and the initial password is its last
		// six characters. For example, a ten-character number gives substring(4), its characters 5
		// to 10, while a number shorter than six is used whole because of Math.max.
		String account = visitorInfo.getCertificateNumber();
		user.setAccount(account);
		if (StrUtil.isNotBlank(account)) {
			user.setPassword(account.substring(Math.max(0, account.length()-6))); // 取证件号码后6位为初始密码
		} else {
			// A blank certificate number falls back to a fixed default password.
			user.setPassword("000000");
		}
		user.setRealName(visitorInfo.getName());
		user.setName("校内家属");
		// The role id is looked up in SysCache by the visitor alias, and a fixed role id is used
		// when the alias is not found.
		String roleId = SysCache.getRoleIdByAlias("visitor"); // 访客角色
		user.setRoleId(roleId == null ? "1182463605480673281" : roleId); // 角色默认访客
		if (!userClient.createUser(user).isSuccess()) {
			// The remote failure returns normally instead of throwing, so the transaction must be
			// marked rollback-only explicitly to undo the VisitorInfo insert.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return R.fail("家属信息添加失败");
		}
		return R.success("家属信息添加成功");
	}

	@ApiLog("我的家属")
	@GetMapping("/MyFamilyList")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "我的家属", notes = "")
	public R MyFamilyList() {
		// Returns, without paging, only the family-type records created by the current user.
		List<VisitorInfo> resList = visitorInfoService.list(Wrappers.<VisitorInfo>lambdaQuery()
			.eq(BasicEntity::getCreateUser, SecureUtil.getUserId())
			.eq(VisitorInfo::getPersonnelType, VisitorCommonConstant.PERSONNEL_TYPE_FAMILY));

		return R.data(resList);
	}


	/**
	 * 删除
	 */
	@ApiLog("删除 家属信息")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入id")
	@Transactional
	public R remove(@ApiParam(value = "主键", required = true) @RequestParam String id) {
		// The record must exist, be family type and have been created by the current user;
		// otherwise nothing is removed on either side.
		if (visitorInfoService.count(Wrappers.<VisitorInfo>lambdaQuery().eq(BasicEntity::getId, id)
			.eq(BasicEntity::getCreateUser, SecureUtil.getUserId()).eq(VisitorInfo::getPersonnelType, VisitorCommonConstant.PERSONNEL_TYPE_FAMILY)) == 0) {
			return R.fail("家属信息不存在");
		}
		// The account is removed first under the shared id, and the local row is deleted only
		// after that call succeeds. On failure, the transaction is marked for rollback and no
		// local delete happens.
		R res = userClient.removeUser(id);
		if (res.isSuccess()) {
			visitorInfoService.removeById(id);
			return R.success("家属信息删除成功");
		}else {
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return R.fail("家属信息删除失败");
		}
	}

}
