/*
 * Serves the blank visitor-import Excel template by streaming it into the response. It pairs with
 * the error-export controller: both fetch the same help list from IVisitorInfoService and pass a
 * fresh VisitorInfoTemplate to ExcelExportUtils, and they differ only in which export method they
 * call.
 */
package com.drarara.visitor.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.visitor.excel.template.VisitorInfoTemplate;
import com.drarara.visitor.service.IVisitorInfoService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 【说明】：访客信息常规导入 java
 */
@Controller
@AllArgsConstructor
@RequestMapping("/exportTemplate")
@Api(value = "Excel模板接口", tags = "Excel模板接口")
public class ExportExcelTemplateController {

    private static final Logger log = LoggerFactory.getLogger(ExportExcelTemplateController.class);

    /**
     * Injected through the Lombok-generated constructor; it is used only to fetch the import help
     * rows.
     */
    private IVisitorInfoService visitorInfoService;

    /**
     * 【说明】：访客信息模板导入模板
     */
    @ApiLog("访客信息导入")
    @RequestMapping("/visitorInfo")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "访客信息导入", notes = "")
    public void templateVisitorInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The help list travels with the template so the downloaded file explains each column.
        List<VisitorInfoTemplate> helpList = visitorInfoService.getExcelImportHelp();
        // exportTemplate writes the empty template rather than error rows. Because @RequestMapping
        // names no method, any HTTP method reaches this endpoint.
        ExcelExportUtils.exportTemplate("访客信息导入", new VisitorInfoTemplate(), helpList, request, response);
    }

}
