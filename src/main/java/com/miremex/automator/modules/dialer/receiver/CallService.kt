/*
 * Acts as the telecom in-call service and, while AppUtil.isContains("call_test") is true, hands
 * calls to CallManager. Each added call gets a shared state callback, and state changes and
 * removals make CallManager refresh from this service.
 */
package com.miremex.automator.modules.dialer.receiver

import android.os.Build
import android.telecom.Call
import android.telecom.InCallService
import androidx.annotation.RequiresApi
import com.miremex.automator.modules.dialer.DialerActivity
import com.miremex.automator.modules.dialer.callmonitor.CallManager
import com.miremex.automator.utils.AppUtil

@RequiresApi(Build.VERSION_CODES.M)
class CallService : InCallService() {

    /**
     * One instance is shared by all calls, so the unregister in onCallRemoved removes exactly what
     * onCallAdded registered.
     */
    private val callCallback = object : Call.Callback() {
        override fun onStateChanged(call: Call, state: Int) {
            if (AppUtil.isContains("call_test")) {
                CallManager.updateCall(this@CallService)
            }
        }
    }

    override fun onCallAdded(call: Call) {
        super.onCallAdded(call)

        call.registerCallback(callCallback)

        if (AppUtil.isContains("call_test")) {
            // Checked before addCall, so the dialer screen opens only when no call was already
            // held.
            if (CallManager.getCall() == null) {
                DialerActivity.start(this, call)
            }
            CallManager.addCall(call, this)
        }
    }

    override fun onCallRemoved(call: Call) {
        super.onCallRemoved(call)
        call.unregisterCallback(callCallback)

        if (AppUtil.isContains("call_test")) {
            CallManager.updateCall(this)
        }
    }

}
