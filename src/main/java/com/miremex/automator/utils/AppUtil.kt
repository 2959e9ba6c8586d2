package com.miremex.automator.utils

import com.miremex.automator.database.DBHelper

class AppUtil {
    companion object {
        /**
         * True when the logged-in user's permissions name the test, e.g. "call_test". The stored
         * permissions are split on anything but letters and "_", so a JSON array and a
         * comma-separated list read alike. Without a stored user nothing is allowed.
         */
        fun isContains(name: String): Boolean {
            val permissions = DBHelper.getInstance().user?.permissions ?: return false
            return permissions.split(Regex("[^A-Za-z_]+")).contains(name)
        }
    }
}
