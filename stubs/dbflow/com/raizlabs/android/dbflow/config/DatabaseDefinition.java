// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * One SQLite database file ("name.db") and the adapters of its tables. Subclasses register their
 * adapters in the constructor with addModelAdapter; FlowManager.init opens the database.
 */
public abstract class DatabaseDefinition {
    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper database;

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter<?> modelAdapter) {
        modelAdapters.add(modelAdapter);
    }

    public List<ModelAdapter<?>> getModelAdapters() {
        return modelAdapters;
    }

    /**
     * The open database; available once FlowManager.init has run.
     */
    public DatabaseWrapper getWritableDatabase() {
        return database;
    }

    /**
     * Opens the database for the context. Every open runs each adapter's getCreationQuery
     * (CREATE TABLE IF NOT EXISTS), so a missing table is created whatever the stored version.
     */
    void open(Context context) {
        helper = new SQLiteOpenHelper(context, getDatabaseName() + ".db", null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            // Empty in this stub, so no migration runs on a version change, unlike DBFlow, which
            // runs the database's migrations here.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                for (ModelAdapter<?> modelAdapter : modelAdapters) {
                    db.execSQL(modelAdapter.getCreationQuery());
                }
            }
        };
        database = new DatabaseWrapper(helper.getWritableDatabase());
    }

    void close() {
        helper.close();
    }
}
