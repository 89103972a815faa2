/*
 * Maps Faq objects to the `Faq` table, keyed by a long id stored as INTEGER, with question and
 * answer stored as text. The bind methods read through the Faq getters and fill placeholders in
 * the column order of the SQL strings below. loadFromCursor writes through the setters, and
 * getPrimaryConditionClause gives the id filter used by exists.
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

public final class Faq_Table extends ModelAdapter<Faq> {
  /**
   * Primary Key.
   */
  public static final Property<Long> id = new Property<>(Faq.class,"id");

  public static final Property<String> question = new Property<>(Faq.class,"question");

  public static final Property<String> answer = new Property<>(Faq.class,"answer");

  /**
   * Same order as the INSERT columns; this single static array is returned to every caller.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id,question,answer};

  public Faq_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Faq> getModelClass() {
    return Faq.class;
  }

  @Override
  public final String getTableName() {
    return "`Faq`";
  }

  @Override
  public final Faq newInstance() {
    return new Faq();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.Property getProperty(
      String columnQuery) {
    // "question" is quoted to "`question`" before matching, so quoted and bare names work alike;
    // unknown names throw IllegalArgumentException.
    String columnName = QueryBuilder.quoteIfNeeded(columnQuery);
    switch(columnName) {
      case "`id`":{
        return id;
      }
      case "`question`":{
        return question;
      }
      case "`answer`":{
        return answer;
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
  public final void bindToInsertValues(ContentValues values, Faq model) {
    values.put("`id`", model.getId());
    values.put("`question`", model.getQuestion());
    values.put("`answer`", model.getAnswer());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Faq model, int start) {
    // Positions follow the INSERT column order shifted by start: with start 0, id binds to ?1,
    // question to ?2 and answer to ?3.
    statement.bindLong(1 + start, model.getId());
    statement.bindStringOrNull(2 + start, model.getQuestion());
    statement.bindStringOrNull(3 + start, model.getAnswer());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Faq model) {
    // The fourth placeholder repeats the id for WHERE, so SET `id` writes back the value the row
    // already has.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getQuestion());
    statement.bindStringOrNull(3, model.getAnswer());
    statement.bindLong(4, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Faq model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Faq`(`id`,`question`,`answer`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Faq` SET `id`=?,`question`=?,`answer`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Faq` WHERE `id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing Faq table and its rows untouched, so running this again
    // adds no duplicate table.
    return "CREATE TABLE IF NOT EXISTS `Faq`(`id` INTEGER, `question` TEXT, `answer` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Faq model) {
    // Missing or NULL columns give 0 for id and null for question and answer.
    model.setId(cursor.getLongOrDefault("id"));
    model.setQuestion(cursor.getStringOrDefault("question"));
    model.setAnswer(cursor.getStringOrDefault("answer"));
  }

  @Override
  public final boolean exists(Faq model, DatabaseWrapper wrapper) {
    return SQLite.selectCountOf().from(Faq.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Faq model) {
    OperatorGroup clause = OperatorGroup.clause();
    // exists runs a count query with only this id filter, so question and answer play no part in
    // matching.
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
