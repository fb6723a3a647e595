/*
 * REST endpoints let the logged-in user read and maintain their own visitor record, whose primary
 * key is the user id taken from SecureUtil. Reads go through the injected IVisitorInfoService with
 * getOne or getById. The write endpoints (saveMe, updateMe, update, updateAvatar) persist with
 * save or updateById. Each calls checkFace with the same entity, but only when that write returns
 * true. isShowMyPage combines the caller's role list with whether a visitor row exists for their
 * id.
 */
package com.drarara.visitor.api;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.constant.VisitorCommonConstant;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IVisitorInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.SysCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * (VisitorInfo)表控制层
 */
@RestController
@RequestMapping("/v1/api/visitor/visitorInfo")
@Api(value = "访客信息接口", tags = "app 访客信息接口")
public class ApiVisitorInfoController extends BladeController {
	private static final Logger log = LoggerFactory.getLogger(ApiVisitorInfoController.class);

	/**
	 * 服务对象
	 */
	private IVisitorInfoService visitorInfoService;

	/**
	 * 通过主键查询单条数据
	 *
	 * @param visitorInfo 主键
	 * @return 单条数据
	 */
	@ApiLog("获取指定访客信息")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取指定访客信息", notes = "传入visitorInfo")
	public R<VisitorInfo> detail(VisitorInfo visitorInfo) {
		// An empty VisitorInfo is returned when the request has no id, so the query built from the
		// request object's fields only runs once an id is present.
		VisitorInfo detail = new VisitorInfo();
		if (visitorInfo.getId() != null) {
			detail = visitorInfoService.getOne(Condition.getQueryWrapper(visitorInfo));
		}
		return R.data(detail);
	}

	/**
	 * 获取登录人信息
	 *
	 * @return 我的信息
	 */
	@ApiLog("我的访客信息")
	@GetMapping("/getMyDetail")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "我的访客信息", notes = "")
	public R<VisitorInfo> getMyDetail() {
		Long userId = SecureUtil.getUserId();
		VisitorInfo detail = new VisitorInfo();
		if (userId != null) {
			// getById gives null when the user has no visitor row, so the response data is then
			// null rather than the empty object.
			detail = visitorInfoService.getById(userId);
		}
		return R.data(detail);
	}

	/**
	 * 完善个人信息
	 *
	 * @param visitorInfo 访客信息
	 * @return 是否修改成功
	 */
	@ApiLog("保存我的个人信息")
	@PostMapping("/saveMe")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "新增", notes = "传入visitorInfo")
	public R saveMe(@Valid VisitorInfo visitorInfo) {
		BladeUser user = SecureUtil.getUser();
		// Whatever id the client sent is replaced by the caller's user id, which is also the key
		// checked by the lookup below.
		visitorInfo.setId(user.getUserId());
		// These flags and the unreviewed avatar state are set on both the insert and the update
		// path, so an existing record has them overwritten on every call.
		visitorInfo.setIsLongInSchool(CommonConstant.IS_NO);
		visitorInfo.setIsEnable(CommonConstant.IS_YES);
		visitorInfo.setPersonnelType(VisitorCommonConstant.PERSONNEL_TYPE_TEMP);
		// 初始化头像为未审核
		visitorInfo.setAvatarCheckResult("0");

		// The existence check picks between insert and update, so repeated calls by the same user
		// keep a single row.
		VisitorInfo info = visitorInfoService.getById(user.getUserId());
		boolean res;
		if (info == null) {
			res = visitorInfoService.save(visitorInfo);
		} else {
			res = visitorInfoService.updateById(visitorInfo);
		}

		if(res){
			//获取第三方照片，进行人脸判断。
			visitorInfoService.checkFace(visitorInfo);
		}
		return R.status(res);
	}

	/**
	 * 我的信息
	 *
	 * @param visitorInfo 访客信息
	 * @return 是否修改成功
	 */
	@ApiLog("修改我的个人信息")
	@PostMapping("/updateMe")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "修改我的个人信息", notes = "传入visitorInfo")
	public R save(@Valid @RequestBody VisitorInfo visitorInfo) {
		// Unlike saveMe, no flags are reset and there is no insert fallback, so a user without a
		// row gets updateById false and a failed status.
		visitorInfo.setId(SecureUtil.getUserId());
		boolean res = visitorInfoService.updateById(visitorInfo);
		if(res){
			//获取第三方照片，进行人脸判断。
			visitorInfoService.checkFace(visitorInfo);
		}
		return R.status(res);
	}



	/**
	 * 修改访客信息
	 *
	 * @param visitorInfo 访客信息
	 * @return 是否修改成功
	 */
	@ApiLog("修改 访客信息")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入visitorInfo")
	public R update(@Valid @RequestBody VisitorInfo visitorInfo) {
		// A refusal from canModify returns before any write or face check.
		if (!visitorInfoService.canModify(visitorInfo.getId())) {
			return R.fail("无权修改该访客信息");
		}
		boolean res = visitorInfoService.updateById(visitorInfo);
		if(res){
			//获取第三方照片，进行人脸判断。
			visitorInfoService.checkFace(visitorInfo);
		}
		return R.status(res);
	}

	/**
	 * 修改大头贴
	 *
	 * @param avatar 文件路径
	 * @return 是否修改成功
	 */
	@ApiLog("修改 访客人脸照片")
	@PostMapping("/updateAvatar")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "修改 访客人脸照片", notes = "传入visitorInfo")
	public R updateAvatar(String avatar) {
		Long userId = SecureUtil.getUserId();
		// Hutool Assert throws IllegalArgumentException on null; an empty string still passes.
		Assert.notNull(avatar, "访客照片不能为空");
		Assert.notNull(userId, "用户身份获取失败");

		// The full stored record is loaded and only avatar changed, so updateById writes back the
		// loaded values for the other fields.
		VisitorInfo visitorInfo = visitorInfoService.getById(userId);
		if (visitorInfo == null) {
			return R.fail("用户身份获取失败");
		}
		visitorInfo.setAvatar(avatar);

		boolean res = visitorInfoService.updateById(visitorInfo);
		if(res){
			//获取第三方照片，进行人脸判断。
			visitorInfoService.checkFace(visitorInfo);
		}
		return R.status(res);
	}

	@ApiLog("是否显示完善个人信息页面")
	@GetMapping("/isShowMyPage")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "是否显示完善个人信息页面", notes = "第三方对接id")
	public R isShowMyPage() {
		BladeUser user = SecureUtil.getUser();
		Long userId = SecureUtil.getUserId();
		log.info("currentUser is {}", userId);

		// 判断登陆人是否是访客
		String visitorRole = SysCache.getRoleIdByAlias("visitor");
		// isVisitor starts true, so with no user in context only the record lookup decides. For
		// example, roleId "1,5" with the visitor role id "5" gives true.
		Boolean isVisitor = true;
		if (user != null) {
			String roleIds = user.getRoleId();
			if(Func.toStrList(roleIds).contains(visitorRole)){
				isVisitor = true;
			}else {
				isVisitor = false;
			}
		}

		// 判断是否已有访客信息
		Boolean noVisitorInfo = false;
		VisitorInfo info = visitorInfoService
				.getOne(
						Wrappers.<VisitorInfo>lambdaQuery()
								.eq(VisitorInfo::getId, userId)
				);
		if(info == null){
			noVisitorInfo = true;
		}

		// 展示修改页面条件：1-当前登陆人是访客；且2-无访客主数据
		return R.data(isVisitor && noVisitorInfo);
	}

	public ApiVisitorInfoController(final IVisitorInfoService visitorInfoService) {
		this.visitorInfoService = visitorInfoService;
	}
}
