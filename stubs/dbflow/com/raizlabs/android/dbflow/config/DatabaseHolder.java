// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an app's databases. Subclasses need a public no-argument constructor that registers each
 * database with addDatabaseDefinition; FlowManager.init creates a new instance every time.
 */
public abstract class DatabaseHolder {
    private final List<DatabaseDefinition> databaseDefinitions = new ArrayList<>();

    protected void addDatabaseDefinition(DatabaseDefinition databaseDefinition) {
        databaseDefinitions.add(databaseDefinition);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return databaseDefinitions;
    }
}
