/*
 * Maps CMS objects to and from the `CMS` SQLite table through DBFlow. The static Property objects
 * name the three columns for building queries. The bind methods copy fields into prepared
 * statements in the same column order as the SQL strings returned below, and loadFromCursor copies
 * a result row back into a model. Rows are identified by the integer id column, which
 * getPrimaryConditionClause turns into the filter that exists uses.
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

public final class CMS_Table extends ModelAdapter<CMS> {
  /**
   * Primary Key.
   */
  public static final Property<Integer> id = new Property<>(CMS.class,"id");

  public static final Property<String> title = new Property<>(CMS.class,"title");

  public static final Property<String> content = new Property<>(CMS.class,"content");

  /**
   * Order matches the column order of the INSERT and CREATE statements; getAllColumnProperties
   * returns this one shared array on every call, so changing its contents affects every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,title,content};

  public CMS_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CMS> getModelClass() {
    return CMS.class;
  }

  @Override
  public final String getTableName() {
    return "`CMS`";
  }

  @Override
  public final CMS newInstance() {
    return new CMS();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.Property getProperty(
      String columnQuery) {
    // quoteIfNeeded wraps a bare name in backticks, so "title" and "`title`" both reach the
    // `title` case; any other name, such as "name", falls to the default and throws.
    String columnName = QueryBuilder.quoteIfNeeded(columnQuery);
    switch(columnName) {
      case "`id`":{
        return id;
      }
      case "`title`":{
        return title;
      }
      case "`content`":{
        return content;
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
  public final void bindToInsertValues(ContentValues values, CMS model) {
    values.put("`id`", model.id);
    values.put("`title`", model.title);
    values.put("`content`", model.content);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CMS model, int start) {
    // start shifts all three placeholders: with start 0 the values fill ?1 to ?3 of the INSERT
    // query, and with start 3 they fill ?4 to ?6.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.title);
    statement.bindStringOrNull(3 + start, model.content);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CMS model) {
    // Binds the three SET values first and then the id again for the WHERE placeholder, matching
    // the four ? marks of getUpdateStatementQuery in order.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.title);
    statement.bindStringOrNull(3, model.content);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CMS model) {
    statement.bindLong(1, model.id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CMS`(`id`,`title`,`content`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CMS` SET `id`=?,`title`=?,`content`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CMS` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CMS`(`id` INTEGER, `title` TEXT, `content` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CMS model) {
    // A missing or NULL column yields the cursor's default, 0 for id and null for the strings,
    // rather than an exception.
    model.id = cursor.getIntOrDefault("id");
    model.title = cursor.getStringOrDefault("title");
    model.content = cursor.getStringOrDefault("content");
  }

  @Override
  public final boolean exists(CMS model, DatabaseWrapper wrapper) {
    // True when the count query filtered by this model's id finds a stored row, whatever its title
    // or content.
    return SQLite.selectCountOf().from(CMS.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CMS model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }
}
