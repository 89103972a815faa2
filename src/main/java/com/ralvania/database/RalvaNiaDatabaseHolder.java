package com.ralvania.database;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Lists the app's DBFlow databases for FlowManager.init.
 */
public final class RalvaNiaDatabaseHolder extends DatabaseHolder {
  /**
   * FlowManager.init in RalvaNia builds this holder.
   */
  public RalvaNiaDatabaseHolder() {
    addDatabaseDefinition(new RalvaNiaDB_Database());
  }
}
