/*
 * Maps DetectedBeaconOffers objects to the `DetectedBeaconOffers` table, keyed by the uuid text
 * column, with lastReceivedTime stored as INTEGER. The bind methods read the package-visible
 * fields directly and fill placeholders in the order of the SQL strings below. loadFromCursor
 * writes the fields back, and getPrimaryConditionClause gives the uuid filter used by exists.
 */
package com.ralvania.database;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DetectedBeaconOffers_Table extends ModelAdapter<DetectedBeaconOffers> {
  /**
   * Primary Key.
   */
  public static final Property<String> uuid = new Property<>(DetectedBeaconOffers.class,"uuid");

  public static final Property<Long> lastReceivedTime = new Property<>(DetectedBeaconOffers.class,"lastReceivedTime");

  /**
   * Column order matches the INSERT and CREATE statements; the one static array is shared by every
   * caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{uuid,lastReceivedTime};

  public DetectedBeaconOffers_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DetectedBeaconOffers> getModelClass() {
    return DetectedBeaconOffers.class;
  }

  @Override
  public final String getTableName() {
    return "`DetectedBeaconOffers`";
  }

  @Override
  public final DetectedBeaconOffers newInstance() {
    return new DetectedBeaconOffers();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.Property getProperty(
      String columnQuery) {
    // "uuid" and "`uuid`" both match after quoting; any other name, for example "time", throws
    // IllegalArgumentException.
    String columnName = QueryBuilder.quoteIfNeeded(columnQuery);
    switch(columnName) {
      case "`uuid`":{
        return uuid;
      }
      case "`lastReceivedTime`":{
        return lastReceivedTime;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DetectedBeaconOffers model) {
    values.put("`uuid`", model.uuid);
    values.put("`lastReceivedTime`", model.lastReceivedTime);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DetectedBeaconOffers model,
      int start) {
    // With start 0, uuid fills ?1 and the time fills ?2; a nonzero start shifts both, so start 2
    // uses ?3 and ?4.
    statement.bindStringOrNull(1 + start, model.uuid);
    statement.bindLong(2 + start, model.lastReceivedTime);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement,
      DetectedBeaconOffers model) {
    // Three placeholders: uuid and time for SET, then uuid again for WHERE, so the key itself
    // stays the same on update.
    statement.bindStringOrNull(1, model.uuid);
    statement.bindLong(2, model.lastReceivedTime);
    statement.bindStringOrNull(3, model.uuid);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DetectedBeaconOffers model) {
    // A null uuid binds NULL, which the WHERE equality cannot match, so nothing is deleted.
    statement.bindStringOrNull(1, model.uuid);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DetectedBeaconOffers`(`uuid`,`lastReceivedTime`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `DetectedBeaconOffers` SET `uuid`=?,`lastReceivedTime`=? WHERE `uuid`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DetectedBeaconOffers` WHERE `uuid`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `DetectedBeaconOffers`(`uuid` TEXT, `lastReceivedTime` INTEGER, PRIMARY KEY(`uuid`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DetectedBeaconOffers model) {
    model.uuid = cursor.getStringOrDefault("uuid");
    // A NULL or missing column leaves lastReceivedTime at 0 and uuid at null.
    model.lastReceivedTime = cursor.getLongOrDefault("lastReceivedTime");
  }

  @Override
  public final boolean exists(DetectedBeaconOffers model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(DetectedBeaconOffers.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DetectedBeaconOffers model) {
    OperatorGroup clause = OperatorGroup.clause();
    // exists therefore reports true for any stored row with this uuid, whatever its
    // lastReceivedTime.
    clause.and(uuid.eq(model.uuid));
    return clause;
  }
}
