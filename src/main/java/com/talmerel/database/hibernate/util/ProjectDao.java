package com.talmerel.database.hibernate.util;

import com.talmerel.database.hibernate.pojos.Project;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads projects, their scans and the scans' settings.
 */
public class ProjectDao {

	public static boolean scanExists(String projectName, String scanName) {
		return !MasterDao.getInstance().query("SELECT name FROM scans WHERE project = ? AND name = ?", projectName, scanName).isEmpty();
	}

	/**
	 * Null for an unknown project.
	 */
	public static Project getProject(String projectName) {
		List<String[]> rows = MasterDao.getInstance().query(
				"SELECT base_path, description, dashboard_name FROM projects WHERE name = ?", projectName);
		return rows.isEmpty() ? null : new Project(rows.get(0)[0], rows.get(0)[1], rows.get(0)[2]);
	}

	/**
	 * The scan's stored settings by name; empty for an unknown scan.
	 */
	public static Map<String, String> getScanSettings(String projectName, String scanName) {
		Map<String, String> settings = new HashMap<String, String>();
		for (String[] row : MasterDao.getInstance().query(
				"SELECT setting, setting_value FROM scan_settings WHERE project = ? AND scan = ?", projectName, scanName))
			settings.put(row[0], row[1]);
		return settings;
	}
}
