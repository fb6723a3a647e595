/*
 * Exposes HTTP endpoints under /visitorInfo for visitor records kept by IVisitorInfoService:
 * lookup, paging, create and change, delete, keyword lists, spreadsheet import and a bulk push to
 * the face platform. Each of the three write paths first sets the avatar check result to "0". Only
 * when the store succeeds does it call checkFace on the same object, so the check always follows a
 * successful write. Import passes the uploaded file to ExcelImportUtils with a read listener that
 * carries the current user and the service, so the listener handles each row as it is read.
 */
package com.drarara.visitor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.excel.listener.VisitorInfoTemplateReadListener;
import com.drarara.visitor.excel.template.VisitorInfoTemplate;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.VisitorInfoVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 访客信息表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/visitorInfo")
@Api(value = "访客信息表", tags = "访客信息表接口")
public class VisitorInfoController extends BladeController {

	/**
	 * This is the only collaborator, injected through the Lombok-generated constructor, and every
	 * endpoint delegates to it.
	 */
	private IVisitorInfoService visitorInfoService;

	/**
	 * 详情
	 */
	@ApiLog("详情")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "访客信息详情", notes = "传入visitorInfo")
	public R<VisitorInfo> detail(VisitorInfo visitorInfo) {
		// Starts from an empty entity so that a request without an id returns an empty object
		// rather than null.
		VisitorInfo detail = new VisitorInfo();
		// Without an id, no query runs. With one, the other bound fields also act as filters, and
		// when nothing matches, getOne yields null.
		if(visitorInfo.getId() != null){
			detail = visitorInfoService.getOne(Condition.getQueryWrapper(visitorInfo));
		}
		return R.data(detail);
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 访客信息")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入visitorInfo")
	public R<IPage<VisitorInfo>> list(VisitorInfo visitorInfo, Query query) {
		// Generic field-based paging: Condition.getPage reads the page parameters, and the bound
		// entity's fields form the filter.
		IPage<VisitorInfo> pages = visitorInfoService.page(Condition.getPage(query), Condition.getQueryWrapper(visitorInfo));
		return R.data(pages);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 访客信息")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入visitorInfo")
	public R<IPage<VisitorInfoVO>> page(VisitorInfoVO visitorInfo, Query query) {
		// Uses the service's own paging query with the view object as input, rather than the
		// generic field match that list uses.
		IPage<VisitorInfoVO> pages = visitorInfoService.selectVisitorInfoPage(Condition.getPage(query), visitorInfo);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 访客信息")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入visitorInfo")
	public R save(@Valid @RequestBody VisitorInfo visitorInfo) {
		// Any check result the client sends is replaced by "0" before storing, so the stored row
		// never keeps a client-supplied value.
		visitorInfo.setAvatarCheckResult("0");
		boolean res = visitorInfoService.save(visitorInfo);
		// checkFace runs only after a successful insert, so a failed save never triggers it, and
		// the returned status reflects only the save.
		if(res){
			visitorInfoService.checkFace(visitorInfo);
		}
		return R.status(res);
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 访客信息")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入visitorInfo")
	public R update(@Valid @RequestBody VisitorInfo visitorInfo) {
		// Same reset-then-check order as save; here the id in the body selects the row to change.
		visitorInfo.setAvatarCheckResult("0");
		boolean res = visitorInfoService.updateById(visitorInfo);
		if(res){
			visitorInfoService.checkFace(visitorInfo);
		}
		return R.status(res);
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 访客信息")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入visitorInfo")
	public R submit(@Valid @RequestBody VisitorInfo visitorInfo) {
		// Same order as save and update; saveOrUpdate picks insert or update from the id before
		// the face check runs.
		visitorInfo.setAvatarCheckResult("0");
		boolean res = visitorInfoService.saveOrUpdate(visitorInfo);
		if(res){
			visitorInfoService.checkFace(visitorInfo);
		}
		return R.status(res);
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 访客信息")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string, for example "3,7" becomes [3, 7]; the status reports
		// whether the removal succeeded.
		return R.status(visitorInfoService.removeByIds(Func.toLongList(ids)));
	}

	/**
	 * 获取访客信息字典
	 */
	@ApiLog("获取访客信息字典")
	@GetMapping("/getVisitorDict")
    @ApiOperationSupport(order = 9)
	@ApiOperation(value = "获取访客信息字典", notes = "关键字")
	public R getVisitorDict(String key) {
		// Passes null for the service's second parameter, so this endpoint supplies only the key.
		return R.data(visitorInfoService.getVisitorDict(key, null));
	}

	/**
	 * 访客信息导入
	 */
	@ApiLog("访客信息导入")
	@PostMapping("/importExcel")
    @ApiOperationSupport(order = 10)
	@ApiOperation(value = "访客信息导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file) {
        // Reads the signed-in user from the security context at request time and hands it to the
        // listener together with the service.
        BladeUser user = SecureUtil.getUser();
        VisitorInfoTemplateReadListener listener = new VisitorInfoTemplateReadListener(user, visitorInfoService);
		// A new template instance tells the importer which row layout to read, and the R that the
		// importer builds is returned unchanged.
		return ExcelImportUtils.importExcel(file, listener, new VisitorInfoTemplate());
	}

    /**
     * 获取访客信息字典
     */
    @ApiLog("获取访客信息字典")
    @GetMapping("/getVisitorList")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "获取访客信息字典", notes = "关键字")
    public R getVisitorList(String key) {
        // Takes the same keyword input as getVisitorDict but is served by getVisitorList, which
        // takes no second argument.
        return R.data(visitorInfoService.getVisitorList(key));
    }

    /**
     * 向人脸平台同步访客信息
     */
    @ApiLog("向人脸平台同步访客信息")
    @GetMapping("/syncFace")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "向人脸平台同步访客信息", notes = "")
    public R syncBatchFace() {
        // The service builds the complete R result itself, so this endpoint adds no wrapping and
        // takes no parameters.
        return visitorInfoService.syncBatchFace();
    }

}
