package com.ralvania.database;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * Locally stored CMS page (title and HTML content), keyed by the server's id.
 */
public class CMS extends BaseModel {
    /**
     * The id is what CMSFragment looks pages up by: 1, 2 or 3.
     */
    int id;
    String title;
    String content;

    /**
     * Empties the table and then saves each page, so only the given list remains.
     */
    public static void saveCMSList(List<CMS> cmsList) {
        // An empty list leaves the table empty.
        Delete.table(CMS.class);
        for (CMS cms : cmsList) {
            cms.save();
        }
    }

    /**
     * Returns null when no page has this id.
     */
    public static CMS getCMS(int id) {
        // Returns only the first matching row, or null when none matches.
        return SQLite.select()
                .distinct()
                .from(CMS.class)
                .where(CMS_Table.id.eq(id))
                .querySingle();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
