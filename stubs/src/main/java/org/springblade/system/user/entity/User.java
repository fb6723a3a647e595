/*
 * Stand-in for the blade-user service's User entity (a row of blade_user).
 */
package org.springblade.system.user.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户
 */
@Data
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String tenantId;
	private String account;
	private String password;
	private String name;
	private String realName;
	private String phone;
	private String roleId;
	private String deptId;

}
