/*
 * Static string helpers for display and comparison: resource lookup with a -1 sentinel, checks for
 * null-like text, URL trimming, title casing, change detection and a bracket-based JSON indenter.
 * The methods are independent and keep no state.
 */
package com.miremex.automator.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

public class StringUtil {
    /**
     * Goes through getStringFromResource, so resId -1 formats the empty string and yields "".
     */
    public static String getFormattedStringFromResource(Context context, @StringRes int resId, String value) {
        return String.format(getStringFromResource(context, resId), value);
    }

    /**
     * Returns true only for usable text: not null, not empty and not "null" in any case.
     */
    public static boolean checkIfNull(String value) {
        if (value == null || TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
            return false;
        } else {
            return true;
        }
    }

    public static String getStringFromResource(Context context, @StringRes int resId) {
        // -1 is the sentinel for no resource and maps to "".
        if (resId == -1) {
            return "";
        }
        return context.getResources().getString(resId);
    }

    /**
     * Maps the same null-like inputs as checkIfNull to "" and returns anything else unchanged.
     */
    public static String checkNullString(String value) {
        if (value == null || TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
            return "";
        } else {
            return value;
        }
    }

    public static String getPingURL(String url){
        String replace1 = url.replace("https://","");
        String replace2 = replace1.replace("www.","");
        String replace3 = replace2.replace(".au","");
        return replace3.replace("/","");
    }

    /**
     * Title-cases the first non-whitespace character of each run and lower-cases the rest, keeping
     * whitespace as is. Example: "hELLO  wORLD" gives "Hello  World". Null gives null.
     */
    public static String toTitleCase(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(input);
        boolean flip = true;
        for (int i = 0, n = sb.length(); i < n; i++) {
            char c = input.charAt(i);
            if (flip) {
                if (!Character.isWhitespace(c)) {
                    sb.setCharAt(i, Character.toTitleCase(c));
                    flip = false;
                }
            } else {
                if (Character.isWhitespace(c)) {
                    flip = true;
                } else {
                    sb.setCharAt(i, Character.toLowerCase(c));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Null on either side counts as a change. Otherwise values are compared trimmed and
     * case-insensitively, so " On" and "on" give false.
     */
    public static boolean isValueNeedsUpdate(String preValue, String curValue) {
        if (preValue == null || curValue == null) {
            return true;
        }
        return !preValue.trim().equalsIgnoreCase(curValue.trim());
    }

    public static boolean isValueNeedsUpdate(boolean preValue, boolean curValue) {
        return preValue != curValue;
    }

    /**
     * A null view, empty text or "null" in any case gives "N/A".
     */
    public static String getStringFromTextView(AppCompatTextView view) {
        String value = "N/A";
        if (view != null && (view.getText() != null && !TextUtils.isEmpty(view.getText().toString()))) {
            value = view.getText().toString();
            if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
                value = "N/A";
            }
        }
        return value;
    }


    /**
     * Each { or [ goes on its own line at the current indent and adds one tab. Each } or ] drops a
     * tab and starts a new line, and commas break the line. Example: {"a":1} gives
     * "\n{\n\t\"a\":1\n}", so output begins with a newline when the input starts with a bracket.
     */
    public static String formatJSONString(String jsonString) {
        StringBuilder prettyJson = new StringBuilder();
        String identiation = "";
        for (int i = 0; i < jsonString.length(); i++) {
            char letter = jsonString.charAt(i);
            switch (letter) {
                case '{':
                case '[':
                    prettyJson.append("\n").append(identiation).append(letter).append("\n");
                    identiation += "\t";
                    prettyJson.append(identiation);
                    break;
                case '}':
                case ']':
                    identiation = identiation.replaceFirst("\t", "");
                    prettyJson.append("\n").append(identiation).append(letter);
                    break;
                case ',':
                    prettyJson.append(letter).append("\n").append(identiation);
                    break;
                default:
                    prettyJson.append(letter);
                    break;
            }
        }
        return prettyJson.toString();
    }
}
