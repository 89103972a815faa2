// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.sql.language.property;

/**
 * A table column.
 */
public interface IProperty {

    /**
     * The column name in backticks.
     */
    String getName();
}
