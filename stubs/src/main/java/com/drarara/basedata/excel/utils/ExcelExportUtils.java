/*
 * Stand-in for the basedata Excel utilities' ExcelExportUtils: writes the import template
 * (or the current user's failed rows) plus a help sheet as an .xlsx download with easyexcel.
 */
package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.drarara.basedata.excel.template.ExcelTemplate;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Excel 导出工具
 */
public class ExcelExportUtils {

	/**
	 * 导出导入模板：sheet0 "导入模板" 只有表头，sheet1 "帮助" 为帮助行
	 */
	public static <T extends ExcelTemplate> void exportTemplate(String fileName, T template, List<T> helpList, HttpServletRequest request, HttpServletResponse response) throws IOException {
		write(fileName, template, new ArrayList<>(), helpList, response);
	}

	/**
	 * 导出错误文件：sheet0 为当前用户最近一次导入该模板的失败行（含错误信息），sheet1 "帮助"
	 */
	public static <T extends ExcelTemplate> void exportErrorNew(String fileName, T template, List<T> helpList, HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<?> rows = null;
		BladeUser user = SecureUtil.getUser(request);
		if (user != null && user.getUserId() != null) {
			rows = ExcelImportUtils.FAIL_STORE.get(ExcelImportUtils.storeKey(template.getClass(), user.getUserId()));
		}
		write(fileName, template, rows == null ? new ArrayList<>() : rows, helpList, response);
	}

	private static void write(String fileName, ExcelTemplate template, List<?> rows, List<?> helpList, HttpServletResponse response) throws IOException {
		response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		response.setCharacterEncoding("utf-8");
		response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
		ExcelWriter writer = EasyExcel.write(response.getOutputStream(), template.getClass()).build();
		try {
			writer.write(rows, EasyExcel.writerSheet(0, "导入模板").build());
			writer.write(helpList == null ? new ArrayList<>() : helpList, EasyExcel.writerSheet(1, "帮助").build());
		} finally {
			writer.finish();
		}
	}

}
