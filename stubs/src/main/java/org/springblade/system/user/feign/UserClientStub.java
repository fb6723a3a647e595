/*
 * Stand-in for the blade-user service behind IUserClient: reads and writes the blade_user table
 * of this database with JdbcTemplate.
 */
package org.springblade.system.user.feign;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.user.entity.User;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.util.DigestUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户接口实现（直接读写库）
 */
@Component
public class UserClientStub implements IUserClient {

	private static final String DEFAULT_TENANT = "000000";

	private final JdbcTemplate jdbcTemplate;

	public UserClientStub(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public R<User> userInfoById(Long userId) {
		List<User> users = jdbcTemplate.query(
			"select id, tenant_id, account, password, name, real_name, phone, role_id, dept_id from blade_user where id = ? and is_deleted = 0",
			new BeanPropertyRowMapper<>(User.class), userId);
		return users.isEmpty() ? R.fail("未找到用户") : R.data(users.get(0));
	}

	@Override
	public R<Boolean> grant(String userIds, String roleIds) {
		List<Long> ids = Func.isBlank(userIds) ? Collections.<Long>emptyList() : Func.toLongList(userIds);
		if (ids.isEmpty()) {
			return R.fail("未找到用户");
		}
		List<Object> args = new ArrayList<>();
		args.add(roleIds);
		args.addAll(ids);
		int n = jdbcTemplate.update("update blade_user set role_id = ? where is_deleted = 0 and id in (" + marks(ids.size()) + ")", args.toArray());
		return n > 0 ? R.data(true) : R.fail("未找到用户");
	}

	@Override
	public R<Boolean> createUser(User user) {
		String tenantId = Func.isBlank(user.getTenantId()) ? DEFAULT_TENANT : user.getTenantId();
		Integer count = jdbcTemplate.queryForObject(
			"select count(*) from blade_user where tenant_id = ? and account = ? and is_deleted = 0", Integer.class, tenantId, user.getAccount());
		if (count != null && count > 0) {
			return R.fail("当前用户已存在");
		}
		Long id = user.getId() != null ? user.getId() : IdWorker.getId();
		String password = user.getPassword() == null ? null : DigestUtils.md5DigestAsHex(user.getPassword().getBytes(StandardCharsets.UTF_8));
		try {
			jdbcTemplate.update("insert into blade_user (id, tenant_id, account, password, name, real_name, phone, role_id, dept_id, is_deleted) values (?, ?, ?, ?, ?, ?, ?, ?, ?, 0)",
				id, tenantId, user.getAccount(), password, user.getName(), user.getRealName(), user.getPhone(), user.getRoleId(), user.getDeptId());
		} catch (DuplicateKeyException e) {
			// 同 id 的行已存在（例如已删除的用户）
			return R.fail("用户id已存在");
		}
		return R.data(true);
	}

	@Override
	public R<Boolean> removeUser(String userIds) {
		List<Long> ids = Func.isBlank(userIds) ? Collections.<Long>emptyList() : Func.toLongList(userIds);
		if (ids.isEmpty()) {
			return R.fail("未找到用户");
		}
		int n = jdbcTemplate.update("update blade_user set is_deleted = 1 where is_deleted = 0 and id in (" + marks(ids.size()) + ")", ids.toArray());
		return n > 0 ? R.data(true) : R.fail("未找到用户");
	}

	private static String marks(int size) {
		return String.join(",", Collections.nCopies(size, "?"));
	}

}
