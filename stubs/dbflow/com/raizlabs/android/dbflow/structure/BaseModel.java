// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Base of the stored models; it has no fields, so Gson and Parcelable see only the model's own.
 */
public class BaseModel {

    /**
     * Updates the row with this model's primary key when the adapter finds one, else inserts.
     */
    @SuppressWarnings("unchecked")
    public void save() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        DatabaseWrapper wrapper = adapter.getDatabaseDefinition().getWritableDatabase();
        // Unlike DBFlow, nothing is inserted when the update changes no row, and the insert id is
        // not set on an autoincrement key.
        if (adapter.exists(this, wrapper)) {
            try (DatabaseStatement statement = wrapper.compileStatement(adapter.getUpdateStatementQuery())) {
                adapter.bindToUpdateStatement(statement, this);
                statement.executeUpdateDelete();
            }
        } else {
            try (DatabaseStatement statement = wrapper.compileStatement(adapter.getCompiledStatementQuery())) {
                adapter.bindToInsertStatement(statement, this, 0);
                statement.executeInsert();
            }
        }
    }

    /**
     * Deletes the row with this model's primary key.
     */
    @SuppressWarnings("unchecked")
    public void delete() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        DatabaseWrapper wrapper = adapter.getDatabaseDefinition().getWritableDatabase();
        try (DatabaseStatement statement = wrapper.compileStatement(adapter.getDeleteStatementQuery())) {
            adapter.bindToDeleteStatement(statement, this);
            statement.executeUpdateDelete();
        }
    }
}
