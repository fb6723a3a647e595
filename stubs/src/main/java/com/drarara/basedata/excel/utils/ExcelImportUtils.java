/*
 * Stand-in for the basedata Excel utilities' ExcelImportUtils: reads an uploaded workbook with easyexcel
 * and keeps each user's failed rows in memory for the error export.
 */
package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.tool.api.R;
import org.springframework.web.multipart.MultipartFile;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Excel 导入工具
 */
@Slf4j
public class ExcelImportUtils {

	/**
	 * 失败行：模板类名 + 用户id -> 最近一次导入的失败行
	 */
	static final Map<String, List<?>> FAIL_STORE = new ConcurrentHashMap<>();

	/**
	 * 读取第一个 sheet，返回成功/失败条数
	 */
	@SuppressWarnings("rawtypes")
	public static <T extends ExcelTemplate> R importExcel(MultipartFile file, ExcelTemplateReadListenerV1<T> listener, T template) {
		if (file == null || file.isEmpty()) {
			return R.fail("导入失败：文件为空");
		}
		try (InputStream in = file.getInputStream()) {
			EasyExcel.read(in, template.getClass(), listener).sheet(0).doRead();
		} catch (Exception e) {
			log.error("导入失败", e);
			return R.fail("导入失败：" + e.getMessage());
		}
		List<T> failList = listener.getFailList();
		if (listener.getUser() != null && listener.getUser().getUserId() != null) {
			String key = storeKey(template.getClass(), listener.getUser().getUserId());
			if (failList.isEmpty()) {
				FAIL_STORE.remove(key);
			} else {
				FAIL_STORE.put(key, new ArrayList<>(failList));
			}
		}
		int successCount = listener.getSuccessList().size();
		int failCount = failList.size();
		Map<String, Object> map = new HashMap<>(4);
		map.put("successCount", successCount);
		map.put("failCount", failCount);
		map.put("msg", "导入完成：成功" + successCount + "条，失败" + failCount + "条");
		return R.data(map);
	}

	static String storeKey(Class<?> templateClass, Long userId) {
		return templateClass.getName() + ":" + userId;
	}

}
