package com.talmerel.database.hibernate.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The scanner's database: an embedded H2 database whose URL is the system property
 * talmerel.db.url, by default the file database .talmerel/scanner under the user's home. The
 * schema is created on connection when its tables are missing.
 */
public class MasterDao {
	private static final MasterDao INSTANCE = new MasterDao();

	public static MasterDao getInstance() {
		return INSTANCE;
	}

	Connection getConnection() throws SQLException, IOException {
		String url = System.getProperty("talmerel.db.url", "jdbc:h2:" + System.getProperty("user.home") + "/.talmerel/scanner");
		Connection connection = DriverManager.getConnection(url, "sa", "");
		try (InputStream in = MasterDao.class.getResourceAsStream("/com/talmerel/database/schema.sql");
				Statement statement = connection.createStatement()) {
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				if (!sql.isBlank())
					statement.execute(sql);
			}
		}
		return connection;
	}

	/**
	 * Runs a query with the given values as its parameters and returns each row's columns as
	 * strings.
	 */
	List<String[]> query(String sql, String... params) {
		try (Connection connection = getConnection(); PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				statement.setString(i + 1, params[i]);
			List<String[]> rows = new ArrayList<String[]>();
			try (ResultSet rs = statement.executeQuery()) {
				int columns = rs.getMetaData().getColumnCount();
				while (rs.next()) {
					String[] row = new String[columns];
					for (int i = 0; i < columns; i++)
						row[i] = rs.getString(i + 1);
					rows.add(row);
				}
			}
			return rows;
		} catch (SQLException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean projectExists(String projectName) {
		return !query("SELECT name FROM projects WHERE name = ?", projectName).isEmpty();
	}

	/**
	 * A stored value is true only when it reads "true", ignoring case; an unknown key gives dflt.
	 */
	public boolean getConfigValueBoolean(String key, boolean dflt) {
		List<String[]> rows = query("SELECT config_value FROM config_values WHERE config_key = ?", key);
		return rows.isEmpty() ? dflt : Boolean.parseBoolean(rows.get(0)[0]);
	}
}
