// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.sql.language;

/**
 * The SELECT part of a query; from() names the model whose table is read.
 */
public class Select {
    private final String columns;
    private boolean distinct;

    Select(String columns) {
        this.columns = columns;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        return "SELECT " + (distinct ? "DISTINCT " : "") + columns;
    }

    boolean isCount() {
        return columns.startsWith("COUNT");
    }
}
