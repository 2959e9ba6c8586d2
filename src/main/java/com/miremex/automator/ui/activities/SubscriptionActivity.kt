/*
 * Shows the subscription layout only; pressing back just finishes the activity, with no result set
 * here.
 */
package com.miremex.automator.ui.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.miremex.automator.R

class SubscriptionActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscrition)
    }

    override fun onBackPressed() {
        finish()
    }
}
