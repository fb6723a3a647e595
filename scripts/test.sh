#!/usr/bin/env bash
# 构建并运行全部测试：先准备 MariaDB 与测试库 drarara_visitor_test（每次清空重建）。
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
mysql -uroot -e "DROP DATABASE IF EXISTS drarara_visitor_test; CREATE DATABASE drarara_visitor_test DEFAULT CHARSET utf8mb4;"
mvn -B -ntp install "$@"
