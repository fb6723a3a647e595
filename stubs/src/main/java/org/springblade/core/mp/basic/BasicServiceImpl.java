/*
 * Stand-in for the BasicServiceImpl of the platform's blade-core-mybatis variant:
 * the served BaseServiceImpl (it stamps the user on save/update and has deleteLogic) for BasicEntity.
 */
package org.springblade.core.mp.basic;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import org.springblade.core.mp.base.BaseServiceImpl;

/**
 * 基础业务实现
 */
public class BasicServiceImpl<M extends BaseMapper<T>, T extends BasicEntity> extends BaseServiceImpl<M, T> implements BasicService<T> {
}
