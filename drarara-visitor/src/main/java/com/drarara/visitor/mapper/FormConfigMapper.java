/*
 * MyBatis-Plus mapper for form configuration rows. Beyond the inherited CRUD, it declares two
 * custom queries whose arguments are bound by the @Param names query, formType and tenantId.
 */
package com.drarara.visitor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.visitor.entity.FormConfig;
import com.drarara.visitor.vo.FormConfigVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 表单配置表Mapper接口
 */
public interface FormConfigMapper extends BaseMapper<FormConfig> {

	/**
	* 自定义分页
	*
	*/
	List<FormConfigVO> selectFormConfigPage(IPage page, @Param("query") FormConfigVO formConfig);

	/**
	 * Returns the configs for one form type. tenantId is a bindable parameter, and the shown
	 * service always passes null for it.
	 */
	List<FormConfigVO> getConfigListByType(@Param("formType") String formType, @Param("tenantId") String tenantId);
}
