package com.miremex.automator.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.miremex.automator.R
import com.miremex.automator.adapter.CellInfoAdapter
import com.miremex.automator.adapter.ErrorHistoryAdapter
import com.miremex.automator.services.RealTimeUpdater
import com.miremex.automator.ui.fragment.APNFragment
import com.miremex.automator.ui.fragment.DashboardFragment
import com.miremex.automator.ui.fragment.GeneralFragment

import kotlinx.android.synthetic.main.activity_main.*

/**
 * The hub: tabs for the dashboard, general and APN fragments and for the stored cell info and
 * error history lists, a menu to the other screens, and the start of the background service.
 */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        rv_list.layoutManager = LinearLayoutManager(this)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Reselecting a list tab reloads it from the database.
            override fun onTabReselected(tab: TabLayout.Tab) {
                showTab(tab.position)
            }
        })
        showTab(tabLayout.selectedTabPosition)
        // A plain start: the service promotes itself to foreground only when a user is logged in,
        // and otherwise stops at once.
        startService(Intent(this, RealTimeUpdater::class.java))
    }

    /**
     * Tabs 0 to 2 show a fragment in the container; tabs 3 and 4 show a list read from the
     * database at that moment.
     */
    private fun showTab(position: Int) {
        container.visibility = if (position < 3) View.VISIBLE else View.GONE
        rv_list.visibility = if (position < 3) View.GONE else View.VISIBLE
        when (position) {
            0 -> supportFragmentManager.beginTransaction().replace(R.id.container, DashboardFragment().newInstance()).commit()
            1 -> supportFragmentManager.beginTransaction().replace(R.id.container, GeneralFragment().newInstance()).commit()
            2 -> supportFragmentManager.beginTransaction().replace(R.id.container, APNFragment().newInstance()).commit()
            3 -> rv_list.adapter = CellInfoAdapter(this, dbHelper.getCellularInfo())
            4 -> rv_list.adapter = ErrorHistoryAdapter(this, dbHelper.getErrorData())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_user_room -> startActivity(Intent(this, UserRoomActivity::class.java))
            R.id.action_subscription -> startActivity(Intent(this, SubscriptionActivity::class.java))
            R.id.action_ussd -> startActivity(Intent(this, USSDActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
