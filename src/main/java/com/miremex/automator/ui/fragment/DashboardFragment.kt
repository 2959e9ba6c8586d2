/*
 * Fills a dashboard of telephony and connectivity state: radio type, mobile data, VoLTE and VoWiFi
 * availability, VoLTE IPs, Bluetooth connection and, below Android 10, the IMSI. onViewCreated
 * builds the device-info helpers and asks RxPermissions for the phone and network permissions. A
 * granted request starts a Handler Runnable that refreshes every field and reposts itself every 60
 * seconds. Both onDestroyView and onDestroy remove that Runnable, which stops the cycle.
 */
package com.miremex.automator.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.miremex.automator.R
import com.miremex.automator.application.Automator
import com.miremex.automator.utils.BluetoothUtil
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.NetworkUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zplesac.connectionbuddy.ConnectionBuddy
import com.zplesac.connectionbuddy.models.ConnectivityType
import github.nisrulz.easydeviceinfo.base.EasyNetworkMod
import github.nisrulz.easydeviceinfo.base.EasySimMod
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_dashboard.*

class DashboardFragment : Fragment() {

    private var networkInfo: EasyNetworkMod? = null
    private var wifiManager: WifiManager? = null
    private var easySimMod: EasySimMod? = null

    // Bound to the looper of the thread that constructs the fragment. The refresh and every view
    // write run on it.
    private val mHandler = Handler()
    // The setters run in sequence, so an exception in one skips the rest for that tick. The repost
    // sits outside the try, so the next tick still happens a minute later.
    private val mHandlerRunnable = object : Runnable {
        override fun run() {
            try {
                // IMSI is read only below API 29 (Q). On newer systems tv_imsi keeps whatever it
                // already shows.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) setIMSI()
                setRadioType()
                setMobileDataStatus()
                setVoLTEStatus()
                setVoWIFIStatus()
                setVoLTEIPs()
                if(BluetoothUtil.isBluetoothConnected()) tv_bluetooth_status.text = "Connected" else tv_bluetooth_status.text = "Disconnected"
            } catch (e: Exception) {
                if(FileUtil.checkIfNull(e.localizedMessage))Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_LONG).show()
            }
            mHandler.postDelayed(this, 60000)
        }
    }

    fun newInstance(): DashboardFragment {
        return DashboardFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dashboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        networkInfo = EasyNetworkMod(Automator.getAppContext())
        wifiManager = Automator.getAppContext().applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

        easySimMod = EasySimMod(Automator.getAppContext())
        initData()
    }

    private fun initData() {
        // A single true arrives only when all three permissions are granted, and only then does
        // the refresh loop begin. Otherwise a toast reports the denial.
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
                        this@DashboardFragment.getString(R.string.permission_request_denied),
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

    // Clearing first guarantees only one pending Runnable, so a repeated grant cannot double the
    // refresh rate.
    private fun restartNotifying() {
        mHandler.removeCallbacks(mHandlerRunnable)
        mHandler.post(mHandlerRunnable)
    }

    // MissingPermission is suppressed because the loop that calls this starts only after
    // READ_PHONE_STATE was granted. A null easySimMod makes it a no-op.
    @SuppressLint("MissingPermission")
    private fun setIMSI() {
        easySimMod?.let { tv_imsi.text = it.imsi }
    }

    private fun setRadioType() {
        tv_radio_type.text = NetworkUtil.getNetworkType()
    }

    private fun setMobileDataStatus() {
        // Green only when there is a connection and ConnectionBuddy reports a MOBILE network;
        // any other case shows red.
        if (ConnectionBuddy.getInstance().hasNetworkConnection() &&
            ConnectionBuddy.getInstance().networkType.value == ConnectivityType.MOBILE.value
        )
            view_mobile_data.setBackgroundResource(R.drawable.ic_on_green)
        else
            view_mobile_data.setBackgroundResource(R.drawable.ic_off_red)
    }

    // Green when NetworkUtil reports VoLTE available and red otherwise. The VoWiFi indicator below
    // uses the same two drawables.
    private fun setVoLTEStatus() {
        if (NetworkUtil.isVoLTEAvailable())
            view_volte_status.setBackgroundResource(R.drawable.ic_on_green)
        else
            view_volte_status.setBackgroundResource(R.drawable.ic_off_red)
    }

    private fun setVoWIFIStatus() {
        if (NetworkUtil.isVoWiFiAvailable())
            view_vowifi_status.setBackgroundResource(R.drawable.ic_on_green)
        else
            view_vowifi_status.setBackgroundResource(R.drawable.ic_off_red)
    }

    // Whatever NetworkUtil.getVoLTEIps returns is shown as-is and refreshed each minute.
    private fun setVoLTEIPs() {
        tv_volte_ips.text = NetworkUtil.getVoLTEIps()
    }
}
