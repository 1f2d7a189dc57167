/*
 * execute runs one parameterized update after making sure the schema exists; scanSetting builds on
 * it to store one row of scan_settings.
 */
package com.talmerel;

import com.talmerel.database.hibernate.util.MasterDao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

/**
 * Writes rows into the tests' in-memory database (surefire sets talmerel.db.url).
 */
public class TestDatabase {

	public static void execute(String sql, String... params) throws Exception {
		// Without this call the update could run against tables that have not been created yet.
		MasterDao.getInstance().projectExists(""); // creates the schema
		try (Connection c = DriverManager.getConnection(System.getProperty("talmerel.db.url"), "sa", "");
				PreparedStatement ps = c.prepareStatement(sql)) {
			// Every parameter is bound as a string, at JDBC's 1-based positions.
			for (int i = 0; i < params.length; i++)
				ps.setString(i + 1, params[i]);
			ps.executeUpdate();
		}
	}

	public static void scanSetting(String project, String scan, String setting, String value) throws Exception {
		execute("MERGE INTO scan_settings VALUES (?, ?, ?, ?)", project, scan, setting, value);
	}
}
