/*
 * Splits comma-separated text into a list of its trimmed entries.
 */
package com.fenvorix.jxzl.utils;

import java.util.ArrayList;

public class ListUtils {

    /**
     * Splits comma-separated text ("a,b,c") into its trimmed, non-empty parts. Null or empty text
     * gives an empty list.
     */
    public static ArrayList<String> stringToList(String text) {
        ArrayList<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        // split drops trailing empty strings but keeps inner ones, so " a, ,b," gives " a", " "
        // and "b". Trimming and the isEmpty check then leave [a, b].
        for (String part : text.split(",")) {
            String item = part.trim();
            if (!item.isEmpty()) {
                list.add(item);
            }
        }
        return list;
    }
}
