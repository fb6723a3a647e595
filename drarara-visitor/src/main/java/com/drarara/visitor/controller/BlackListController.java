/*
 * Exposes the visitor blacklist over HTTP under /blacklist, and each endpoint hands its request to
 * IBlackListService and wraps the result in R. The detail and list reads load BlackList entities
 * and pass them through a BlackListWrapper, built with visitorInfoService, to produce BlackListVO.
 * The /page endpoint instead gets VOs straight from a service query. Writes return R.status, and
 * /checkExist answers whether one visitor id is blacklisted.
 */
package com.drarara.visitor.controller;

import cn.hutool.core.lang.Assert;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.constant.CommonConstant;
import com.drarara.visitor.entity.BlackList;
import com.drarara.visitor.service.IBlackListService;
import com.drarara.visitor.service.IVisitorInfoService;
import com.drarara.visitor.vo.BlackListVO;
import com.drarara.visitor.wrapper.BlackListWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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
 * 访客黑名单 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/blacklist")
@Api(value = "访客黑名单", tags = "访客黑名单接口")
public class BlackListController extends BladeController {

    private IBlackListService blackListService;

    /**
     * Only used to build BlackListWrapper, so the wrapper can draw on visitor data when it
     * converts entities to BlackListVO.
     */
    private IVisitorInfoService visitorInfoService;


    /**
     * 详情
     */
    @ApiLog("访客黑名单详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "访客黑名单详情", notes = "传入blackList")
    public R<BlackListVO> detail(BlackList blackList) {
        // Condition.getQueryWrapper turns the request-bound BlackList into match conditions, so
        // only the fields the caller fills in filter the lookup. If several rows match,
        // MyBatis-Plus getOne fails by default rather than picking one.
        BlackList detail = blackListService.getOne(Condition.getQueryWrapper(blackList));
        // A new wrapper is built on every call, and the single entity is converted to a
        // BlackListVO before it is wrapped in R.
        return R.data(BlackListWrapper.build(visitorInfoService).entityVO(detail));
    }

    /**
     * 分页 访客黑名单
     */
    @ApiLog("分页 访客黑名单")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入blackList")
    public R<IPage<BlackListVO>> list(BlackList blackList, Query query) {
        // Query supplies the paging parameters, and the bound BlackList supplies equality filters
        // in the same way as in detail.
        IPage<BlackList> pages = blackListService.page(Condition.getPage(query), Condition.getQueryWrapper(blackList));
        // pageVO converts each record of the page while keeping the page's totals.
        return R.data(BlackListWrapper.build(visitorInfoService).pageVO(pages));
    }

    /**
     * 自定义分页 访客黑名单
     */
    @ApiLog("自定义分页 访客黑名单")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入blackList")
    public R<IPage<BlackListVO>> page(BlackListVO blackList, Query query) {
        // The service's own paged query already returns VOs, so no wrapper pass is applied here,
        // unlike in list.
        IPage<BlackListVO> pages = blackListService.selectBlackListPage(Condition.getPage(query), blackList);
        return R.data(pages);
    }

    /**
     * 新增 访客黑名单
     */
    @ApiLog("新增 访客黑名单")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入blackList")
    public R save(@Valid @RequestBody BlackList blackList) {
        // A new entry is forced to enabled whatever the client sent. Update and submit leave the
        // flag as it was submitted, so a record created through /submit is not forced on.
        blackList.setIsEnable(CommonConstant.IS_YES);
        return R.status(blackListService.save(blackList));
    }

    /**
     * 修改 访客黑名单
     */
    @ApiLog("修改 访客黑名单")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入blackList")
    public R update(@Valid @RequestBody BlackList blackList) {
        // The body must carry the primary key for updateById to match a row; R.status reports
        // false when nothing was updated.
        return R.status(blackListService.updateById(blackList));
    }

    /**
     * 新增或修改 访客黑名单
     */
    @ApiLog("新增或修改 访客黑名单")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入blackList")
    public R submit(@Valid @RequestBody BlackList blackList) {
        // saveOrUpdate inserts when the id is absent, otherwise it updates.
        return R.status(blackListService.saveOrUpdate(blackList));
    }


    /**
     * 删除 访客黑名单
     */
    @ApiLog("删除 访客黑名单")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
    @ApiOperation(value = "逻辑删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Func.toLongList splits a comma-separated string, for example "3,7" becomes [3, 7];
        // deleteLogic marks those rows deleted as the API note states.
        return R.status(blackListService.deleteLogic(Func.toLongList(ids)));
    }

    /**
     * 修改 黑名单启用状态
     */
    @ApiLog("修改 黑名单启用状态")
    @PostMapping("/changeEnable")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "修改 黑名单启用状态", notes = "传入workerDTO")
    public R changeEnable(@Valid @RequestBody BlackList blackList) {
        // The enable-state change is done entirely by the service, based on the submitted entity.
        return R.status(blackListService.changeEnable(blackList));
    }

    /**
     * 校验指定访客是否在黑名单
     */
    @ApiLog("校验指定访客是否在黑名单")
    @GetMapping("/checkExist")
    @ApiOperationSupport(order = 9)
    @ApiOperation(value = "校验指定访客是否在黑名单", notes = "传入blackList")
    public R checkExist(Long visitorId) {
        // visitorId comes from a query parameter, so a missing parameter binds to null; Hutool's
        // Assert then throws IllegalArgumentException with this message before the service is
        // called.
        Assert.notNull(visitorId, "访客id不能为空");
        return R.data(blackListService.checkExist(visitorId));
    }

}
