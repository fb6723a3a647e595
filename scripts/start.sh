#!/usr/bin/env bash
# 启动访客服务（含替身服务）：准备 MariaDB 与库 drarara_visitor，未构建时先构建，然后运行。
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/db.sh
[ -f drarara-visitor/target/drarara-visitor.jar ] || mvn -B -q install -DskipTests
exec java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.lang.reflect=ALL-UNNAMED -jar drarara-visitor/target/drarara-visitor.jar "$@"
