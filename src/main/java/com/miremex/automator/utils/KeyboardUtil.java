/*
 * Shows and hides the soft keyboard through the system InputMethodManager. hideSoftKeyboard and
 * closeKeyboardFromDialog both end in hideKeyboardFrom, and openKeyboardFromDialog ends in
 * showKeyboardTo. The dialog helpers take the EditText itself, while hideSoftKeyboard first looks
 * up the focused view.
 */
package com.miremex.automator.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    /**
     * Hides the keyboard from whichever view of the activity has focus; does nothing without one.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideKeyboardFrom(activity, view);
        }
    }

    public static void openKeyboardFromDialog(EditText editText) {
        // Focus comes first, since the input method shows the keyboard for the focused view.
        editText.requestFocus();
        showKeyboardTo(editText.getContext(), editText);
    }

    public static void closeKeyboardFromDialog(EditText editText) {
        hideKeyboardFrom(editText.getContext(), editText);
    }

    public static void showKeyboardTo(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the input method
        // may decline it.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding goes by the view's window token, so any view in that window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
