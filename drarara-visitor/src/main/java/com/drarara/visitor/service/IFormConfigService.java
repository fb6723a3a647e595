/*
 * Declares the form configuration service. It offers a paged search, four updates that each change
 * one flag on a row chosen by id, and a lookup by form type, on top of IService's generic CRUD.
 */
package com.drarara.visitor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.visitor.dto.FormConfigDTO;
import com.drarara.visitor.entity.FormConfig;
import com.drarara.visitor.vo.FormConfigVO;

import java.util.List;

/**
 * 表单配置表服务类
 *
 */
public interface IFormConfigService extends IService<FormConfig> {

	/**
	* 自定义分页
	*
	*/
	IPage<FormConfigVO> selectFormConfigPage(IPage<FormConfigVO> page, FormConfigVO formConfig);

	/**
	 * 修改启用状态
	 */
    Boolean changeEnable(FormConfigDTO formConfig);

	/**
	 * 修改显示状态
	 */
	Boolean changeShow(FormConfigDTO formConfig);

	/**
	 * 修改只读状态
	 */
	Boolean changeReadonly(FormConfigDTO formConfig);

	/**
	 * 修改非空状态
	 */
	Boolean changeNull(FormConfigDTO formConfig);

	/**
	 * Unlike the mapper method, this takes no tenant id, and the implementation supplies null in
	 * its place.
	 */
	List<FormConfigVO> getConfigListByType(String formType);
}
