#!/usr/bin/env bash
# Installs and starts MariaDB where it is missing or stopped, lets root@localhost log in over TCP
# with the password of Main's URL, and loads db/store_db.sql. Safe to run again. Needs root.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start

password=$(sed -n 's/.*password=\([^&]*\)&.*/\1/p' src/main/java/Main.java)
mariadb -u root -e "ALTER USER root@localhost IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('$password')"
mariadb -u root < db/store_db.sql
