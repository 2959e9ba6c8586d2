package com.miremex.automator.modules.dialer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.miremex.automator.R
import com.miremex.automator.utils.SharedPrefer
import kotlinx.android.synthetic.main.activity_call_settings.*

/**
 * Call settings: stores the "msisdn" that DialerActivity dials when no number comes with the test.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_settings)
        txt_msisdn.setText(SharedPrefer.getString("msisdn"))
        btn_save.setOnClickListener {
            SharedPrefer.saveString("msisdn", txt_msisdn.text.toString().trim())
            finish()
        }
    }
}
