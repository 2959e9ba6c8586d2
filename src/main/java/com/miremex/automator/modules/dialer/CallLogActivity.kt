/*
 * Shows the device call log as scrolling plain text on a screen that is kept awake. onCreate sets
 * up the text view and then calls setCallDetails. That method asks for READ_CALL_LOG through
 * RxPermissions. If the permission is granted, it reads every call-log row, newest first, and
 * writes one text block per call into the view; if not, it shows a toast.
 */
package com.miremex.automator.modules.dialer

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.provider.CallLog
import android.text.method.ScrollingMovementMethod
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import com.miremex.automator.R
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.sql.Date
import java.util.concurrent.TimeUnit

class CallLogActivity : AppCompatActivity() {

    /**
     * Kept so the toast can get the Activity as its context; inside the anonymous Observer, "this"
     * refers to the observer.
     */
    private var activity:AppCompatActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_log)
        // Keeps the display on while the log is being shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val tv = findViewById<AppCompatTextView>(R.id.tv_call_logs)
        // Lets the TextView scroll through long output without a ScrollView.
        tv.movementMethod = ScrollingMovementMethod()
        setCallDetails(this)
    }

    private fun setCallDetails(context: Context) {
        val rxPermissions = RxPermissions(this)
        rxPermissions
                .request(Manifest.permission.READ_CALL_LOG)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}
                    @SuppressLint("MissingPermission")
                    override fun onNext(granted: Boolean) {
                        if (granted) {
                            val sb = StringBuffer()
                            // Requests all columns, sorted by call DATE descending, so the newest
                            // call is printed first.
                            val managedCursor = context.contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC")
                            // Column positions are looked up once and reused for every row.
                            val number = managedCursor!!.getColumnIndex(CallLog.Calls.NUMBER)
                            val type = managedCursor.getColumnIndex(CallLog.Calls.TYPE)
                            val date = managedCursor.getColumnIndex(CallLog.Calls.DATE)
                            val duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION)
                            while (managedCursor.moveToNext()) {
                                val phNumber = managedCursor.getString(number)
                                val callType = managedCursor.getString(type)
                                val callDate = managedCursor.getString(date)
                                // DATE holds epoch milliseconds; java.sql.Date prints only the
                                // yyyy-mm-dd part.
                                val callDayTime = Date(callDate.toLong())
                                val callDuration = managedCursor.getString(duration)
                                var dir: String? = null
                                // Any other type, such as rejected or voicemail, leaves dir null,
                                // so the text shows "null".
                                when (callType.toInt()) {
                                    CallLog.Calls.OUTGOING_TYPE -> dir = "OUTGOING"
                                    CallLog.Calls.INCOMING_TYPE -> dir = "INCOMING"
                                    CallLog.Calls.MISSED_TYPE -> dir = "MISSED"
                                }
                                // Splits the duration, which is in seconds, into hours, minutes
                                // and seconds. Example: 3725 s gives 1 h, 62 % 60 = 2 min and 3725
                                // % 60 = 5 s, shown as "01:02:05".
                                val hour = TimeUnit.SECONDS.toHours(callDuration.toLong())
                                val min = TimeUnit.SECONDS.toMinutes(callDuration.toLong()) % 60
                                val sec = callDuration.toLong() % 60
                                val durationText = String.format("%02d:%02d:%02d", hour, min, sec)
                                sb.append("\nPhone Number:--- $phNumber \nCall Type:--- $dir \nCall Date:--- $callDayTime \nCall duration in sec :--- $durationText")
                                sb.append("\n----------------------------------")
                            }
                            // Closed only after every row has been read; the text is built fully
                            // before the view is updated.
                            managedCursor.close()
                            val tv = findViewById<AppCompatTextView>(R.id.tv_call_logs)
                            tv.text = sb.toString()
                        } else {
                            // Shown when the permission is refused; the call log is then not read.
                            Toast.makeText(activity, getString(R.string.permission_request_denied), Toast.LENGTH_LONG).show()
                        }
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {}
                })
    }
}
