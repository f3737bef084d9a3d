#!/usr/bin/env bash
# Installs Debian's mariadb-server when it is missing, starts it, creates the sms database and
# its user and loads the schema. Safe to run again.
set -e
cd "$(dirname "$0")"
if ! dpkg -s mariadb-server >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS sms DEFAULT CHARSET utf8mb4;
CREATE USER IF NOT EXISTS 'sms'@'localhost' IDENTIFIED BY 'sms';
GRANT ALL ON sms.* TO 'sms'@'localhost';
SQL
mariadb sms < src/main/resources/sms.sql
