/*
 * Stand-in for the basedata Excel utilities' ExcelTemplateReadListenerV1: an easyexcel read listener
 * that checks each row, splits rows into success and failed lists, and saves the successful ones at the end.
 */
package com.drarara.basedata.excel.listener;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 导入模板读取监听器
 */
@Slf4j
public abstract class ExcelTemplateReadListenerV1<T extends ExcelTemplate> extends AnalysisEventListener<T> {

	/**
	 * 导入人
	 */
	protected BladeUser user;

	private final List<T> successList = new ArrayList<>();

	private final List<T> failList = new ArrayList<>();

	public ExcelTemplateReadListenerV1(BladeUser user) {
		this.user = user;
	}

	/**
	 * 校验一行，通过返回 true（不通过时用 setErrorMessage 记录原因）
	 */
	public abstract boolean verifyHandler(T entity);

	/**
	 * 保存校验通过的行
	 */
	public abstract boolean saveDataBase(List<T> successList, BladeUser user);

	/**
	 * 初始化（由子类在构造后调用）
	 */
	public abstract void afterInit();

	/**
	 * 导入结束
	 */
	public abstract void importEnd();

	/**
	 * 缓存键前缀
	 */
	public abstract String getRedisKeyPrefix();

	/**
	 * 追加错误信息，已有时以 "；" 分隔
	 */
	public void setErrorMessage(T entity, String message) {
		String old = entity.getErrorMessage();
		entity.setErrorMessage(old == null || old.isEmpty() ? message : old + "；" + message);
	}

	@Override
	public void invoke(T data, AnalysisContext context) {
		// 重新导入的错误文件带有旧的错误信息，先清空
		data.setErrorMessage(null);
		if (verifyHandler(data)) {
			successList.add(data);
		} else {
			failList.add(data);
		}
	}

	@Override
	public void doAfterAllAnalysed(AnalysisContext context) {
		if (!successList.isEmpty()) {
			boolean saved;
			try {
				saved = saveDataBase(successList, user);
			} catch (Exception e) {
				log.error("导入保存失败", e);
				saved = false;
			}
			if (!saved) {
				for (T row : successList) {
					setErrorMessage(row, "保存失败");
				}
				failList.addAll(successList);
				successList.clear();
			}
		}
		importEnd();
	}

	public BladeUser getUser() {
		return user;
	}

	public List<T> getSuccessList() {
		return successList;
	}

	public List<T> getFailList() {
		return failList;
	}

}
