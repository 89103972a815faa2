// Stand-in for the DBFlow library, written for this project (only what the app calls).
package com.raizlabs.android.dbflow.sql.language;

/**
 * Entry point for queries.
 */
public class SQLite {

    /**
     * SELECT * ...
     */
    public static Select select() {
        return new Select("*");
    }

    /**
     * SELECT COUNT(*) ...; meant for hasData.
     */
    public static Select selectCountOf() {
        return new Select("COUNT(*)");
    }
}
