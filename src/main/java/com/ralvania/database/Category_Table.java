/*
 * Maps Category objects to the `Category` table, whose primary key is the text column categoryId
 * and whose status is stored as INTEGER. The bind methods read the model through its getters and
 * fill placeholders in the column order of the SQL strings below. loadFromCursor writes a row back
 * through the setters, and getPrimaryConditionClause supplies the categoryId filter that exists
 * uses.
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

public final class Category_Table extends ModelAdapter<Category> {
  /**
   * Primary Key.
   */
  public static final Property<String> categoryId = new Property<>(Category.class,"categoryId");

  public static final Property<String> categoryName = new Property<>(Category.class,"categoryName");

  public static final Property<Integer> categoryStatus = new Property<>(Category.class,"categoryStatus");

  /**
   * Same column order as the INSERT and CREATE statements; getAllColumnProperties hands out this
   * one shared instance.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{categoryId,categoryName,categoryStatus};

  public Category_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Category> getModelClass() {
    return Category.class;
  }

  @Override
  public final String getTableName() {
    return "`Category`";
  }

  @Override
  public final Category newInstance() {
    return new Category();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.Property getProperty(
      String columnQuery) {
    // A bare name such as "categoryName" becomes "`categoryName`" before matching, so quoted and
    // unquoted names both work; an unknown name throws IllegalArgumentException.
    String columnName = QueryBuilder.quoteIfNeeded(columnQuery);
    switch(columnName) {
      case "`categoryId`":{
        return categoryId;
      }
      case "`categoryName`":{
        return categoryName;
      }
      case "`categoryStatus`":{
        return categoryStatus;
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
  public final void bindToInsertValues(ContentValues values, Category model) {
    values.put("`categoryId`", model.getCategoryId());
    values.put("`categoryName`", model.getCategoryName());
    values.put("`categoryStatus`", model.getCategoryStatus());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Category model, int start) {
    // bindStringOrNull binds SQL NULL when the id or name is null, while status is a primitive int
    // and is bound as a number.
    statement.bindStringOrNull(1 + start, model.getCategoryId());
    statement.bindStringOrNull(2 + start, model.getCategoryName());
    statement.bindLong(3 + start, model.getCategoryStatus());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Category model) {
    // Four placeholders: the three SET columns, then the current categoryId for WHERE; because
    // both come from the same getter, an update cannot move a row to a different key.
    statement.bindStringOrNull(1, model.getCategoryId());
    statement.bindStringOrNull(2, model.getCategoryName());
    statement.bindLong(3, model.getCategoryStatus());
    statement.bindStringOrNull(4, model.getCategoryId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Category model) {
    // A null categoryId binds NULL, and in SQL `categoryId`=NULL matches no row, so nothing is
    // deleted.
    statement.bindStringOrNull(1, model.getCategoryId());
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Category`(`categoryId`,`categoryName`,`categoryStatus`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Category` SET `categoryId`=?,`categoryName`=?,`categoryStatus`=? WHERE `categoryId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Category` WHERE `categoryId`=?";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `Category`(`categoryId` TEXT, `categoryName` TEXT, `categoryStatus` INTEGER, PRIMARY KEY(`categoryId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Category model) {
    // Missing or NULL columns fall back to the cursor defaults, null for the strings and 0 for
    // categoryStatus.
    model.setCategoryId(cursor.getStringOrDefault("categoryId"));
    model.setCategoryName(cursor.getStringOrDefault("categoryName"));
    model.setCategoryStatus(cursor.getIntOrDefault("categoryStatus"));
  }

  @Override
  public final boolean exists(Category model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(Category.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Category model) {
    OperatorGroup clause = OperatorGroup.clause();
    // The clause checks categoryId alone, so two models with the same id but different names count
    // as the same row.
    clause.and(categoryId.eq(model.getCategoryId()));
    return clause;
  }
}
