/*
 * Stand-in for the blade-system service's business dictionary cache: reads the blade_dict_biz
 * table of this database live on each call.
 */
package org.springblade.system.cache;

import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 业务字典缓存（直接查库）
 */
public class DictBizCache {

	/**
	 * 某字典的 dict_value -> dict_key（含 dict_key 为 -1 的父级行），从不为 null
	 */
	public static Map<String, String> getValueKeyMap(String code) {
		Map<String, String> map = new LinkedHashMap<>();
		SpringUtil.getBean(JdbcTemplate.class).query(
			"select dict_key, dict_value from blade_dict_biz where code = ? and is_deleted = 0 order by sort, id",
			rs -> {
				map.put(rs.getString("dict_value"), rs.getString("dict_key"));
			}, code);
		return map;
	}

}
