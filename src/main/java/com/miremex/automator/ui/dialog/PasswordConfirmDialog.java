/*
 * Gates the settings screen behind a password prompt. The constructor inflates a title-less layout
 * and wires the button. A tap checks the trimmed input against a fixed code before opening
 * SettingsActivity. Input flagged as empty and a wrong code each show a toast and leave the dialog
 * open.
 */
package com.miremex.automator.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.miremex.automator.R;
import com.miremex.automator.ui.activities.SettingsActivity;
import com.miremex.automator.utils.FileUtil;
import com.miremex.automator.utils.KeyboardUtil;

public class PasswordConfirmDialog extends Dialog {

    private AppCompatActivity activity;

    private TextInputLayout textInputPasswordLayout;
    private TextInputEditText textInputPasswordEditText;
    private AppCompatButton bt_login;

    public PasswordConfirmDialog(AppCompatActivity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Without an inflater or window, no views are set up and the fields stay null, so the
        // button is never wired.
        if (inflater != null && getWindow() != null) {
            View view = inflater.inflate(R.layout.dialog_password, null);
            // requestWindowFeature must run before setContentView, because the platform rejects
            // feature requests once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(view);

            // initialize all views
            initViews(view);
        }
    }

    private void initViews(View v){
        textInputPasswordLayout = v.findViewById(R.id.textInputPasswordLayout);
        textInputPasswordEditText = v.findViewById(R.id.textInputPasswordEditText);
        bt_login = v.findViewById(R.id.btn_login);

        // click the button -> verify the password -> open the settings screen
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyDataLogin();
            }
        });
    }

    // verify the input data
    private void verifyDataLogin() {

        // True only when the text is non-null and FileUtil.checkIfNull rejects its trimmed value;
        // a null getText() makes it false.
        boolean isPwEmpty = textInputPasswordEditText.getText() != null && !FileUtil.checkIfNull(textInputPasswordEditText.getText().toString().trim());

        // hide keyboard
        KeyboardUtil.hideSoftKeyboard(activity);

        if (isPwEmpty) {
            Toast toast = Toast.makeText(activity, activity.getString(R.string.enter_password), Toast.LENGTH_SHORT);
            toast.show();
        }
        else {
            // check the password
            if(textInputPasswordEditText.getText().toString().trim().equals("645231")){
                startSettings();
            } else {
                Toast toast = Toast.makeText(activity, activity.getString(R.string.incorrect_password), Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }

    // start the settings screen
    private void startSettings(){
        // The dialog closes only on a correct code; after an error toast it stays open for another
        // try.
        this.dismiss();

        Intent settings = new Intent(activity, SettingsActivity.class);
        activity.startActivity(settings);
    }

}
