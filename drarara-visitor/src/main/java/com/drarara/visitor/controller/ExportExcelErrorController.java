/*
 * Writes the visitor-import Excel file, including error information, straight to the HTTP
 * response, so the user can correct the rows and import them again. It uses @Controller and
 * returns void because ExcelExportUtils streams the file itself.
 */
package com.drarara.visitor.controller;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.visitor.excel.template.VisitorInfoTemplate;
import com.drarara.visitor.service.IVisitorInfoService;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 【说明】：访客信息常规导入 java
 */
@Controller
@AllArgsConstructor
@RequestMapping("/exportError")
public class ExportExcelErrorController {

	private static final Logger log = LoggerFactory.getLogger(ExportExcelErrorController.class);

	/**
	 * Supplies the help rows that go into the exported workbook.
	 */
	private IVisitorInfoService visitorInfoService;

	/**
	 * 【说明】：导出包含错误信息的Excel 可以直接保存修改之后直接导入
	 */
	@RequestMapping("/visitorInfo")
	public void errorVisitorInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Loads the same help list that the template download uses, so both files carry identical
		// guidance.
		List<VisitorInfoTemplate> helpList = visitorInfoService.getExcelImportHelp();
		// The new VisitorInfoTemplate instance defines the column layout, and the request and
		// response are passed on so the utility can write the file; an IOException from writing
		// propagates out.
		ExcelExportUtils.exportErrorNew("访客信息导入", new VisitorInfoTemplate(), helpList, request, response);
	}
}
