/*
 * Stand-in for the blade-system service's parameter cache: reads the blade_param table of this database.
 */
package org.springblade.system.cache;

/**
 * 参数缓存（直接查库）
 */
public class ParamCache {

	/**
	 * 参数值，不存在时为 null
	 */
	public static String getValue(String paramKey) {
		return SysCache.getParamByKey(paramKey);
	}

}
