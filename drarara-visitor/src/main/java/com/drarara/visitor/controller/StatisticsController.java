/*
 * Supplies the welcome-page statistics under /statistics through a single GET endpoint that
 * returns whatever map IStatisticsService builds, wrapped in R. It does not extend BladeController
 * and holds no state beyond the injected service.
 */
package com.drarara.visitor.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.visitor.service.IStatisticsService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;

import lombok.AllArgsConstructor;

import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 统计分析 控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/statistics")
@Api(value = "统计分析", tags = "统计分析接口")
public class StatisticsController {

    /**
     * Injected through the Lombok-generated constructor.
     */
    private IStatisticsService statisticsService;

    /**
     * 获取欢迎页数据
     *
     */
    @ApiLog("获取欢迎页数据")
    @GetMapping("/getWelcomeData")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "获取欢迎页数据")
    public R getWelcomeData(){
        // A raw HashMap, so the key names and value types are fixed only by the service, not by
        // this signature.
        HashMap welcomeData = statisticsService.getWelcomeData();
        return R.data(welcomeData);
    }
}
