/*
 * Spring service that exposes MyBatis-Plus generic CRUD for ManagerArea rows, which link a user id
 * to area or gate ids. It adds no logic of its own.
 */
package com.drarara.visitor.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.visitor.entity.ManagerArea;
import com.drarara.visitor.mapper.ManagerAreaMapper;
import com.drarara.visitor.service.IManagerAreaService;

import org.springframework.stereotype.Service;

@Service
public class ManagerAreaServiceImpl extends ServiceImpl<ManagerAreaMapper, ManagerArea> implements IManagerAreaService {
}
