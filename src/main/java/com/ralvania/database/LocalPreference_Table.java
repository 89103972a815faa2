/*
 * Maps the LocalPreference model to a two-column SQLite table holding a text key and a text value,
 * with key as the primary key. The static key and value properties are used both to build queries
 * and to look up columns in getProperty. Writes bind the model's fields into the INSERT, UPDATE
 * and DELETE strings below by placeholder position, so each bind method must follow the column
 * order of its matching query string. Reads copy a cursor row back into the model's fields, and
 * exists checks for a row whose key equals the model's key.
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

/**
 * Adapter responsible for all core operations around table: `LocalPreference`.
 */
public final class LocalPreference_Table extends ModelAdapter<LocalPreference> {
  /**
   * Holds a reference to a {@link Property} for {@link LocalPreference}'s key columns.
   */
  public static final Property<String> key = new Property<String>(LocalPreference.class, "key");

  /**
   * Holds a reference to a {@link Property} for {@link LocalPreference}'s value columns.
   */
  public static final Property<String> value = new Property<String>(LocalPreference.class, "value");

  /**
   * Same order as the INSERT column list: key first, then value.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{key,value};

  public LocalPreference_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<LocalPreference> getModelClass() {
    return LocalPreference.class;
  }

  @Override
  public final String getTableName() {
    return "`" + "LocalPreference" + "`";
  }

  @Override
  public final LocalPreference newInstance() {
    return new LocalPreference();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are absent, so "key" and "`key`" both resolve to the
    // key property; any other name, including columns of other tables, throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`key`": {
        return key;
      }
      case "`value`": {
        return value;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, LocalPreference model) {
    values.put("`key`", model.key);
    values.put("`value`", model.value);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, LocalPreference model,
      int start) {
    // Placeholders are counted from start + 1, so a caller can shift where binding begins; with
    // start 0, key goes to ?1 and value to ?2. A null field is bound as SQL NULL.
    statement.bindStringOrNull(1 + start, model.key);
    statement.bindStringOrNull(2 + start, model.value);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, LocalPreference model) {
    statement.bindStringOrNull(1, model.key);
    statement.bindStringOrNull(2, model.value);
    // The third placeholder is the WHERE `key`=? of the update query, so the row is found by the
    // model's current key. If the key was changed in memory, the update targets that new key, not
    // the old row.
    statement.bindStringOrNull(3, model.key);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, LocalPreference model) {
    statement.bindStringOrNull(1, model.key);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `LocalPreference`(`key`,`value`) VALUES (?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `LocalPreference` SET `key`=?,`value`=? WHERE `key`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `LocalPreference` WHERE `key`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `LocalPreference`(`key` TEXT, `value` TEXT, PRIMARY KEY(`key`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, LocalPreference model) {
    // A column that is missing from the cursor or holds NULL leaves the field at the cursor's
    // default value.
    model.key = cursor.getStringOrDefault("key");
    model.value = cursor.getStringOrDefault("value");
  }

  @Override
  public final boolean exists(LocalPreference model, DatabaseWrapper wrapper) {
    // True when a row with the model's key is stored; this is the same key that the update and
    // delete statements target.
    return SQLite.selectCountOf().from(LocalPreference.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(LocalPreference model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only the key takes part, matching the single-column PRIMARY KEY in the creation query.
    clause.and(key.eq(model.key));
    return clause;
  }
}
