/*
 * Stand-in for the basedata service's BaseCache: reads the blade_dict_biz and base_region tables
 * of this database live on each call (no caching).
 */
package com.drarara.basedata.cache;

import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 基础数据缓存（直接查库）
 */
public class BaseCache {

	/**
	 * 逗号分隔的字典键 -> 对应字典值，以 "," 连接（未知键跳过，空键返回 ""）
	 */
	public static String getDictSysAndBiz(String code, String keys) {
		if (keys == null || keys.trim().isEmpty()) {
			return "";
		}
		List<String> values = new ArrayList<>();
		for (String key : keys.split(",")) {
			if (key.trim().isEmpty()) {
				continue;
			}
			List<String> found = jdbc().queryForList(
				"select dict_value from blade_dict_biz where code = ? and dict_key = ? and is_deleted = 0 order by sort, id",
				String.class, code, key.trim());
			if (!found.isEmpty()) {
				values.add(found.get(0));
			}
		}
		return String.join(",", values);
	}

	/**
	 * 省市区名称，从省到该区划直接拼接（如 "浙江省杭州市西湖区"）；空或未知编码返回 null
	 */
	public static String getProvinceCityCountyName(String code) {
		if (code == null || code.trim().isEmpty()) {
			return null;
		}
		List<String> names = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		String current = code.trim();
		// 逐级向上找父区划，防止环
		while (current != null && seen.add(current)) {
			List<Map<String, Object>> rows = jdbc().queryForList(
				"select parent_code, name from base_region where code = ?", current);
			if (rows.isEmpty()) {
				break;
			}
			names.add((String) rows.get(0).get("name"));
			current = (String) rows.get(0).get("parent_code");
		}
		if (names.isEmpty()) {
			return null;
		}
		Collections.reverse(names);
		return String.join("", names);
	}

	private static JdbcTemplate jdbc() {
		return SpringUtil.getBean(JdbcTemplate.class);
	}

}
