-- 访客服务表结构 (MariaDB)，服务启动时执行，可重复执行

CREATE TABLE IF NOT EXISTS `visitor_apply_record` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `visitor_id` bigint DEFAULT NULL COMMENT '访客Id',
  `visit_reason_type` varchar(64) DEFAULT NULL COMMENT '来访事由类型',
  `visit_reason_detail` varchar(500) DEFAULT NULL COMMENT '来访事由详情',
  `visit_area_id` varchar(1000) DEFAULT NULL COMMENT '访问区域id',
  `visit_time_start` datetime DEFAULT NULL COMMENT '访问开始时间',
  `visit_time_end` datetime DEFAULT NULL COMMENT '访问结束时间',
  `visit_campus_gate` varchar(64) DEFAULT NULL COMMENT '进出校门',
  `temperature` varchar(32) DEFAULT NULL COMMENT '当前体温',
  `respondent_id` bigint DEFAULT NULL COMMENT '受访人Id',
  `apply_type` int DEFAULT NULL COMMENT '申请类型',
  `apply_status` int DEFAULT NULL COMMENT '操作状态',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='来访申请记录表';

CREATE TABLE IF NOT EXISTS `visitor_apply_flow` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `apply_id` bigint DEFAULT NULL COMMENT '预约申请Id',
  `opt_type` varchar(64) DEFAULT NULL COMMENT '操作类别',
  `approval_opinions` varchar(500) DEFAULT NULL COMMENT '确认/审批意见',
  `apply_status` int DEFAULT NULL COMMENT '操作状态',
  `remark` varchar(500) DEFAULT NULL COMMENT '备注/失败原因',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='来访申请审批表';

CREATE TABLE IF NOT EXISTS `visitor_apply_area` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `record_id` bigint DEFAULT NULL COMMENT '记录id',
  `area_id` bigint DEFAULT NULL COMMENT '区域id',
  `examine_status` int DEFAULT NULL COMMENT '审核状态',
  `remark` varchar(500) DEFAULT NULL COMMENT '备注/失败原因',
  `examine_user` bigint DEFAULT NULL COMMENT '审核人',
  `examine_time` datetime DEFAULT NULL COMMENT '审核时间',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='来访管理访问区域关系';

CREATE TABLE IF NOT EXISTS `visitor_entourage` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `record_id` bigint DEFAULT NULL COMMENT '预约id',
  `visitor_id` bigint DEFAULT NULL COMMENT '访客Id',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='随行人员关系表';

CREATE TABLE IF NOT EXISTS `visitor_contact` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `master` bigint DEFAULT NULL COMMENT '关系人',
  `master_type` int DEFAULT NULL COMMENT '身份类型',
  `contact` bigint DEFAULT NULL COMMENT '联系人',
  `relation_type` int DEFAULT NULL COMMENT '关系类型',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='联系人关系表';

CREATE TABLE IF NOT EXISTS `visitor_visitor_info` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `name` varchar(64) DEFAULT NULL COMMENT '访客姓名',
  `phone` varchar(32) DEFAULT NULL COMMENT '联系方式',
  `certificate_type` varchar(8) DEFAULT NULL COMMENT '证件类型',
  `certificate_number` varchar(64) DEFAULT NULL COMMENT '证件号码',
  `avatar` varchar(1000) DEFAULT NULL COMMENT '访客照片',
  `avatar_check_result` varchar(8) DEFAULT NULL COMMENT '照片校验结果',
  `vehicle_plate` varchar(32) DEFAULT NULL COMMENT '车辆号牌',
  `remark` varchar(500) DEFAULT NULL COMMENT '备注',
  `dept_name` varchar(255) DEFAULT NULL COMMENT '单位信息',
  `household_place` varchar(64) DEFAULT NULL COMMENT '户口所在地',
  `now_place` varchar(64) DEFAULT NULL COMMENT '现居住地',
  `detail_place` varchar(500) DEFAULT NULL COMMENT '详细居住地址',
  `is_enable` varchar(8) DEFAULT NULL COMMENT '是否启用',
  `is_long_in_school` varchar(8) DEFAULT NULL COMMENT '是否长期在校',
  `personnel_type` varchar(8) DEFAULT NULL COMMENT '人员类型',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='访客信息表';

CREATE TABLE IF NOT EXISTS `visitor_visit_register` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `visitor_id` bigint DEFAULT NULL COMMENT '访客Id',
  `visitor_phone` varchar(32) DEFAULT NULL COMMENT '访客联系方式',
  `visit_reason_type` varchar(64) DEFAULT NULL COMMENT '来访事由类型',
  `visit_reason_detail` varchar(500) DEFAULT NULL COMMENT '来访事由详情',
  `visit_area` varchar(255) DEFAULT NULL COMMENT '访问区域',
  `register_door` varchar(255) DEFAULT NULL COMMENT '登记门禁',
  `register_time` datetime DEFAULT NULL COMMENT '登记时间',
  `register_type` varchar(8) DEFAULT NULL COMMENT '进出标记',
  `carry_goods` varchar(255) DEFAULT NULL COMMENT '携带物品',
  `vehicle_plate` varchar(32) DEFAULT NULL COMMENT '车辆号牌',
  `temperature` varchar(32) DEFAULT NULL COMMENT '当前体温',
  `register_photo` varchar(1000) DEFAULT NULL COMMENT '登记照片',
  `data_sources` varchar(8) DEFAULT NULL COMMENT '数据来源',
  `respondent_no` bigint DEFAULT NULL COMMENT '受访人学工号',
  `respondent_name` varchar(64) DEFAULT NULL COMMENT '受访人姓名',
  `respondent_phone` varchar(32) DEFAULT NULL COMMENT '受访人联系方式',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='来访登记表';

CREATE TABLE IF NOT EXISTS `visitor_form_config` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `field_name` varchar(64) DEFAULT NULL COMMENT '字段名称',
  `field_code` varchar(64) DEFAULT NULL COMMENT '字段编码',
  `field_remark` varchar(255) DEFAULT NULL COMMENT '字段说明',
  `form_type` varchar(8) DEFAULT NULL COMMENT '表单类别',
  `is_enable` varchar(8) DEFAULT NULL COMMENT '是否启用',
  `is_show` varchar(8) DEFAULT NULL COMMENT '是否显示',
  `is_readonly` varchar(8) DEFAULT NULL COMMENT '是否只读',
  `is_null` varchar(8) DEFAULT NULL COMMENT '是否必填',
  `sort` int DEFAULT NULL COMMENT '排序序号',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='访客表单配置表';

CREATE TABLE IF NOT EXISTS `visitor_manager_info` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `user_id` bigint DEFAULT NULL COMMENT '用户id',
  `user_code` varchar(64) DEFAULT NULL COMMENT '用户代码',
  `is_enable` varchar(8) DEFAULT NULL COMMENT '是否启用',
  `by1` varchar(255) DEFAULT NULL COMMENT '备注',
  `by2` varchar(255) DEFAULT NULL COMMENT '备用字段2',
  `by3` varchar(255) DEFAULT NULL COMMENT '备用字段3',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='来访审核人员信息表';

CREATE TABLE IF NOT EXISTS `visitor_manager_area` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `user_id` bigint DEFAULT NULL COMMENT '用户id',
  `area_id` bigint DEFAULT NULL COMMENT '区域id',
  `area_type` int DEFAULT NULL COMMENT '区域类型',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='审核区域关系表';

CREATE TABLE IF NOT EXISTS `visitor_black_list` (
  `id` bigint NOT NULL COMMENT '主键',
  `tenant_id` varchar(12) DEFAULT '000000' COMMENT '租户ID',
  `visitor_id` bigint DEFAULT NULL COMMENT '访客Id',
  `type` varchar(8) DEFAULT NULL COMMENT '黑名单类型',
  `time_start` date DEFAULT NULL COMMENT '开始日期',
  `time_end` date DEFAULT NULL COMMENT '结束日期',
  `is_enable` varchar(8) DEFAULT NULL COMMENT '是否启用',
  `create_user` bigint DEFAULT NULL COMMENT '创建人',
  `create_time` datetime DEFAULT NULL COMMENT '创建时间',
  `update_user` bigint DEFAULT NULL COMMENT '修改人',
  `update_time` datetime DEFAULT NULL COMMENT '修改时间',
  `status` int DEFAULT 1 COMMENT '状态',
  `is_deleted` int DEFAULT 0 COMMENT '是否已删除',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='访客黑名单';
