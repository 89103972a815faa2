package com.ralvania.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Renders the list tags that Html.fromHtml leaves to a TagHandler: items of a ul get a bullet,
 * items of an ol their number, and each item starts on a new line.
 */
public class HtmlTagHandler implements Html.TagHandler {

    /**
     * Starts as ul, so an li outside any list gets a bullet.
     */
    private String parentTag = "ul";
    private int index = 0;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            parentTag = tag.toLowerCase();
            // Reset on both opening and closing tags, so each ol starts counting again at 1.
            index = 0;
            if (!opening) {
                newLine(output);
            }
        } else if (tag.equalsIgnoreCase("li") && opening) {
            newLine(output);
            // ++index raises the count before it is shown, so the third item of an ol gets "3. ".
            output.append(parentTag.equals("ol") ? ++index + ". " : "\u2022 ");
        }
    }

    /**
     * Adds a line break unless the text is empty or already ends with one.
     */
    private void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
