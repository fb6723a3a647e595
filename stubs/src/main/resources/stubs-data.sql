-- Seed rows of the stand-in tables (blade-system, blade-user, basedata); INSERT IGNORE, so running it again changes nothing.
INSERT IGNORE INTO blade_param (id, param_key, param_value, is_deleted) VALUES
  (1, 'GATE_EXAMINE_SWITCH', '1', 0),
  (2, 'REGION_EXAMINE_SWITCH', '1', 0),
  (3, 'AUTHORIZATION_TIME', '08:00-18:00', 0),
  (4, 'VISIT_MANAGER_ROLE', '1003', 0),
  (5, 'VISITOR_DEPT_ID', '1100', 0);

INSERT IGNORE INTO blade_role (id, role_alias, role_name, is_deleted) VALUES
  (1000, 'administrator', '管理员', 0),
  (1001, 'visitor', '访客', 0),
  (1002, 'respondent', '受访人', 0),
  (1003, 'visitor_manager', '访客管理员', 0);

INSERT IGNORE INTO blade_dict_biz (id, parent_id, code, dict_key, dict_value, sort, is_deleted) VALUES
  (100, 0, 'personnel_type', '-1', '人员类型', 0, 0),
  (101, 100, 'personnel_type', '1', '家属', 1, 0),
  (102, 100, 'personnel_type', '2', '其他', 2, 0),
  (103, 100, 'personnel_type', '3', '临时', 3, 0),
  (200, 0, 'campus_gate', '-1', '校门', 0, 0),
  (201, 200, 'campus_gate', '1', '东门', 1, 0),
  (202, 200, 'campus_gate', '2', '西门', 2, 0),
  (203, 200, 'campus_gate', '3', '南门', 3, 0);

-- password: md5 of 123456
INSERT IGNORE INTO blade_user (id, tenant_id, account, password, name, real_name, phone, role_id, dept_id, is_deleted) VALUES
  (1, '000000', 'admin', 'e10adc3949ba59abbe56e057f20f883e', '管理员', '管理员', NULL, '1000', NULL, 0),
  (2001, '000000', 't2001', 'e10adc3949ba59abbe56e057f20f883e', '张老师', '张老师', NULL, '1002', NULL, 0),
  (2002, '000000', 't2002', 'e10adc3949ba59abbe56e057f20f883e', '李老师', '李老师', NULL, '1002', NULL, 0),
  (2003, '000000', 't2003', 'e10adc3949ba59abbe56e057f20f883e', '王老师', '王老师', NULL, '1002', NULL, 0);

INSERT IGNORE INTO base_areas (id, parent_id, area_name, is_deleted) VALUES
  (1, 0, '校本部', 0),
  (11, 1, '图书馆', 0),
  (12, 1, '实验楼', 0),
  (13, 1, '体育馆', 0);

INSERT IGNORE INTO base_teacher_student (id, no, name, phone, is_deleted) VALUES
  (2001, 'T2001', '张老师', '13800000001', 0),
  (2002, 'T2002', '李老师', '13800000002', 0),
  (2003, 'T2003', '王老师', '13800000003', 0);

INSERT IGNORE INTO base_region (code, parent_code, name) VALUES
  ('330000', '00', '浙江省'),
  ('330100', '330000', '杭州市'),
  ('330106', '330100', '西湖区');
