-- Tables of store_db that VatServiceNew updates: only the columns its SQL names, plus keys.
CREATE DATABASE IF NOT EXISTS store_db;
USE store_db;

CREATE TABLE IF NOT EXISTS vat_rates (
    id INT NOT NULL PRIMARY KEY,
    value INT NOT NULL
);

CREATE TABLE IF NOT EXISTS article (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    description VARCHAR(255) NULL,
    vat_rates_id INT NOT NULL
);
