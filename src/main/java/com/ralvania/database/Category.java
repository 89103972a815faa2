/*
 * A DBFlow model for categories keyed by categoryId, with static helpers that save a list, wipe
 * the table and read all rows sorted by name.
 */
package com.ralvania.database;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class Category extends BaseModel {
    private static final int STATUS_ACTIVE = 1;
    private String categoryId;
    private String categoryName;
    private int categoryStatus;

    /**
     * Saves every category first, then deletes each stored row whose status is not 1, including
     * rows from the list just saved; an empty list only runs the cleanup.
     */
    public static void saveCategoryList(List<Category> categoryList) {
        for (Category category : categoryList) {
            category.save();
        }
        List<Category> mCategoryList = SQLite.select().from(Category.class).where(Category_Table.categoryStatus.notEq(STATUS_ACTIVE)).queryList();
        for (Category category : mCategoryList) {
            category.delete();
        }
    }
    public static void deleteCategoryList() {
        Delete.table(Category.class);
    }

    /**
     * distinct drops fully identical rows, and the true flag sorts categoryName in ascending
     * order.
     */
    public static List<Category> getCategoryList() {
        return SQLite.select()
                .distinct()
                .from(Category.class)
                .orderBy(Category_Table.categoryName, true)
                .queryList();
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryStatus() {
        return categoryStatus;
    }

    public void setCategoryStatus(int categoryStatus) {
        this.categoryStatus = categoryStatus;
    }
}
