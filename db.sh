#!/bin/bash
# Instala lo que falta, arranca MariaDB y carga la base de datos sniffer; se puede repetir.
set -e
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq && apt-get install -y -qq mariadb-server libpcap0.8 openjdk-17-jdk-headless maven >/dev/null
service mariadb start
mariadb -e "ALTER USER 'root'@'localhost' IDENTIFIED VIA mysql_native_password USING PASSWORD('DB_PASSWORD') OR unix_socket"
mariadb < "$(dirname "$0")/src/main/resources/sniffer.sql"
