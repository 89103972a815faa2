/*
 * Maps Store objects to the SQLite Store table of 17 columns, with storeId as the primary key.
 * Each static Property names one column for type-checked queries, such as the ordering by distance
 * and the lookup by storeId in Store; ALL_COLUMN_PROPERTIES lists them in table order. The bind
 * methods copy a Store's getters into the INSERT, UPDATE and DELETE statements by placeholder
 * position, and loadFromCursor does the reverse through the setters. exists and
 * getPrimaryConditionClause identify a row by storeId. Every method walks the same column
 * sequence, so a new column must be added in the same position to the properties, the array,
 * getProperty, every binder, every query string and loadFromCursor.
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
 * Adapter responsible for all core operations around table: `Store`.
 */
public final class Store_Table extends ModelAdapter<Store> {
  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeId columns.
   */
  public static final Property<Long> storeId = new Property<Long>(Store.class, "storeId");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s categoryId columns.
   */
  public static final Property<String> categoryId = new Property<String>(Store.class, "categoryId");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeName columns.
   */
  public static final Property<String> storeName = new Property<String>(Store.class, "storeName");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s branchName columns.
   */
  public static final Property<String> branchName = new Property<String>(Store.class, "branchName");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeAddress columns.
   */
  public static final Property<String> storeAddress = new Property<String>(Store.class, "storeAddress");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeLat columns.
   */
  public static final Property<String> storeLat = new Property<String>(Store.class, "storeLat");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeLong columns.
   */
  public static final Property<String> storeLong = new Property<String>(Store.class, "storeLong");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s distance columns.
   */
  public static final Property<Double> distance = new Property<Double>(Store.class, "distance");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeContactNo columns.
   */
  public static final Property<String> storeContactNo = new Property<String>(Store.class, "storeContactNo");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeEmail columns.
   */
  public static final Property<String> storeEmail = new Property<String>(Store.class, "storeEmail");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeWebsiteUrl columns.
   */
  public static final Property<String> storeWebsiteUrl = new Property<String>(Store.class, "storeWebsiteUrl");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeCampaignUrl columns.
   */
  public static final Property<String> storeCampaignUrl = new Property<String>(Store.class, "storeCampaignUrl");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeFacebookPageUrl columns.
   */
  public static final Property<String> storeFacebookPageUrl = new Property<String>(Store.class, "storeFacebookPageUrl");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeDescription columns.
   */
  public static final Property<String> storeDescription = new Property<String>(Store.class, "storeDescription");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s storeVideoUrl columns.
   */
  public static final Property<String> storeVideoUrl = new Property<String>(Store.class, "storeVideoUrl");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s offerCount columns.
   */
  public static final Property<Long> offerCount = new Property<Long>(Store.class, "offerCount");

  /**
   * Holds a reference to a {@link Property} for {@link Store}'s bannerImage columns.
   */
  public static final Property<String> bannerImage = new Property<String>(Store.class, "bannerImage");

  /**
   * Same 17 columns, in the same order as the INSERT column list and the CREATE TABLE statement.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{storeId,categoryId,storeName,branchName,storeAddress,storeLat,storeLong,distance,storeContactNo,storeEmail,storeWebsiteUrl,storeCampaignUrl,storeFacebookPageUrl,storeDescription,storeVideoUrl,offerCount,bannerImage};

  public Store_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Store> getModelClass() {
    return Store.class;
  }

  @Override
  public final String getTableName() {
    // Backticks keep the table name quoted in any SQL built from it.
    return "`" + "Store" + "`";
  }

  @Override
  public final Store newInstance() {
    return new Store();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "distance" and "`distance`" both return the
    // distance property. The string switch is case-sensitive, so "Distance" falls to the default
    // branch.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`storeId`": {
        return storeId;
      }
      case "`categoryId`": {
        return categoryId;
      }
      case "`storeName`": {
        return storeName;
      }
      case "`branchName`": {
        return branchName;
      }
      case "`storeAddress`": {
        return storeAddress;
      }
      case "`storeLat`": {
        return storeLat;
      }
      case "`storeLong`": {
        return storeLong;
      }
      case "`distance`": {
        return distance;
      }
      case "`storeContactNo`": {
        return storeContactNo;
      }
      case "`storeEmail`": {
        return storeEmail;
      }
      case "`storeWebsiteUrl`": {
        return storeWebsiteUrl;
      }
      case "`storeCampaignUrl`": {
        return storeCampaignUrl;
      }
      case "`storeFacebookPageUrl`": {
        return storeFacebookPageUrl;
      }
      case "`storeDescription`": {
        return storeDescription;
      }
      case "`storeVideoUrl`": {
        return storeVideoUrl;
      }
      case "`offerCount`": {
        return offerCount;
      }
      case "`bannerImage`": {
        return bannerImage;
      }
      default: {
        // Reached for any name that is not one of this table's 17 columns.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    // Callers get the shared static array itself, not a copy, and must leave it unchanged.
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Store model) {
    // ContentValues keys are the backtick-quoted column names. storeId, distance and offerCount
    // come from primitive getters, so unlike the string columns they are never null here.
    values.put("`storeId`", model.getStoreId());
    values.put("`categoryId`", model.getCategoryId());
    values.put("`storeName`", model.getStoreName());
    values.put("`branchName`", model.getBranchName());
    values.put("`storeAddress`", model.getStoreAddress());
    values.put("`storeLat`", model.getStoreLat());
    values.put("`storeLong`", model.getStoreLong());
    values.put("`distance`", model.getDistance());
    values.put("`storeContactNo`", model.getStoreContactNo());
    values.put("`storeEmail`", model.getStoreEmail());
    values.put("`storeWebsiteUrl`", model.getStoreWebsiteUrl());
    values.put("`storeCampaignUrl`", model.getStoreCampaignUrl());
    values.put("`storeFacebookPageUrl`", model.getStoreFacebookPageUrl());
    values.put("`storeDescription`", model.getStoreDescription());
    values.put("`storeVideoUrl`", model.getStoreVideoUrl());
    values.put("`offerCount`", model.getOfferCount());
    values.put("`bannerImage`", model.getBannerImage());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Store model, int start) {
    // Value n goes to INSERT placeholder n + start; with start 0, storeId lands on ?1 and
    // bannerImage on ?17. bindStringOrNull turns a null string into SQL NULL.
    statement.bindLong(1 + start, model.getStoreId());
    statement.bindStringOrNull(2 + start, model.getCategoryId());
    statement.bindStringOrNull(3 + start, model.getStoreName());
    statement.bindStringOrNull(4 + start, model.getBranchName());
    statement.bindStringOrNull(5 + start, model.getStoreAddress());
    statement.bindStringOrNull(6 + start, model.getStoreLat());
    statement.bindStringOrNull(7 + start, model.getStoreLong());
    // distance is REAL in the table, so it is bound as a double to keep the fractional part used
    // for ordering.
    statement.bindDouble(8 + start, model.getDistance());
    statement.bindStringOrNull(9 + start, model.getStoreContactNo());
    statement.bindStringOrNull(10 + start, model.getStoreEmail());
    statement.bindStringOrNull(11 + start, model.getStoreWebsiteUrl());
    statement.bindStringOrNull(12 + start, model.getStoreCampaignUrl());
    statement.bindStringOrNull(13 + start, model.getStoreFacebookPageUrl());
    statement.bindStringOrNull(14 + start, model.getStoreDescription());
    statement.bindStringOrNull(15 + start, model.getStoreVideoUrl());
    statement.bindLong(16 + start, model.getOfferCount());
    statement.bindStringOrNull(17 + start, model.getBannerImage());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Store model) {
    // No start offset here: positions 1 to 17 are the SET list, in the same order as the insert
    // binding.
    statement.bindLong(1, model.getStoreId());
    statement.bindStringOrNull(2, model.getCategoryId());
    statement.bindStringOrNull(3, model.getStoreName());
    statement.bindStringOrNull(4, model.getBranchName());
    statement.bindStringOrNull(5, model.getStoreAddress());
    statement.bindStringOrNull(6, model.getStoreLat());
    statement.bindStringOrNull(7, model.getStoreLong());
    statement.bindDouble(8, model.getDistance());
    statement.bindStringOrNull(9, model.getStoreContactNo());
    statement.bindStringOrNull(10, model.getStoreEmail());
    statement.bindStringOrNull(11, model.getStoreWebsiteUrl());
    statement.bindStringOrNull(12, model.getStoreCampaignUrl());
    statement.bindStringOrNull(13, model.getStoreFacebookPageUrl());
    statement.bindStringOrNull(14, model.getStoreDescription());
    statement.bindStringOrNull(15, model.getStoreVideoUrl());
    statement.bindLong(16, model.getOfferCount());
    statement.bindStringOrNull(17, model.getBannerImage());
    // ?18 is the WHERE `storeId`=? at the end of the update query, so the row is found by the
    // current storeId. Because ?1 sets storeId to the same value, an update never changes the key
    // itself.
    statement.bindLong(18, model.getStoreId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Store model) {
    // The only placeholder of the delete query.
    statement.bindLong(1, model.getStoreId());
  }

  @Override
  public final String getCompiledStatementQuery() {
    // 17 placeholders, one per column, filled by bindToInsertStatement at positions 1 to 17 plus
    // start.
    return "INSERT INTO `Store`(`storeId`,`categoryId`,`storeName`,`branchName`,`storeAddress`,`storeLat`,`storeLong`,`distance`,`storeContactNo`,`storeEmail`,`storeWebsiteUrl`,`storeCampaignUrl`,`storeFacebookPageUrl`,`storeDescription`,`storeVideoUrl`,`offerCount`,`bannerImage`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // 18 placeholders: 17 in the SET list and the key in the WHERE clause, matching
    // bindToUpdateStatement.
    return "UPDATE `Store` SET `storeId`=?,`categoryId`=?,`storeName`=?,`branchName`=?,`storeAddress`=?,`storeLat`=?,`storeLong`=?,`distance`=?,`storeContactNo`=?,`storeEmail`=?,`storeWebsiteUrl`=?,`storeCampaignUrl`=?,`storeFacebookPageUrl`=?,`storeDescription`=?,`storeVideoUrl`=?,`offerCount`=?,`bannerImage`=? WHERE `storeId`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Store` WHERE `storeId`=?";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this run without error when the table is already there. The column types
    // match the binders: INTEGER for storeId and offerCount, REAL for distance, and TEXT for the
    // rest.
    return "CREATE TABLE IF NOT EXISTS `Store`(`storeId` INTEGER, `categoryId` TEXT, `storeName` TEXT, `branchName` TEXT, `storeAddress` TEXT, `storeLat` TEXT, `storeLong` TEXT, `distance` REAL, `storeContactNo` TEXT, `storeEmail` TEXT, `storeWebsiteUrl` TEXT, `storeCampaignUrl` TEXT, `storeFacebookPageUrl` TEXT, `storeDescription` TEXT, `storeVideoUrl` TEXT, `offerCount` INTEGER, `bannerImage` TEXT, PRIMARY KEY(`storeId`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Store model) {
    // Columns are read by name, not by position, so the cursor's column order does not matter; an
    // absent or NULL column gives the getter's default value.
    model.setStoreId(cursor.getLongOrDefault("storeId"));
    model.setCategoryId(cursor.getStringOrDefault("categoryId"));
    model.setStoreName(cursor.getStringOrDefault("storeName"));
    model.setBranchName(cursor.getStringOrDefault("branchName"));
    model.setStoreAddress(cursor.getStringOrDefault("storeAddress"));
    model.setStoreLat(cursor.getStringOrDefault("storeLat"));
    model.setStoreLong(cursor.getStringOrDefault("storeLong"));
    model.setDistance(cursor.getDoubleOrDefault("distance"));
    model.setStoreContactNo(cursor.getStringOrDefault("storeContactNo"));
    model.setStoreEmail(cursor.getStringOrDefault("storeEmail"));
    model.setStoreWebsiteUrl(cursor.getStringOrDefault("storeWebsiteUrl"));
    model.setStoreCampaignUrl(cursor.getStringOrDefault("storeCampaignUrl"));
    model.setStoreFacebookPageUrl(cursor.getStringOrDefault("storeFacebookPageUrl"));
    model.setStoreDescription(cursor.getStringOrDefault("storeDescription"));
    model.setStoreVideoUrl(cursor.getStringOrDefault("storeVideoUrl"));
    model.setOfferCount(cursor.getLongOrDefault("offerCount"));
    // storeImages and storeOffers are not set here, so a Store read from the table keeps the null
    // they start with from the empty constructor.
    model.setBannerImage(cursor.getStringOrDefault("bannerImage"));
  }

  @Override
  public final boolean exists(Store model, DatabaseWrapper wrapper) {
    // Counts rows matching the storeId clause below; true when such a row is stored.
    return SQLite.selectCountOf().from(Store.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Store model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only storeId identifies a row, matching PRIMARY KEY(`storeId`) in the creation query and the
    // WHERE clause of the update and delete queries.
    clause.and(storeId.eq(model.getStoreId()));
    return clause;
  }
}
