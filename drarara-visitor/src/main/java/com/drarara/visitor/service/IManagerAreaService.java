/*
 * Declares a service over ManagerArea rows that adds nothing to the inherited IService operations.
 */
package com.drarara.visitor.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.visitor.entity.ManagerArea;

public interface IManagerAreaService extends IService<ManagerArea> {
}
