/*
 * Stores string settings as key/value rows and reads them back by key, returning an empty string
 * when the key is absent or its value fails Validation.isRequiredField.
 */
package com.ralvania.database;

import com.ralvania.utils.Validation;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class LocalPreference extends BaseModel {
    /**
     * Key names meant to be passed to saveLocalPreferences and getLocalPreference.
     */
    public static final String ONE_SIGNAL_USER_ID = "ONE_SIGNAL_USER_ID";
    public static final String CATEGORY_TIMESTAMP = "CATEGORY_TIMESTAMP";
    public static final String SUPPORT_EMAIL = "SUPPORT_EMAIL";
    String key;
    String value;

    public static void saveLocalPreferences(String key, String value) {
        LocalPreference localPreference = new LocalPreference();
        localPreference.setKey(key);
        localPreference.setValue(value);
        // Writes through DBFlow's save, which updates the row matching the model's primary key or
        // inserts a new one.
        localPreference.save();
    }

    public static void deleteLocalPreferences() {
        // Removes every stored preference at once, not just one key.
        Delete.table(LocalPreference.class);
    }

    public static String getLocalPreference(String key) {
        LocalPreference localPreference = SQLite.select()
                .distinct()
                .from(LocalPreference.class)
                .where(LocalPreference_Table.key.eq(key))
                .querySingle();
        return localPreference != null && Validation.isRequiredField(localPreference.getValue()) ? localPreference.getValue() : "";
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
