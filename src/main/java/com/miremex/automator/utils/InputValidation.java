/*
 * Validates form input and shows failures on a Material TextInputLayout. On failure it sets a red
 * error message, and on success it turns the error off. There are two groups of checks with
 * opposite return meanings. The String overloads return true when the input is invalid. The
 * overloads that take a TextInputEditText return true when it is valid. Callers must read the
 * result according to which overload they call. The error colour is looked up through
 * Automator.getAppContext().
 */
package com.miremex.automator.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.miremex.automator.application.Automator;

public class InputValidation {

    private Context context;

    /**
     * constructor
     *
     * @param context
     */
    public InputValidation(Context context) {
        this.context = context;
    }


    /**
     * method to check InputEditText filled .
     *
     * @param textInputLayout
     * @param value
     * @param message
     * @return
     */
    public boolean isFilled(TextInputLayout textInputLayout, String value, String message) {

        // Returns true when the value is null or empty, which means the field is missing.
        // Whitespace-only text such as "  " has length 2 and counts as filled here, unlike the
        // TextInputEditText overload, which trims first.
        if (TextUtils.isEmpty(value)) {

            // The red colour is fetched from the application resources on each failure, and
            // setError then shows the message under the field.
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return true;

        } else {
            // Turning the error off also removes a message left by an earlier failed check on the
            // same layout.
            textInputLayout.setErrorEnabled(false);
        }
        return false;
    }


    /**
     * validating email id
     *
     * @param textInputLayout
     * @param value
     * @param message
     * @return
     */
    public boolean isEmailValid(TextInputLayout textInputLayout, String value, String message) {
        if (!Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()) {
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return true;
        } else {
            textInputLayout.setErrorEnabled(false);
        }
        return false;
    }


    /**
     * validating phone number
     *
     * @param textInputLayout
     * @param value
     * @param message
     * @return
     */
    public boolean isPhoneValid(TextInputLayout textInputLayout, String value, String message) {

        // The untrimmed length must be exactly 10 before the pattern runs on the trimmed text.
        // "+19876543210" has 12 characters and is rejected at once, while a 10-character value
        // goes on to the Patterns.PHONE check.
        if (value.length() != 10) {
            textInputLayout.setError(message);
            return true;
        } else {
            if (!Patterns.PHONE.matcher(value.trim()).matches()) {
                textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
                textInputLayout.setError(message);
                return true;
            } else {
                textInputLayout.setErrorEnabled(false);
            }
        }

        return false;
    }


    /**
     * validating password length
     *
     * @param textInputLayout
     * @param value
     * @param message
     * @return
     */
    public boolean isPasswordValid(TextInputLayout textInputLayout, String value, String message) {
        // Only length is checked: "abcdefgh" (8) passes, while "abc1234" (7) returns true as
        // invalid. Spaces count toward the length.
        if (value.length() < 8) {
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return true;
        } else {
            textInputLayout.setErrorEnabled(false);
        }

        return false;
    }


    /**
     * Comparing two values are same or not
     *
     * @param textInputLayout
     * @param value
     * @param compareValue
     * @param message
     * @return
     */
    public boolean isValueSame(TextInputLayout textInputLayout, String value, String compareValue, String message) {
        // The comparison ignores case, so "Secret" and "secret" count as the same. The mismatch
        // test runs first, so two empty strings pass it and are then caught by the emptiness
        // branch.
        if (!value.equalsIgnoreCase(compareValue)) {
            textInputLayout.setError(message);
            return true;
        } else if (TextUtils.isEmpty(value)) {
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return true;
        } else {
            textInputLayout.setErrorEnabled(false);
        }
        return false;
    }


    /**
     * checks if new something is different
     *
     * @param textInputLayout
     * @param value
     * @param compareValue
     * @param message
     * @return
     */
    public boolean isValueDifferent(TextInputLayout textInputLayout, String value, String compareValue, String message) {
        // This inverts isValueSame: a case-insensitive match such as "Old1" against "old1" is the
        // failure. An empty value is still rejected even when it differs from a non-empty
        // compareValue.
        if (value.equalsIgnoreCase(compareValue)) {
            textInputLayout.setError(message);
            return true;
        } else if (TextUtils.isEmpty(value)) {
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return true;
        } else {
            textInputLayout.setErrorEnabled(false);
        }
        return false;
    }


    // Check email by pattern
    public boolean isValidEmail(CharSequence target) {
        // Touches no layout and returns true for a valid address. Null or empty input returns
        // false before the pattern is applied.
        return !(target == null) && !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    public boolean isFilled(TextInputLayout textInputLayout, TextInputEditText etText, String message) {

        // From here on the overloads read the EditText and return true on success. getText() may
        // be null, so it is checked before trimming, and "   " trims to empty and fails.
        if (etText.getText() == null || TextUtils.isEmpty(etText.getText().toString().trim())) {
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return false;
        } else {
            textInputLayout.setErrorEnabled(false);
        }
        return true;
    }


    public boolean isEmailValid(TextInputLayout textInputLayout, TextInputEditText etText, String message) {

        // Null text, blank text and a pattern failure all show the same message. The trimmed text
        // is what gets matched.
        if (etText.getText() == null || TextUtils.isEmpty(etText.getText().toString().trim()) || !Patterns.EMAIL_ADDRESS.matcher(etText.getText().toString().trim()).matches()) {
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return false;
        } else {
            textInputLayout.setErrorEnabled(false);
        }
        return true;
    }


    public boolean isPhoneValid(AppCompatEditText etText) {

        // Shows no error on any layout. Returns true only when the trimmed text is exactly 10
        // characters and matches Patterns.PHONE.
        return !(etText.getText() == null || TextUtils.isEmpty(etText.getText().toString().trim()) || etText.getText().toString().trim().length() != 10 || !Patterns.PHONE.matcher(etText.getText().toString().trim()).matches());
    }


    public boolean isPasswordValid(TextInputLayout textInputLayout, TextInputEditText etText, String message) {
        // Length is measured after trimming, so " abc1234 " has 7 characters after the trim and
        // fails.
        if (etText.getText() == null || TextUtils.isEmpty(etText.getText().toString().trim()) || etText.getText().toString().trim().length() < 8) {
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return false;
        } else {
            textInputLayout.setErrorEnabled(false);
        }

        return true;
    }


    public boolean isValueSame(TextInputLayout textInputLayout, TextInputEditText etText, TextInputEditText compareETText, String message) {
        // Both fields must be non-blank and equal after trimming. Unlike the String overload, the
        // comparison is case-sensitive, so "Secret" and "secret" fail. The error appears only on
        // the layout passed in.
        if (etText.getText() == null || TextUtils.isEmpty(etText.getText().toString().trim()) || compareETText.getText() == null || TextUtils.isEmpty(compareETText.getText().toString().trim()) || !etText.getText().toString().trim().equals(compareETText.getText().toString().trim())) {
            textInputLayout.setErrorTextColor(ColorStateList.valueOf(Automator.getAppContext().getResources().getColor(android.R.color.holo_red_light)));
            textInputLayout.setError(message);
            return false;
        } else {
            textInputLayout.setErrorEnabled(false);
        }

        return true;
    }

}
