// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * A condition that can be written into a WHERE clause.
 */
public interface SQLOperator {

    /**
     * Appends the condition's SQL to the query and its values, in order, to args; values only
     * ever appear in the SQL as ? placeholders.
     */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
