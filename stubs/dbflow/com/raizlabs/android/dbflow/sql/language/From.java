// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The rest of a SELECT on one model's table: conditions, ordering and running it.
 */
public class From<T> {
    private final Select select;
    private final ModelAdapter<T> adapter;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private String orderBy;

    From(Select select, Class<T> table) {
        this.select = select;
        this.adapter = FlowManager.getModelAdapter(table);
    }

    /**
     * Adds conditions; all conditions of the query are joined with AND.
     */
    public From<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.add(condition);
        }
        // Returns this same From, so further where() and orderBy() calls add to one builder; in
        // DBFlow, From.where returns a separate Where object instead.
        return this;
    }

    public From<T> orderBy(IProperty property, boolean ascending) {
        // A later orderBy() call replaces the earlier ordering, whereas DBFlow's Where keeps every
        // orderBy call and sorts by each in turn.
        orderBy = property.getName() + (ascending ? " ASC" : " DESC");
        return this;
    }

    public List<T> queryList() {
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase(), "")) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * The first row, or null when none matches.
     */
    public T querySingle() {
        try (FlowCursor cursor = query(adapter.getDatabaseDefinition().getWritableDatabase(), " LIMIT 1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /**
     * For selectCountOf, whether the count is above 0; otherwise whether any row matches.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = query(wrapper, "")) {
            return cursor.moveToFirst() && (!select.isCount() || cursor.getLong(0) > 0);
        }
    }

    public boolean hasData() {
        return hasData(adapter.getDatabaseDefinition().getWritableDatabase());
    }

    private FlowCursor query(DatabaseWrapper wrapper, String suffix) {
        StringBuilder query = new StringBuilder(select.getQuery())
                .append(" FROM ").append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        for (int i = 0; i < conditions.size(); i++) {
            query.append(i == 0 ? " WHERE " : " AND ");
            conditions.get(i).appendConditionToQuery(query, args);
        }
        if (orderBy != null) {
            query.append(" ORDER BY ").append(orderBy);
        }
        query.append(suffix);
        return wrapper.rawQuery(query.toString(), args.toArray(new String[0]));
    }
}
