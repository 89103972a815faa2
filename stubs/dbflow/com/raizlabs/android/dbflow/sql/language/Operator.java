// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A single comparison of a column against a value, made by Property.eq / notEq.
 */
public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final String operation;
    private final T value;

    public Operator(String columnName, String operation, T value) {
        this.columnName = columnName;
        this.operation = operation;
        this.value = value;
    }

    /**
     * The value is bound as a ? parameter (as text; SQLite converts it to the column's numeric
     * affinity when compared). A null value is written as SQL NULL, which, like a bound NULL,
     * matches no row.
     */
    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        // Bound as ? here; DBFlow writes values into the SQL as escaped literals.
        query.append(columnName).append(operation);
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(String.valueOf(value));
        }
    }
}
