/*
 * Holds the database name and schema version constants.
 */
package com.ralvania.database;

public class RalvaNiaDB {

    public static final String NAME = "RalvaNiaDB";

    public static final int VERSION = 1;
}
