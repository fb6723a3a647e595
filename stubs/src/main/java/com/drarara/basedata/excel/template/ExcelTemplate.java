/*
 * Stand-in for the basedata Excel utilities' ExcelTemplate: the base of import templates,
 * carrying the error message column of a row.
 */
package com.drarara.basedata.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 导入模板基类
 */
@Data
public class ExcelTemplate implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 错误信息（多条以 "；" 分隔）
	 */
	@ExcelProperty("错误信息")
	private String errorMessage;

}
