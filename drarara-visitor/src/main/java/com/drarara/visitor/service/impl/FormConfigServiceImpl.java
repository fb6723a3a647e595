/*
 * Implements the form configuration service over FormConfigMapper. The paged search wraps the name
 * and code filters in % wildcards before calling the mapper. Each change method sends one UPDATE
 * that sets a single flag column on the row whose id matches the DTO. The type lookup delegates to
 * the mapper with a null tenant.
 */
package com.drarara.visitor.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.visitor.dto.FormConfigDTO;
import com.drarara.visitor.entity.FormConfig;
import com.drarara.visitor.mapper.FormConfigMapper;
import com.drarara.visitor.service.IFormConfigService;
import com.drarara.visitor.vo.FormConfigVO;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.stereotype.Service;

/**
 * 表单配置表 服务实现类
 *
 */
@Service
public class FormConfigServiceImpl extends ServiceImpl<FormConfigMapper, FormConfig> implements IFormConfigService {

	@Override
	public IPage<FormConfigVO> selectFormConfigPage(IPage<FormConfigVO> page, FormConfigVO formConfig) {
		// This mutates the caller's query object, so the wildcards stay on it after the call.
		// Blank or null values are left as they are. For example, "age" becomes "%age%", and
		// passing the same object again would wrap it a second time.
		if(StringUtils.isNotBlank(formConfig.getFieldName())){
			formConfig.setFieldName("%"+formConfig.getFieldName()+"%");
		}
		if(StringUtils.isNotBlank(formConfig.getFieldCode())){
			formConfig.setFieldCode("%"+formConfig.getFieldCode()+"%");
		}
		// setRecords returns the same page instance, so the caller gets back its own page, now
		// holding the mapper's rows.
		return page.setRecords(baseMapper.selectFormConfigPage(page, formConfig));
	}

	@Override
	public Boolean changeEnable(FormConfigDTO formConfig) {
		// Only the isEnable column is set, and other columns keep their values. A null isEnable is
		// written as NULL. The call returns false when no row has the given id.
		return this.update(Wrappers.<FormConfig>lambdaUpdate().eq(BasicEntity::getId,formConfig.getId()).set(FormConfig::getIsEnable,formConfig.getIsEnable()));
	}

	@Override
	public Boolean changeShow(FormConfigDTO formConfig) {
		// This follows the same single-column pattern as changeEnable and touches only isShow.
		return this.update(Wrappers.<FormConfig>lambdaUpdate().eq(BasicEntity::getId,formConfig.getId()).set(FormConfig::getIsShow,formConfig.getIsShow()));
	}

	@Override
	public Boolean changeReadonly(FormConfigDTO formConfig) {
		// This is the same pattern, setting only isReadonly.
		return this.update(Wrappers.<FormConfig>lambdaUpdate().eq(BasicEntity::getId,formConfig.getId()).set(FormConfig::getIsReadonly,formConfig.getIsReadonly()));
	}

	@Override
	public Boolean changeNull(FormConfigDTO formConfig) {
		// This is the same pattern, setting only isNull.
		return this.update(Wrappers.<FormConfig>lambdaUpdate().eq(BasicEntity::getId,formConfig.getId()).set(FormConfig::getIsNull,formConfig.getIsNull()));
	}

	@Override
	public List<FormConfigVO> getConfigListByType(String formType) {
		// The tenant argument is fixed to null.
		return baseMapper.getConfigListByType(formType,null);
	}
}
