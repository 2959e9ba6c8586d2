/*
 * Routes the app at launch: a logged-in user goes to MainActivity, and anyone else is logged out
 * and sent to LoginActivity. Both paths clear the task and finish the splash, so Back cannot
 * return here.
 */
package com.miremex.automator.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miremex.automator.database.DBHelper;
import com.miremex.automator.utils.Logout;

public class SplashActivity extends AppCompatActivity {
    private AppCompatActivity activity = SplashActivity.this;
    private DBHelper dbHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = DBHelper.getInstance();

        // check the user logged-in
        if(dbHelper.isUserLoggedIN()){
            // goto main screen
            startMainScreen();
        } else {
            startLogin();
        }
    }

    // start the main screen
    private void startMainScreen(){
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK replaces the whole back stack with the new screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    // start the login screen
    private void startLogin(){
        // When the activity is already finishing, neither the logout nor the login screen starts.
        if(!activity.isFinishing()){
            Logout.init(activity);  // perform logout

            Intent signUpActivity = new Intent(activity, LoginActivity.class);
            signUpActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(signUpActivity);
            finish();
        }
    }


}
