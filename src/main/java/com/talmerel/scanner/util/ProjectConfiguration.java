/*
 * Holds one project's settings, read from the database through the project DAOs when constructed,
 * plus a per-name cache of scan configurations. getScan fills the cache from the database on first
 * request and can fall back to an empty configuration that is never cached, while changeScanName
 * re-keys cached entries.
 */
package com.talmerel.scanner.util;

import com.talmerel.database.hibernate.pojos.Project;
import com.talmerel.database.hibernate.util.MasterDao;
import com.talmerel.database.hibernate.util.ProjectDao;

import java.util.HashMap;
import java.util.Map;

public class ProjectConfiguration {
    private String projectName = null;
    private String projectDescription = null;
    private String projectDashname = null;
    private String basePath = null;

    private Map<String, ScanConfiguration> scanMap = new HashMap<String, ScanConfiguration>();

    public ProjectConfiguration( String inProjectName ) {
        projectName = inProjectName;
        loadConfig();
    }

    /**
     * Does nothing unless oldName is cached; otherwise sc is stored under newName, replacing any
     * entry already held there, and the old key is dropped.
     */
    public void changeScanName( String oldName, String newName, ScanConfiguration sc ) {
        if( !scanMap.containsKey( oldName ) ) {
            return;
        }
        scanMap.remove( oldName );
        scanMap.put( newName, sc );
    }

    /**
     * With doGetEmpty false, a stored scan is cached and returned whether valid or not, and an
     * absent one gives null. With doGetEmpty true, only a valid stored scan is cached; an invalid
     * one is converted to an empty configuration and an absent one is built from scanName, and
     * neither is cached, so the database is asked again on the next call.
     */
    public ScanConfiguration getScan( String scanName, boolean doGetEmpty ) {
        if( scanMap.containsKey( scanName ) ) {
            return scanMap.get( scanName );
        }
        
        ScanConfiguration sc = null;
        if( ProjectDao.scanExists( projectName, scanName ) ) {
            sc = new ScanConfiguration( projectName, scanName );
        }
        if( sc == null && !doGetEmpty ) {
            return null;
        }
        if( sc != null && ( sc.isValid() || !doGetEmpty ) ) {
            scanMap.put( scanName, sc );
            return sc;
        }
        if( sc != null ) {
            sc = GyzrConfig.getInstance().getEmptyScanConfiguration( sc );
        }
        else {
            sc = ScanConfiguration.getEmptyScanConfiguration( scanName, null );
        }
        return sc;
    }

    public void loadConfig() {
        if( projectName == null || projectName.trim().length() == 0 ) {
            return;
        }
        Project project = null;
        // If the project is absent, basePath becomes the user's home directory while description
        // and dashboard name keep their current values.
        if( MasterDao.getInstance().projectExists( projectName ) ) {
            project = ProjectDao.getProject( projectName );
        }
        if( project != null ) {
            basePath = project.getBasePath();
            projectDescription = project.getDescription();
            projectDashname = project.getDashboardName();
        }
        else {
            // set some defaults
            basePath = System.getProperty( "user.home" );
        }
    }

    public String getProjectName() {
        return projectName;
    }

    /**
     * Does not call loadConfig, so the other fields still hold the values loaded for the previous
     * name.
     */
    public void setProjectName( String projectName ) {
        this.projectName = projectName;
    }

    public String getProjectDescription() {
        return projectDescription;
    }

    public void setProjectDescription( String projectDescription ) {
        this.projectDescription = projectDescription;
    }

    public String getProjectDashboardName() {
        return projectDashname;
    }

    public void setProjectDashboardName( String projectDashname ) {
        this.projectDashname = projectDashname;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath( String basePath ) {
        this.basePath = basePath;
    }
}
