/*
 * Stand-in for the basedata service behind IAreasClient: reads the base_areas table of this
 * database with JdbcTemplate.
 */
package com.drarara.basedata.feign;

import org.springblade.core.tool.api.R;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 区域接口实现（直接查库）
 */
@Component
public class AreasClientStub implements IAreasClient {

	private final JdbcTemplate jdbcTemplate;

	public AreasClientStub(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public R<String> getAreasName(Long areaId) {
		List<String> names = new ArrayList<>();
		Set<Long> seen = new HashSet<>();
		Long id = areaId;
		// 逐级向上找父区域，防止环
		while (id != null && id != 0 && seen.add(id)) {
			List<Map<String, Object>> rows = jdbcTemplate.queryForList(
				"select parent_id, area_name from base_areas where id = ? and is_deleted = 0", id);
			if (rows.isEmpty()) {
				break;
			}
			names.add((String) rows.get(0).get("area_name"));
			Object parent = rows.get(0).get("parent_id");
			id = parent == null ? null : ((Number) parent).longValue();
		}
		if (names.isEmpty()) {
			return R.fail("区域不存在");
		}
		Collections.reverse(names);
		return R.data(String.join("/", names));
	}

	@Override
	public R<String> getAreasNameByIds(List<Long> areaIds) {
		List<String> names = new ArrayList<>();
		if (areaIds != null) {
			for (Long id : areaIds) {
				List<String> found = jdbcTemplate.queryForList(
					"select area_name from base_areas where id = ? and is_deleted = 0", String.class, id);
				if (!found.isEmpty()) {
					names.add(found.get(0));
				}
			}
		}
		return R.data(String.join(",", names));
	}

}
