/*
 * Joins the strings with newlines, so [a, b] becomes "a\nb"; null or empty input gives "".
 */
package com.solvorio.clientso.utils;

import java.util.ArrayList;

public class StringUtils {
    public static String getStringArrayList(ArrayList<String> strings) {
        String s = "";
        if(strings == null || strings.size() == 0)
            return s;
        for(String n: strings) {
            s += n+"\n";
        }
        // Removes the newline added after the last element.
        s = s.substring(0, s.length() - 1);

        return s;
    }
}
