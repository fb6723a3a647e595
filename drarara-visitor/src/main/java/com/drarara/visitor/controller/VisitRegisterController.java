/*
 * Exposes HTTP endpoints under /visitRegister that look up, page, create, change and delete visit
 * registration records through IVisitRegisterService. When a single registration is fetched, it
 * also loads the linked visitor from IVisitorInfoService. Request parameters bind into the entity
 * or its view object, which then acts as the query filter, and results or success flags are
 * returned wrapped in R. The save path stamps the server time and a fixed data-source constant
 * before storing, while update and submit store the body as sent.
 */
package com.drarara.visitor.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.constant.VisitorCommonConstant;
import com.drarara.visitor.entity.VisitRegister;
import com.drarara.visitor.entity.VisitorInfo;
import com.drarara.visitor.service.IVisitRegisterService;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.VisitRegisterVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 来访登记 控制器
 */
@RestController
@AllArgsConstructor
@RequestMapping("/visitRegister")
@Api(value = "来访登记", tags = "来访登记接口")
public class VisitRegisterController extends BladeController {

    /**
     * Both services arrive through the Lombok-generated constructor, so Spring injects them; this
     * one owns the registration rows.
     */
    private IVisitRegisterService visitRegisterService;

    /**
     * Used only by detail, to load the visitor that a registration points to through its visitor
     * id.
     */
    private IVisitorInfoService visitorInfoService;

	/**
	 * 详情
	 */
	@ApiLog("来访登记详情")
	@GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入visitRegister")
	public R detail(VisitRegister visitRegister) {
        // A map is returned instead of the entity so the registration and its visitor can travel
        // together under two keys, registerDetail and visitorDetail.
        Map resMap = new HashMap();
        // The filter is built from the fields bound from the request, so whatever parameters the
        // caller sends narrow the match.
        VisitRegister detail = visitRegisterService.getOne(Condition.getQueryWrapper(visitRegister));
        resMap.put("registerDetail", detail);
        // When no registration matches, or the match has no visitor id, visitorDetail is left out
        // and only registerDetail, possibly null, is returned.
        if(detail != null && detail.getVisitorId() != null){
            VisitorInfo visitor = visitorInfoService.getOne(Wrappers.<VisitorInfo>lambdaQuery().eq(VisitorInfo::getId,detail.getVisitorId()));
            resMap.put("visitorDetail", visitor);
        }
		return R.data(resMap);
	}
	
	/**
	 * 分页
	 */
	@ApiLog("分页 来访登记")
	@GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入visitRegister")
	public R<IPage<VisitRegister>> list(VisitRegister visitRegister, Query query) {
		// Condition.getPage turns the paging parameters in query into a page request, and the
		// bound fields filter it the same way as in detail.
		IPage<VisitRegister> pages = visitRegisterService.page(Condition.getPage(query), Condition.getQueryWrapper(visitRegister));
		return R.data(pages);
	}

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页 来访登记")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入visitRegister")
	public R<IPage<VisitRegisterVO>> page(VisitRegisterVO visitRegister, Query query) {
        // The range holds start and end joined by one comma, as in "start,end"; a single date is
        // both. The first part becomes startTime and the last endTime. A blank range leaves both as sent.
        if(StrUtil.isNotBlank(visitRegister.getRegisterDateRange())){
            String[] range = visitRegister.getRegisterDateRange().split(",");
            visitRegister.setStartTime(range[0]);
            visitRegister.setEndTime(range[range.length - 1]);
        }
		// The service receives the view object after startTime and endTime have been set, so the
		// range split above must run first.
		IPage<VisitRegisterVO> pages = visitRegisterService.selectVisitRegisterPage(Condition.getPage(query), visitRegister);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 来访登记")
	@PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入visitRegister")
	public R save(@Valid @RequestBody VisitRegister visitRegister) {
        // The registration time always comes from the server clock at save, replacing any value in
        // the body.
        visitRegister.setRegisterTime(LocalDateTime.now());
        // Tags the record with the register data-source constant, replacing whatever the client
        // sent.
        visitRegister.setDataSources(VisitorCommonConstant.VISITOR_DATA_SOURCES_REGISTER);
		return R.status(visitRegisterService.save(visitRegister));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 来访登记")
	@PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入visitRegister")
	public R update(@Valid @RequestBody VisitRegister visitRegister) {
		// Unlike save, neither registerTime nor dataSources is reset here, so the body's values
		// are written as given.
		return R.status(visitRegisterService.updateById(visitRegister));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 来访登记")
	@PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入visitRegister")
	public R submit(@Valid @RequestBody VisitRegister visitRegister) {
		// saveOrUpdate decides between insert and update from the body's id, and, unlike save, it
		// leaves registerTime and dataSources as sent.
		return R.status(visitRegisterService.saveOrUpdate(visitRegister));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 来访登记")
	@PostMapping("/remove")
    @ApiOperationSupport(order = 8)
	@ApiOperation(value = "删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is a comma-separated string that Func.toLongList turns into numbers, for example
		// "3,7" becomes [3, 7]; R.status reports whether the removal succeeded.
		return R.status(visitRegisterService.removeByIds(Func.toLongList(ids)));
	}

}
