/*
 * Checks rows read from a visitor-info Excel template and passes the successful rows to the
 * visitor service to be stored. The constructor loads the personnel_type dictionary before any row
 * is checked.
 */
package com.drarara.visitor.excel.listener;

import cn.hutool.core.lang.Validator;
import cn.hutool.core.util.IdcardUtil;
import cn.hutool.core.util.StrUtil;

import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.visitor.excel.template.VisitorInfoTemplate;
import com.drarara.visitor.service.IVisitorInfoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springblade.core.secure.BladeUser;
import org.springblade.system.cache.DictBizCache;

public class VisitorInfoTemplateReadListener extends ExcelTemplateReadListenerV1<VisitorInfoTemplate> {

	private IVisitorInfoService visitorInfoService;

	/**
	 * Replaced in afterInit by the dictionary map keyed by dictionary value; personnelType is
	 * tested against its keys.
	 */
	private Map<String, String> typeMap = new HashMap<>();

	public VisitorInfoTemplateReadListener(BladeUser user, IVisitorInfoService visitorInfoService) {
		super(user);
		this.visitorInfoService = visitorInfoService;
		// Runs last, after the service is set, so typeMap is filled before verifyHandler runs.
		afterInit();
	}

	public String getRedisKeyPrefix() {
		// Including the user id keeps Redis keys separate for each user.
		return "visitor:visitor:" + user.getUserId();
	}

	public void afterInit() {
		typeMap = DictBizCache.getValueKeyMap("personnel_type");
	}

	public void importEnd() {

	}

	public boolean saveDataBase(List<VisitorInfoTemplate> successList, BladeUser user) {
		return visitorInfoService.importExcel(successList, user);
	}

	/**
	 * Every rule is checked even after one fails, so a row gets an error message for each rule it
	 * breaks.
	 */
	@Override
	public boolean verifyHandler(VisitorInfoTemplate entity) {
		boolean isSuccess = true;
		if (StrUtil.isBlank(entity.getVisitorName())) {
			setErrorMessage(entity, "[姓名]不能为空");
			isSuccess = false;
		}
		if (StrUtil.isBlank(entity.getCertificateNumber())) {
			setErrorMessage(entity, "[身份证号]不能为空");
			isSuccess = false;
		}
		// A blank number gets only the empty-field message, never the format message too.
		if (StrUtil.isNotBlank(entity.getCertificateNumber()) && !IdcardUtil.isValidCard(entity.getCertificateNumber())) {
			setErrorMessage(entity, "[身份证号]验证不通过");
			isSuccess = false;
		}
		// The phone is optional: a blank phone passes, but a filled one must be a valid mobile
		// number.
		if (StrUtil.isNotBlank(entity.getVisitorPhone()) && !Validator.isMobile(entity.getVisitorPhone())) {
			setErrorMessage(entity, "[联系方式]验证不通过");
			isSuccess = false;
		}
		// The personnel type is optional, but a filled one must appear in the dictionary.
		if (StrUtil.isNotBlank(entity.getPersonnelType()) && !typeMap.containsKey(entity.getPersonnelType())) {
			setErrorMessage(entity, "[人员类型]验证不通过");
			isSuccess = false;
		}
		return isSuccess;
	}
}
