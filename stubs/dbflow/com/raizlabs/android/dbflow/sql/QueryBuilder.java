// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.sql;

/**
 * Helpers for building SQL text.
 */
public class QueryBuilder {

    /**
     * Wraps a column or table name in backticks unless it is already wrapped.
     */
    public static String quoteIfNeeded(String name) {
        // A null name throws here; DBFlow returns null.
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) {
            return name;
        }
        return "`" + name + "`";
    }
}
