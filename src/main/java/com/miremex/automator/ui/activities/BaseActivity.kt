package com.miremex.automator.ui.activities

import androidx.appcompat.app.AppCompatActivity

import com.miremex.automator.database.DBHelper

/**
 * Shared base of the test screens, giving each one the database helper.
 */
open class BaseActivity : AppCompatActivity() {
    val dbHelper: DBHelper = DBHelper.getInstance()
}
