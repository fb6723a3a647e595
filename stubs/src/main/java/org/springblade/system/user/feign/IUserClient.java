/*
 * Stand-in for the blade-user service's Feign client (a plain interface; UserClientStub
 * answers from the blade_user table of this database).
 */
package org.springblade.system.user.feign;

import org.springblade.core.tool.api.R;
import org.springblade.system.user.entity.User;

/**
 * 用户接口
 */
public interface IUserClient {

	/**
	 * 用户信息，不存在时失败
	 */
	R<User> userInfoById(Long userId);

	/**
	 * 设置用户（逗号分隔）的角色
	 */
	R<Boolean> grant(String userIds, String roleIds);

	/**
	 * 新建用户
	 */
	R<Boolean> createUser(User user);

	/**
	 * 逻辑删除用户（逗号分隔）
	 */
	R<Boolean> removeUser(String userIds);

}
