/*
 * Stand-in for the blade-system service's SysCache: reads the blade_param and blade_role
 * tables of this database live on each call (no caching).
 */
package org.springblade.system.cache;

import org.springblade.core.tool.utils.SpringUtil;
import org.springframework.jdbc.core.JdbcTemplate;

import java.util.List;

/**
 * 系统缓存（直接查库）
 */
public class SysCache {

	/**
	 * 参数值，不存在时为 null
	 */
	public static String getParamByKey(String paramKey) {
		List<String> values = jdbc().queryForList(
			"select param_value from blade_param where param_key = ? and is_deleted = 0", String.class, paramKey);
		return values.isEmpty() ? null : values.get(0);
	}

	/**
	 * 角色别名对应的角色id，不存在时为 null
	 */
	public static String getRoleIdByAlias(String roleAlias) {
		List<Long> ids = jdbc().queryForList(
			"select id from blade_role where role_alias = ? and is_deleted = 0 order by id", Long.class, roleAlias);
		return ids.isEmpty() ? null : String.valueOf(ids.get(0));
	}

	private static JdbcTemplate jdbc() {
		return SpringUtil.getBean(JdbcTemplate.class);
	}

}
