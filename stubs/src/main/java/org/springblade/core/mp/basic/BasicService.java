/*
 * Stand-in for the BasicService of the platform's blade-core-mybatis variant:
 * the served BaseService under the variant's name.
 */
package org.springblade.core.mp.basic;

import org.springblade.core.mp.base.BaseService;

/**
 * 基础业务接口
 */
public interface BasicService<T> extends BaseService<T> {
}
