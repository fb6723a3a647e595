/*
 * Stand-in for the basedata service's Feign client of areas (a plain interface; AreasClientStub
 * answers from the base_areas table of this database).
 */
package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;

import java.util.List;

/**
 * 区域接口
 */
public interface IAreasClient {

	/**
	 * 区域全称：从根区域到该区域的名称以 "/" 连接，不存在时失败
	 */
	R<String> getAreasName(Long areaId);

	/**
	 * 各区域自身名称，按给定顺序以 "," 连接
	 */
	R<String> getAreasNameByIds(List<Long> areaIds);

}
