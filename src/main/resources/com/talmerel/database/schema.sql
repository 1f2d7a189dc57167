CREATE TABLE IF NOT EXISTS projects (
    name VARCHAR(255) PRIMARY KEY,
    base_path VARCHAR(4096),
    description VARCHAR(4096),
    dashboard_name VARCHAR(255)
);
CREATE TABLE IF NOT EXISTS scans (
    project VARCHAR(255) NOT NULL,
    name VARCHAR(255) NOT NULL,
    PRIMARY KEY (project, name)
);
CREATE TABLE IF NOT EXISTS scan_settings (
    project VARCHAR(255) NOT NULL,
    scan VARCHAR(255) NOT NULL,
    setting VARCHAR(255) NOT NULL,
    setting_value VARCHAR(4096),
    PRIMARY KEY (project, scan, setting)
);
CREATE TABLE IF NOT EXISTS config_values (
    config_key VARCHAR(255) PRIMARY KEY,
    config_value VARCHAR(4096)
);
