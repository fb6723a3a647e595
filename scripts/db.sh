#!/usr/bin/env bash
# 安装并启动 MariaDB（缺失时，Debian 软件包），创建访客库、测试库与访问账号。可重复执行。
set -euo pipefail
if ! command -v mysqld >/dev/null 2>&1 && ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mysqladmin ping >/dev/null 2>&1; then
	service mariadb start >/dev/null
	for _ in $(seq 1 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS drarara_visitor DEFAULT CHARSET utf8mb4;
CREATE DATABASE IF NOT EXISTS drarara_visitor_test DEFAULT CHARSET utf8mb4;
CREATE USER IF NOT EXISTS 'visitor'@'localhost' IDENTIFIED BY 'visitor';
CREATE USER IF NOT EXISTS 'visitor'@'127.0.0.1' IDENTIFIED BY 'visitor';
GRANT ALL PRIVILEGES ON drarara_visitor.* TO 'visitor'@'localhost', 'visitor'@'127.0.0.1';
GRANT ALL PRIVILEGES ON drarara_visitor_test.* TO 'visitor'@'localhost', 'visitor'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
