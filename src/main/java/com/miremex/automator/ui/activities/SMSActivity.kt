package com.miremex.automator.ui.activities

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.telephony.SmsManager
import android.util.Base64
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.miremex.automator.R
import com.miremex.automator.adapter.MessageAdapter
import com.miremex.automator.enums.RADIO
import com.miremex.automator.model.Message
import com.miremex.automator.model.TestError
import com.miremex.automator.modules.PostEventDetails
import com.miremex.automator.utils.NetworkUtil
import com.miremex.automator.utils.SharedPrefer
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_sms.*

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLConnection

/**
 * SMS and MMS test, started by RealTimeUpdater with msisdn, sms_mode, characters, networkType and,
 * for MMS, media (a Base64 image). Each state of the message is recorded and listed.
 */
class SMSActivity : AppCompatActivity() {

    // Spinner order: default, 3G, 4G, 5G, VoLTE, VoWIFI, WiFi.
    private val radios = arrayOf(RADIO.DEFAULT, RADIO.THREE_G, RADIO.FOUR_G, RADIO.FIVE_G, RADIO.VoLTE, RADIO.VoWIFI, RADIO.WIFI)
    private val statuses = intArrayOf(R.string.default_type, R.string.three_g_status, R.string.four_g_status,
        R.string.five_g_status, R.string.volte_status, R.string.vowifi_status, R.string.wifi_status)
    private var radio = RADIO.DEFAULT
    private var msisdn = ""
    private var action = "sms"
    private val messageList = ArrayList<Message>()
    private lateinit var adapter: MessageAdapter
    private lateinit var pduFile: File

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val ok = resultCode == Activity.RESULT_OK
            when (intent.action) {
                SENT -> record(if (ok) "SMS Sent" else "SMS Not Sent")
                // Any delivery report that comes back counts as delivered.
                DELIVERED -> record(if (ok) "SMS Delivered" else "SMS Not Delivered")
                MMS_SENT -> {
                    pduFile.delete()
                    if (ok) {
                        PostEventDetails().postMMSMedia(SharedPrefer.getTestID(), msisdn)
                        show("MMS Sent")
                    } else record("MMS Not Sent")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms)
        adapter = MessageAdapter(this, messageList)
        rv_messages.layoutManager = LinearLayoutManager(this)
        rv_messages.adapter = adapter
        msisdn = intent.getStringExtra("msisdn") ?: ""
        if (!intent.getBooleanExtra("sms_mode", true)) action = "mms"
        setStrStatus(intent.getStringExtra("networkType") ?: "")
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setStatus(position)
            }
        }
        val filter = IntentFilter(SENT)
        filter.addAction(DELIVERED)
        filter.addAction(MMS_SENT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, filter)

        if (checkNetwork()) {
            RxPermissions(this).request(Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE).subscribe { granted ->
                if (granted) send()
                else Toast.makeText(this, getString(R.string.permission_request_denied), Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, "Selected Network Not Available!", Toast.LENGTH_SHORT).show()
            PostEventDetails().networkNA(action, radio.nameStr)
        }
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * Sends characters as an SMS, split into parts when long, or with the media as an MMS. Only
     * the last part of an SMS asks for sent and delivered reports, so each state is recorded once.
     */
    private fun send() {
        val characters = intent.getStringExtra("characters") ?: ""
        show(characters)
        try {
            if (action == "sms") {
                val parts = SmsManager.getDefault().divideMessage(characters)
                SmsManager.getDefault().sendMultipartTextMessage(msisdn, null, parts,
                    ArrayList(parts.indices.map { if (it == parts.lastIndex) pending(SENT) else null }),
                    ArrayList(parts.indices.map { if (it == parts.lastIndex) pending(DELIVERED) else null }))
            } else {
                val media = intent.getStringExtra("media") ?: ""
                // postMMSMedia reads the media back from preferences once the MMS is sent.
                SharedPrefer.saveString("mms_image_byte_array", media)
                pduFile = File(cacheDir, "mms.pdu")
                pduFile.writeBytes(buildPdu(characters, Base64.decode(media, Base64.DEFAULT)))
                SmsManager.getDefault().sendMultimediaMessage(this,
                    FileProvider.getUriForFile(this, "$packageName.fileprovider", pduFile), null, null, pending(MMS_SENT))
            }
        } catch (e: Exception) {
            show(e.toString())
            PostEventDetails().error(TestError().let {
                it.caseName = action
                it.errorCode = 2
                it.errorReason = e.toString()
                it
            })
        }
    }

    private fun pending(action: String): PendingIntent {
        return PendingIntent.getBroadcast(this, 0, Intent(action).setPackage(packageName), PendingIntent.FLAG_IMMUTABLE)
    }

    private fun record(state: String) {
        PostEventDetails().postMessage(state, action, SharedPrefer.getTestID(), msisdn)
        show(state)
    }

    private fun show(text: String) {
        messageList.add(Message().also {
            it.address = msisdn
            it.body = text
        })
        adapter.notifyItemInserted(messageList.size - 1)
    }

    /**
     * An M-Send.req PDU (OMA MMS encapsulation 1.2) to msisdn: a multipart/mixed body with the
     * text as UTF-8 text/plain and the image under the type its bytes show.
     */
    private fun buildPdu(text: String, image: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        // Message type m-send-req, then the transaction id.
        out.write(byteArrayOf(0x8C.toByte(), 0x80.toByte(), 0x98.toByte()))
        out.write("${System.currentTimeMillis()}\u0000".toByteArray())
        // Version 1.2, From: insert-address-token, then To.
        out.write(byteArrayOf(0x8D.toByte(), 0x92.toByte(), 0x89.toByte(), 0x01, 0x81.toByte(), 0x97.toByte()))
        out.write("$msisdn/TYPE=PLMN\u0000".toByteArray())
        // Content-Type multipart/mixed, last of the headers, then the body with two parts.
        out.write(byteArrayOf(0x84.toByte(), 0xA3.toByte(), 0x02))
        // text/plain; charset=utf-8
        part(out, byteArrayOf(0x03, 0x83.toByte(), 0x81.toByte(), 0xEA.toByte()), text.toByteArray())
        part(out, "${URLConnection.guessContentTypeFromStream(ByteArrayInputStream(image))}\u0000".toByteArray(), image)
        return out.toByteArray()
    }

    private fun part(out: ByteArrayOutputStream, contentType: ByteArray, data: ByteArray) {
        uintvar(out, contentType.size)
        uintvar(out, data.size)
        out.write(contentType)
        out.write(data)
    }

    /**
     * Variable-length unsigned integer: 7 bits a byte, most significant first, the top bit set on
     * all but the last byte. 200 gives 0x81 0x48.
     */
    private fun uintvar(out: ByteArrayOutputStream, value: Int) {
        var shift = 28
        while (shift > 0 && value shr shift == 0) shift -= 7
        while (shift > 0) {
            out.write(((value shr shift) and 0x7F) or 0x80)
            shift -= 7
        }
        out.write(value and 0x7F)
    }

    /**
     * Selects the spinner entry named radioType, ignoring case; an unknown name changes nothing.
     */
    private fun setStrStatus(radioType: String) {
        val position = radios.indexOfFirst { it.nameStr.equals(radioType, true) }
        if (position >= 0) {
            spinner.setSelection(position)
            setStatus(position)
        }
    }

    private fun setStatus(position: Int) {
        radio = radios[position]
        tv_status.text = getString(statuses[position])
        view_volte_status.setBackgroundResource(if (checkNetwork()) R.drawable.ic_on_green else R.drawable.ic_off_red)
    }

    /**
     * As for calls: DEFAULT always passes and WIFI, having no cellular messaging, never does.
     */
    private fun checkNetwork(): Boolean {
        return when (radio) {
            RADIO.DEFAULT -> true
            RADIO.THREE_G -> NetworkUtil.is3GAvailable()
            RADIO.FOUR_G -> NetworkUtil.is4GAvailable(true)
            RADIO.FIVE_G -> NetworkUtil.is5GAvailable()
            RADIO.VoLTE -> NetworkUtil.isVoLTEAvailable()
            RADIO.VoWIFI -> NetworkUtil.isVoWiFiAvailable()
            RADIO.WIFI -> false
        }
    }

    companion object {
        private const val SENT = "com.miremex.automator.sms.SENT"
        private const val DELIVERED = "com.miremex.automator.sms.DELIVERED"
        private const val MMS_SENT = "com.miremex.automator.mms.SENT"
    }
}
