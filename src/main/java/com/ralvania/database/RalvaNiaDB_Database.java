package com.ralvania.database;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * DBFlow definition of the RalvaNiaDB database, registering the adapter of each of its tables.
 */
public final class RalvaNiaDB_Database extends DatabaseDefinition {
  /**
   * A model class not registered here has no adapter, so DBFlow cannot save or query it.
   */
  public RalvaNiaDB_Database() {
    addModelAdapter(new Category_Table(this));
    addModelAdapter(new Store_Table(this));
    addModelAdapter(new LocalPreference_Table(this));
    addModelAdapter(new DetectedBeaconOffers_Table(this));
    addModelAdapter(new CMS_Table(this));
    addModelAdapter(new Faq_Table(this));
  }

  @Override
  public final String getDatabaseName() {
    return RalvaNiaDB.NAME;
  }

  /**
   * Changing the schema of any table listed above needs a higher RalvaNiaDB.VERSION, so that
   * SQLite runs an upgrade.
   */
  @Override
  public final int getDatabaseVersion() {
    return RalvaNiaDB.VERSION;
  }
}
