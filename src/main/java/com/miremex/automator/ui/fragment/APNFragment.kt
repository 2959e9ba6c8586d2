/*
 * Shows the default APN name and the device's IPv4 and IPv6 addresses, refreshed once a minute.
 * After the view is created, the EasyDeviceInfo helpers are built and three phone and network
 * permissions are requested through RxPermissions. A grant starts a Handler loop whose Runnable
 * calls setAPNStatus and reposts itself every 60 seconds. Losing the view or destroying the
 * fragment removes the pending Runnable, which stops the loop.
 */
package com.miremex.automator.ui.fragment

import android.Manifest
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.miremex.automator.R
import com.miremex.automator.application.Automator
import com.miremex.automator.utils.FileUtil
import com.miremex.automator.utils.NetworkUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import github.nisrulz.easydeviceinfo.base.EasyNetworkMod
import github.nisrulz.easydeviceinfo.base.EasySimMod
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_apn.*

class APNFragment : Fragment() {

    private var networkInfo: EasyNetworkMod? = null
    private var wifiManager: WifiManager? = null
    private var easySimMod: EasySimMod? = null

    // Created with the fragment, so it posts to the looper of the thread that constructs it, and
    // every refresh and view write runs there.
    private val mHandler = Handler()
    // The repost sits after the try/catch, so a failing refresh still keeps the one-minute cycle
    // alive. The error text is toasted only when FileUtil.checkIfNull accepts it.
    private val mHandlerRunnable = object : Runnable {
        override fun run() {
            try {
                setAPNStatus()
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

    fun newInstance(): APNFragment {
        return APNFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_apn, container, false)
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
        // RxPermissions emits one Boolean for the three permissions, true only when all are
        // granted. A refusal shows a toast, and the loop never starts.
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
                        this@APNFragment.getString(R.string.permission_request_denied),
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

    // Removing before posting keeps a single chain running, even if the grant arrives again after
    // the view is recreated.
    private fun restartNotifying() {
        mHandler.removeCallbacks(mHandlerRunnable)
        mHandler.post(mHandlerRunnable)
    }

    // networkInfo is set in onViewCreated before the loop can start. A null here throws, and the
    // Runnable catches it.
    private fun setAPNStatus() {
        tv_default_apn_name.text = NetworkUtil.getDefaultAPN()
        tv_ipv4.text = networkInfo!!.getIPv4Address()
        tv_ipv6.text = networkInfo!!.getIPv6Address()
    }
}
