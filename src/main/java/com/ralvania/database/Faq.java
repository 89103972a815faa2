package com.ralvania.database;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * Locally stored FAQ entry; the answer may hold HTML.
 */
public class Faq extends BaseModel {
    /**
     * The sort key of getFaqList.
     */
    private long id;
    private String question;
    private String answer;

    /**
     * Empties the table and then saves each entry, so only the given list remains.
     */
    public static void saveFaqList(List<Faq> faqList) {
        // An empty list leaves the table empty. MainActivity calls this only with a non-null list.
        Delete.table(Faq.class);
        for (Faq faq : faqList) {
            faq.save();
        }
    }

    /**
     * Sorted by id ascending.
     */
    public static List<Faq> getFaqList() {
        return SQLite.select()
                .distinct()
                .from(Faq.class)
                .orderBy(Faq_Table.id, true)
                .queryList();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
