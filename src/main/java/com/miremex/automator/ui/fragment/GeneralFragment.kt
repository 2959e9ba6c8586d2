/*
 * Shows device and SIM identity: manufacturer, model and radio version, and on Android 9 and lower
 * also the serial, SIM slot count, per-slot IMEIs, SIM serial and roaming state. onViewCreated
 * builds the EasyDeviceInfo helpers and requests the phone and network permissions. Once they are
 * granted, a Handler Runnable calls setDeviceInfo and reposts itself every 60 seconds. The same
 * Runnable is removed in onDestroyView and onDestroy, which ends the refresh cycle.
 */
package com.miremex.automator.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.miremex.automator.R
import com.miremex.automator.application.Automator
import com.miremex.automator.utils.FileUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import github.nisrulz.easydeviceinfo.base.EasyDeviceMod
import github.nisrulz.easydeviceinfo.base.EasyNetworkMod
import github.nisrulz.easydeviceinfo.base.EasySimMod
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_general.*

class GeneralFragment : Fragment() {

    private var easyDeviceMod: EasyDeviceMod? = null
    private var easySimMod: EasySimMod? = null
    private var networkInfo: EasyNetworkMod? = null
    private var wifiManager: WifiManager? = null

    // Bound to the looper of the thread that constructs the fragment, where every refresh and view
    // write happens.
    private val mHandler = Handler()
    // Exceptions from setDeviceInfo are caught here, and the repost still runs. The toast needs
    // FileUtil.checkIfNull to accept the message.
    private val mHandlerRunnable = object : Runnable {
        override fun run() {
            try {
                setDeviceInfo()
            } catch (e: Exception) {
                if (FileUtil.checkIfNull(e.localizedMessage)) Toast.makeText(
                    activity,
                    e.localizedMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
            mHandler.postDelayed(this, 60000)
        }
    }

    fun newInstance(): GeneralFragment {
        return GeneralFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_general, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        networkInfo = EasyNetworkMod(Automator.getAppContext())
        wifiManager = Automator.getAppContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

        easySimMod = EasySimMod(Automator.getAppContext())
        easyDeviceMod = EasyDeviceMod(Automator.getAppContext())
        initData()
    }

    private fun initData() {
        // true arrives only if all three permissions are granted, and that starts the loop.
        // Anything else only shows the denial toast.
        RxPermissions(this).request(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE
        ).subscribe(object : Observer<Boolean> {
            override fun onComplete() {}
            override fun onError(e: Throwable) {}
            override fun onNext(t: Boolean) {
                if (t) {
                    restartNotifying()
                } else {
                    Toast.makeText(
                        activity,
                        this@GeneralFragment.getString(R.string.permission_request_denied),
                        Toast.LENGTH_LONG
                    ).show()
                }

            }

            override fun onSubscribe(d: Disposable) {}
        })
    }

    override fun onDestroy() {
        pauseNotifying()
        super.onDestroy()
    }

    override fun onDestroyView() {
        pauseNotifying()
        super.onDestroyView()
    }

    private fun pauseNotifying() {
        mHandler.removeCallbacks(mHandlerRunnable)
    }

    // Removing before posting keeps exactly one pending Runnable across repeated grants.
    private fun restartNotifying() {
        mHandler.removeCallbacks(mHandlerRunnable)
        mHandler.post(mHandlerRunnable)
    }

    // Nothing happens while easyDeviceMod is null. API 28 (P) and older read the IMEIs and the
    // serial. Newer levels blank tv_serial and leave the IMEI, slot, SIM serial and roaming views
    // as they are; on API 29, for example, only manufacturer, model and radio version refresh.
    @SuppressLint("MissingPermission")
    private fun setDeviceInfo() {
        if (easyDeviceMod != null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                getIMEI()
                tv_serial.text = easyDeviceMod!!.serial
            } else {
                tv_serial.text = ""
            }
            tv_manufac.text = easyDeviceMod!!.manufacturer
            tv_model.text = easyDeviceMod!!.model
            tv_radio_ver.text = easyDeviceMod!!.radioVer
        }
    }

    // getImei(slot) is used from API 26 (O) and getDeviceId(slot) before it, always for slots 0
    // and 1. Any exception is only printed, not passed to the Runnable's toast, and fields written
    // before the failure keep their new values.
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getIMEI() {
        val telephonyManager =
            Automator.getAppContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        telephonyManager?.let {
            try {
                // phoneCount is the number of SIM slots, for example 2 on a dual-SIM phone.
                tv_sim_slot.text = it.phoneCount.toString()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    tv_imei_slot1.text = it.getImei(0)
                    tv_imei_slot2.text = it.getImei(1)
                } else {
                    tv_imei_slot1.text = it.getDeviceId(0)
                    tv_imei_slot2.text = it.getDeviceId(1)
                }
                tv_serial_number.text = it.simSerialNumber
                tv_roaming.text = if (it.isNetworkRoaming) "Yes" else "No"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
