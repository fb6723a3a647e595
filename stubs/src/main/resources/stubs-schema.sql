-- Stand-in tables for the platform's other services (blade-system, blade-user, basedata, face platform), in this database.
CREATE TABLE IF NOT EXISTS blade_param (
  id bigint NOT NULL PRIMARY KEY,
  param_key varchar(255) NOT NULL UNIQUE,
  param_value varchar(255) NULL,
  is_deleted int NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS blade_role (
  id bigint NOT NULL PRIMARY KEY,
  role_alias varchar(255) NULL,
  role_name varchar(255) NULL,
  is_deleted int NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS blade_dict_biz (
  id bigint NOT NULL PRIMARY KEY,
  parent_id bigint NULL DEFAULT 0,
  code varchar(255) NULL,
  dict_key varchar(255) NULL,
  dict_value varchar(255) NULL,
  sort int NULL,
  is_deleted int NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS blade_user (
  id bigint NOT NULL PRIMARY KEY,
  tenant_id varchar(12) NULL DEFAULT '000000',
  account varchar(255) NULL,
  password varchar(255) NULL,
  name varchar(255) NULL,
  real_name varchar(255) NULL,
  phone varchar(255) NULL,
  role_id varchar(1000) NULL,
  dept_id varchar(1000) NULL,
  is_deleted int NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_areas (
  id bigint NOT NULL PRIMARY KEY,
  parent_id bigint NULL DEFAULT 0,
  area_name varchar(255) NULL,
  is_deleted int NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_teacher_student (
  id bigint NOT NULL PRIMARY KEY,
  no varchar(255) NULL,
  name varchar(255) NULL,
  phone varchar(255) NULL,
  is_deleted int NOT NULL DEFAULT 0
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS base_region (
  code varchar(12) NOT NULL PRIMARY KEY,
  parent_code varchar(12) NULL,
  name varchar(255) NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS stub_face_call (
  id bigint NOT NULL AUTO_INCREMENT PRIMARY KEY,
  photo varchar(1000) NULL,
  name varchar(255) NULL,
  certificate_number varchar(255) NULL,
  start_time varchar(255) NULL,
  end_time varchar(255) NULL,
  phone varchar(255) NULL,
  respondent_name varchar(255) NULL,
  respondent_no varchar(255) NULL,
  places text NULL,
  success int NULL,
  create_time datetime NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
