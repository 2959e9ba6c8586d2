/*
 * Lets the user edit a socket URL, a REST API URL and a confirmation code, and pick a data
 * transfer mode and a speed unit, all stored through SharedPrefer. onCreate fills the fields and
 * radio groups from stored values before it attaches the listeners. After that, radio changes are
 * saved at once, while the text fields are saved only by submit(). submit() returns the
 * confirmation code to the caller as the activity result and finishes.
 */
package com.miremex.automator.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.RadioButton

import androidx.appcompat.app.AppCompatActivity

import com.miremex.automator.R
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.KeyboardUtil
import com.miremex.automator.utils.SharedPrefer

import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Fill existing values
        txt_url.setText(SharedPrefer.getSocketURL())
        txt_api_url.setText(SharedPrefer.getRestApiURL())

        btn_submit.setOnClickListener { submit() }
        // Enter key-down, or the Search or Done action, submits; returning true consumes the
        // event, false lets other actions pass.
        txt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                submit()
                true
            } else {
                false
            }
        }

        // These are the same strings the listener below saves; any other stored value leaves
        // neither button checked. Because the listener is attached later, restoring writes nothing
        // back.
        if (SharedPrefer.getDataTransferMode() == "AWS_s3_Bucket"
        ) {
            rg_transfer.check(R.id.rb_aws)
        } else if (SharedPrefer.getDataTransferMode() == "Akamai_Net_storage"
        ) {
            rg_transfer.check(R.id.rb_akamai)
        }

        // Stored true means bytes per second, MBps; otherwise Mbps is checked.
        if (SharedPrefer.getBoolean("mIsSpeedUnitBytes")) {
            rg_speed_in_bits.check(R.id.rb_MBps)
        } else {
            rg_speed_in_bits.check(R.id.rb_Mbps)
        }

        // Saves the mode of the button that changed when it reads as checked, and the other mode
        // when it does not.
        rg_transfer.setOnCheckedChangeListener { group, checkedId ->
            val isChecked: Boolean = group!!.findViewById<RadioButton>(checkedId).isChecked
            if (checkedId == R.id.rb_aws) {
                if (isChecked) {
                    SharedPrefer.saveString(
                        "data_transfer_mode",
                        "AWS_s3_Bucket"
                    )
                } else {
                    SharedPrefer.saveString(
                        "data_transfer_mode",
                        "Akamai_Net_storage"
                    )
                }
            } else if (checkedId == R.id.rb_akamai) {
                if (isChecked) {
                    SharedPrefer.saveString(
                        "data_transfer_mode",
                        "Akamai_Net_storage"
                    )
                } else {
                    SharedPrefer.saveString(
                        "data_transfer_mode",
                        "AWS_s3_Bucket"
                    )
                }
            }

        }

        // Both branches store whether MBps is the selected unit: checking Mbps saves false,
        // checking MBps saves true.
        rg_speed_in_bits.setOnCheckedChangeListener { group, checkedId ->
            val isChecked: Boolean = group!!.findViewById<RadioButton>(checkedId).isChecked
            if (checkedId == R.id.rb_Mbps) {
                SharedPrefer.saveBoolean("mIsSpeedUnitBytes", !isChecked)
            } else if (checkedId == R.id.rb_MBps) {
                SharedPrefer.saveBoolean("mIsSpeedUnitBytes", isChecked)
            }
        }

        // Show keyboard by default.
        KeyboardUtil.openKeyboardFromDialog(txt)
    }

    // Each text field is saved under its own key only when FileUtil.checkIfNull accepts its text,
    // so a rejected field keeps its earlier stored value.
    private fun submit() {
        KeyboardUtil.closeKeyboardFromDialog(txt)

        if (txt_url != null && txt_url.text != null && FileUtil.checkIfNull(txt_url.text.toString())) {
            SharedPrefer.saveString("socket_url", txt_url.text.toString())
        }

        if (txt_api_url != null && txt_api_url.text != null && FileUtil.checkIfNull(
                txt_api_url.text.toString()
            )
        ) {
            SharedPrefer.saveString("rest_api_url", txt_api_url.text.toString())
        }

        // Save the confirmation code and return it to the caller.
        if (txt != null && txt.text != null && FileUtil.checkIfNull(txt.text.toString())) {
            SharedPrefer.saveString("confirmation_code", txt.text.toString())
            val data = Intent()
            data.putExtra("confirmation_code", txt.text.toString())
            // The caller reads the code from the confirmation_code extra; finish() below runs
            // whether the result is OK or canceled.
            setResult(RESULT_OK, data)
        } else {
            setResult(RESULT_CANCELED)
        }

        finish()
    }
}
