/*
 * Manages the staff who review visits, under /managerinfo. Create, update, enable-change and
 * delete go through IManagerInfoService methods that take a ManagerInfoDTO or an id list. Detail
 * and the custom /page return ManagerInfoVO, while /list and /submit work on the plain ManagerInfo
 * entity through generic MyBatis-Plus calls.
 */
package com.drarara.visitor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.dto.ManagerInfoDTO;
import com.drarara.visitor.entity.ManagerInfo;
import com.drarara.visitor.service.IManagerInfoService;
import com.drarara.visitor.vo.ManagerInfoVO;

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
 * 来访审核人员信息表 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/managerinfo")
@Api(value = "来访审核人员信息表", tags = "来访审核人员信息表接口")
public class ManagerInfoController extends BladeController {

    /**
     * 来访审核人员服务类
     */
    private IManagerInfoService managerInfoService;

    /**
     * 详情
     */
    @ApiLog("来访审核人员详情")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "来访审核人员详情", notes = "人员Id")
    public R<ManagerInfo> detail(Long id) {
        // The lookup is by id alone through the service, not by a query wrapper. The VO can be
        // returned as R<ManagerInfo> only because ManagerInfoVO is assignable to ManagerInfo, so
        // callers typed to the entity still receive the VO's extra fields.
        ManagerInfoVO detail = managerInfoService.getDetailById(id);
        return R.data(detail);
    }

    /**
     * 分页 来访审核人员信息表
     */
    @ApiLog("来访审核人员分页")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "来访审核人员分页", notes = "传入managerInfo")
    public R<IPage<ManagerInfo>> list(ManagerInfo managerInfo, Query query) {
        // This is a generic entity page with filters taken from the non-empty fields of the bound
        // ManagerInfo; no VO fields are added.
        IPage<ManagerInfo> pages = managerInfoService.page(Condition.getPage(query), Condition.getQueryWrapper(managerInfo));
        return R.data(pages);
    }

    /**
     * 自定义分页查询 来访审核人员信息表
     */
    @ApiLog("来访审核人员分页")
    @GetMapping("/page")
    @ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入managerInfo")
    public R<IPage<ManagerInfoVO>> page(ManagerInfoVO managerInfo, Query query) {
        // Uses the service's own paged query, which yields VOs, in contrast to the entity page
        // from /list.
        IPage<ManagerInfoVO> pages = managerInfoService.selectManagerInfoPage(Condition.getPage(query), managerInfo);
        return R.data(pages);
    }

    /**
     * 新增 来访审核人员信息
     */
    @ApiLog("新增 来访审核人员信息")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入managerInfo")
    public R save(@Valid @RequestBody ManagerInfoDTO dto) {
        // Saving goes through the DTO-specific service method instead of the generic save.
        return R.status(managerInfoService.saveManagerInfo(dto));
    }

    /**
     * 修改 来访审核人员信息
     */
    @ApiLog("修改 来访审核人员信息")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入managerInfo")
    public R update(@Valid @RequestBody ManagerInfoDTO dto) {
        // Like save, the update is carried out by the service from the DTO, and R.status reports
        // its boolean result.
        return R.status(managerInfoService.updateManagerInfo(dto));
    }

    /**
     * 新增或修改 来访审核人员信息
     */
    @ApiLog("新增或修改 来访审核人员信息")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入managerInfo")
    public R submit(@Valid @RequestBody ManagerInfo managerInfo) {
        // Unlike save and update, this path bypasses the DTO methods and calls the generic
        // saveOrUpdate on the entity, so any extra DTO handling in the service does not run here.
        return R.status(managerInfoService.saveOrUpdate(managerInfo));
    }

    /**
     * 删除 来访审核人员信息
     */
    @ApiLog("删除 来访审核人员信息")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 8)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // The service builds the R itself, so its message and status are returned as is instead of
        // being wrapped in R.status. The ids are a comma-separated string, for example "2,4".
        return managerInfoService.removeManagerInfo(Func.toLongList(ids));
    }

    /**
     * 修改 来访审核管理员启用状态
     */
    @ApiLog("修改 来访审核管理员启用状态")
    @PostMapping("/changeEnable")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改 来访审核管理员启用状态", notes = "传入workerDTO")
    public R changeEnable(@Valid @RequestBody ManagerInfoDTO dto) {
        // The enable flag is changed through the service using the submitted DTO.
        return R.status(managerInfoService.changeEnable(dto));
    }
}
