/*
 * Records test events: errors and SMS/MMS results are written to the local database through
 * DBHelper, while device-state and test-ID reports are packed as JSON and sent to the
 * RealTimeUpdater service in an Intent extra named "param". error() is the one path for storing a
 * TestError, and it drops near-duplicates; networkNA() builds a 404 error and passes it through
 * error(). deviceState() and currentTestID() both refresh the serial_number field, which
 * networkNA() may later use as the IMSI, so the order of calls on one instance matters.
 */
package com.miremex.automator.modules

import android.content.Intent
import android.os.Build
import com.miremex.automator.application.Automator
import com.miremex.automator.database.DBHelper
import com.miremex.automator.model.LocalMessage
import com.miremex.automator.model.TestError
import com.miremex.automator.modules.dialer.callmonitor.CallManager
import com.miremex.automator.services.RealTimeUpdater
import com.miremex.automator.utils.BluetoothUtil
import com.miremex.automator.utils.DateTimeUtil
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.SharedPrefer
import github.nisrulz.easydeviceinfo.base.EasySimMod
import org.json.JSONObject

class PostEventDetails {

    private var dbHelper: DBHelper = DBHelper.getInstance()
    private var easySimMod: EasySimMod? = null
    /**
     * Set only by deviceState() or currentTestID(). Until one of them has run on this instance,
     * networkNA() can record a null IMSI.
     */
    private var serial_number: String? = null


    /**
     * Stamps the error with the current test ID, time and network, then stores it. A repeat is
     * skipped if it has the same case name, network and reason as the last stored error and comes
     * within 30 seconds of it.
     */
    fun error(error: TestError) {
        error.testID = SharedPrefer.getTestID()
        error.time = System.currentTimeMillis()
        error.current_network = SharedPrefer.getNetworkType()
        val lastError: TestError? = dbHelper.getLastErrorData()
        // Example: the last error is at t=1000 ms and a matching one comes at t=20000 ms. Since
        // 1000+30000=31000 is not below 20000 and every field matches, nothing is stored; at
        // t=31001 it would be stored.
        if (lastError == null || lastError.time + 30000 < error.time || lastError.caseName != error.caseName || lastError.currentNetwork != error.currentNetwork || lastError.errorReason != error.errorReason) {
            dbHelper.putErrorData(error)
        }
    }

    fun networkNA(caseName: String, cNetwork: String) {
        easySimMod = EasySimMod(Automator.getAppContext())
        val error = TestError()
        error.caseName = caseName
        error.errorCode = 404
        error.errorReason = ""
        // Up to Android 9 (API 28) the SIM's IMSI is read directly; on later versions ordinary
        // apps cannot read it, so the serial number is used instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // The IMSI is used only when FileUtil.checkIfNull accepts it; otherwise the serial
            // number is used.
            if (easySimMod != null && FileUtil.checkIfNull(easySimMod!!.imsi)) {
                error.IMSI = easySimMod!!.imsi
            } else {
                error.IMSI = serial_number
            }
        } else {
            error.IMSI = serial_number
        }
        error.requested_network = cNetwork
        error(error)
    }

    /**
     * Builds a "device_state" report with the call state and Bluetooth link status nested under
     * "call", and hands it to RealTimeUpdater as a JSON string.
     */
    fun deviceState() {
        serial_number = SharedPrefer.getUniqueID()
        var action = "device_state"
        val service_jsonObj = JSONObject()
        service_jsonObj.put("action", action)
        service_jsonObj.put("serial_number", serial_number)
        service_jsonObj.put("test_Id", SharedPrefer.getTestID())
        service_jsonObj.put("time", DateTimeUtil.getCompleteDateTime(System.currentTimeMillis()))
        service_jsonObj.put("networkType", SharedPrefer.getNetworkType())

        val callDetails_jsonObj = JSONObject()
        callDetails_jsonObj.put("state", CallManager.getCallStateString())
        if (BluetoothUtil.isBluetoothConnected()) callDetails_jsonObj.put("bluetooth_status", "Connected")
        else callDetails_jsonObj.put("bluetooth_status", "Disconnected")
        service_jsonObj.put("call", callDetails_jsonObj)

        val intent1 = Intent(Automator.getAppContext(), RealTimeUpdater::class.java)
        intent1.putExtra("param", service_jsonObj.toString())
        // From Android 8 (API 26), background apps may not start plain services, so a
        // foreground-service start is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Automator.getAppContext().startForegroundService(intent1)
        else Automator.getAppContext().startService(intent1)
    }

    /**
     * Reports both the stored test ID and the requested one, so the receiver can compare them.
     */
    fun currentTestID(reqTestId: String) {
        serial_number = SharedPrefer.getUniqueID()
        var action = "current_test_id"
        val service_jsonObj = JSONObject()
        service_jsonObj.put("action", action)
        service_jsonObj.put("serial_number", serial_number)
        service_jsonObj.put("test_Id", SharedPrefer.getTestID())
        service_jsonObj.put("reqTestId", reqTestId)
        service_jsonObj.put("time", DateTimeUtil.getCompleteDateTime(System.currentTimeMillis()))
        service_jsonObj.put("networkType", SharedPrefer.getNetworkType())

        val intent1 = Intent(Automator.getAppContext(), RealTimeUpdater::class.java)
        intent1.putExtra("param", service_jsonObj.toString())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            Automator.getAppContext().startForegroundService(intent1)
        else Automator.getAppContext().startService(intent1)
    }

    /**
     * Saves the message locally first, then asks DBHelper to sync pending messages for the same
     * action.
     */
    fun postMessage(sms_state: String, action: String, testID: String, phoneNum: String) {
        val message = LocalMessage()
        message.action = action
        message.testID = testID
        message.time = System.currentTimeMillis()
        message.networkType = SharedPrefer.getNetworkType()
        message.phoneNum = phoneNum
        message.state = sms_state
        dbHelper.putLocalMessage(message)
        dbHelper.syncLocalMessage(action)
    }

    fun postMMSMedia(testID: String, phoneNum: String) {
        val message = LocalMessage()
        message.action = "mms"
        message.testID = testID
        message.time = System.currentTimeMillis()
        message.networkType = SharedPrefer.getNetworkType()
        message.phoneNum = phoneNum
        message.state = "MMS Sent"
        // The MMS image bytes come from shared preferences, where they are stored before this is
        // called.
        message.media = SharedPrefer.getMMSImageByteArray()
        dbHelper.putLocalMessage(message)
        dbHelper.syncLocalMessage("mms")
    }
}
