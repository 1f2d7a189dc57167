/*
 * Holds one projects row as ProjectDao.getProject reads it, with columns base_path, description
 * and dashboard_name in that order; all fields are final, so a changed project needs a new
 * instance.
 */
package com.talmerel.database.hibernate.pojos;

/**
 * A project as the projects table stores it.
 */
public class Project {
	private final String basePath;
	private final String description;
	private final String dashboardName;

	public Project(String basePath, String description, String dashboardName) {
		this.basePath = basePath;
		this.description = description;
		this.dashboardName = dashboardName;
	}

	public String getBasePath() { return basePath; }
	public String getDescription() { return description; }
	public String getDashboardName() { return dashboardName; }
}
