/*
 * Stand-in for the blade-system service behind IDictBizClient: reads the blade_dict_biz table
 * of this database with JdbcTemplate.
 */
package org.springblade.system.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.entity.DictBiz;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import java.util.List;

/**
 * 业务字典接口实现（直接查库）
 */
@Component
public class DictBizClientStub implements IDictBizClient {

	private final JdbcTemplate jdbcTemplate;

	public DictBizClientStub(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public R<List<DictBiz>> getList(String code) {
		List<DictBiz> list = jdbcTemplate.query(
			"select id, parent_id, code, dict_key, dict_value, sort from blade_dict_biz where code = ? and is_deleted = 0 order by sort, id",
			new BeanPropertyRowMapper<>(DictBiz.class), code);
		return R.data(list);
	}

}
