/*
 * Stand-in for the TenantBasicEntity of the platform's blade-core-mybatis variant:
 * BasicEntity plus the tenant id.
 */
package org.springblade.core.mp.basic;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 带租户的基础实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TenantBasicEntity extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * 租户ID
	 */
	private String tenantId;

}
