// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the open databases and finds the adapter of a model class.
 */
public class FlowManager {
    private static final List<DatabaseDefinition> databases = new ArrayList<>();
    private static final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    /**
     * Closes whatever an earlier init opened, then creates each holder anew and opens its
     * databases for the config's context. Calling it again (e.g. for each new Application in
     * tests) starts over from a clean state.
     */
    public static synchronized void init(FlowConfig flowConfig) {
        for (DatabaseDefinition database : databases) {
            database.close();
        }
        databases.clear();
        modelAdapters.clear();
        for (Class<? extends DatabaseHolder> holderClass : flowConfig.getDatabaseHolders()) {
            DatabaseHolder holder;
            try {
                holder = holderClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
            }
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                for (ModelAdapter<?> modelAdapter : database.getModelAdapters()) {
                    modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
                }
                database.open(flowConfig.getContext());
                databases.add(database);
            }
        }
    }

    /**
     * The adapter registered for the model class by the last init.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> modelAdapter = (ModelAdapter<T>) modelAdapters.get(modelClass);
        // Throws IllegalArgumentException here; DBFlow throws its own InvalidDBConfiguration for
        // an unregistered class.
        if (modelAdapter == null) {
            throw new IllegalArgumentException(modelClass.getName() + " has no table; was FlowManager.init called?");
        }
        return modelAdapter;
    }
}
