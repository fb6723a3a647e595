/*
 * Maps the rows of a visitor import spreadsheet onto these fields, matching each column by its
 * exact header text. The visitor id is kept out of the sheet.
 */
package com.drarara.visitor.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 访客信息 Excel 导入模板类
 */
@Data
@EqualsAndHashCode(callSuper=true)
public class VisitorInfoTemplate extends ExcelTemplate {

	/**
	 * The header must match exactly, including the leading asterisk.
	 */
	@ExcelProperty("*姓名")
	private String visitorName;

	@ExcelProperty("*身份证号")
	private String certificateNumber;

	@ExcelProperty("联系方式")
	private String visitorPhone;

	@ExcelProperty("车牌号")
	private String vehiclePlate;

	@ExcelProperty("单位信息")
	private String deptName;

	@ExcelProperty("详细居住地址")
	private String detailPlace;


	/**
	 * EasyExcel skips this field on read and write, so code has to set it after a row is matched.
	 */
	@ExcelIgnore
	private Long visitorId;

	@ExcelProperty("人员类型")
	private String personnelType;

}
