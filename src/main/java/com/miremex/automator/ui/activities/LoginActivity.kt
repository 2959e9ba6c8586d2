/*
 * Drives a login screen that checks a user against a REST endpoint, then against Firebase
 * Authentication, then binds an activation key stored in the Firestore "keys" collection to this
 * phone number and device. A successful run goes through these steps in order: permission request,
 * verifyDataLogin, callAPI, createUserWithEmail (or loginUser as a fallback), pushUserData,
 * validateKey, and finally startMain. Each step starts the next one from its async completion
 * callback. The entered key, phone, email and password are kept in fields so that later callbacks
 * can read them. startAnimation and cancelAnimation turn the access button into a progress state
 * and back, and every failure path is expected to call cancelAnimation.
 */
package com.miremex.automator.ui.activities

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.telephony.PhoneNumberUtils.isGlobalPhoneNumber
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.miremex.automator.R
import com.miremex.automator.application.Automator
import com.miremex.automator.database.DBHelper
import com.miremex.automator.model.Key
import com.miremex.automator.model.TestError
import com.miremex.automator.model.User
import com.miremex.automator.modules.PostEventDetails
import com.miremex.automator.ui.dialog.PasswordConfirmDialog
import com.miremex.automator.utils.FileUtil.checkIfNull
import com.miremex.automator.utils.InputValidation
import com.miremex.automator.utils.KeyboardUtil.hideSoftKeyboard
import com.miremex.automator.utils.NetworkUtil.getDeviceId
import com.miremex.automator.utils.SharedPrefer
import com.miremex.automator.utils.web.AsyncWebClient
import com.miremex.automator.utils.web.getLoginParam
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zplesac.connectionbuddy.ConnectionBuddy

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_layout_login.*

import org.joda.time.DateTime
import org.joda.time.Period
import org.joda.time.PeriodType
import org.json.JSONObject

class LoginActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Held as a field so that anonymous callbacks and listeners can use this activity as a Context
     * without qualified this expressions.
     */
    var activity: AppCompatActivity = this
    var inputValidation: InputValidation? = null
    var dbHelper: DBHelper = DBHelper.getInstance()
    /**
     * Shared by two paths: it counts taps on tv_powered, and it is reset to zero when the
     * phone-state permission is granted.
     */
    var count = 0
    var mAuth: FirebaseAuth? = null
    var keyRef: CollectionReference? = null
    var userRef: CollectionReference? = null
    /**
     * Set only by the triple tap on tv_powered; cancelAnimation closes it if it is still showing.
     */
    var dialog: PasswordConfirmDialog? = null
    /**
     * These four values are captured in verifyDataLogin and read later by the async steps, so they
     * must stay unchanged while a login is running.
     */
    var key = ""
    var enteredPhoneStr = ""
    var enteredEmailStr = ""
    var enteredPasswordStr = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mAuth = FirebaseAuth.getInstance()
        dbHelper = DBHelper.getInstance()

        if (mAuth == null)
            FirebaseAuth.getInstance().signOut()

        // If DBHelper already reports a logged-in user, MainActivity starts before any layout is
        // inflated, and the login views are never touched.
        if (dbHelper.isUserLoggedIN()) {
            startMain()
        } else {
            setContentView(R.layout.activity_layout_login)
            this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            inputValidation = InputValidation(activity)
            initListeners()
            // A key saved under "_activated_key" fills the key field in advance, but only when
            // checkIfNull accepts the stored value.
            val keyStr = SharedPrefer.getString("_activated_key")
            if (checkIfNull(keyStr))
                textInputEditTextKey.setText(keyStr)
        }
    }

    private fun initListeners() {
        access_button.setOnClickListener(this)
        tv_powered.setOnClickListener(this)
    }

    /**
     * view!! assumes this listener is only attached to real views, as initListeners does.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.access_button -> {
                getCommonPermission()
            }
            R.id.tv_powered -> {
                // Each tap that does not reach three shows how many taps remain; for example,
                // after the first tap count is 1, so the toast says "Tap 2 more". The third tap
                // resets count to 0 and opens a new PasswordConfirmDialog.
                count++
                if (count == 3) {
                    count = 0
                    dialog = PasswordConfirmDialog(this)
                    if (!dialog!!.isShowing) {
                        dialog!!.show()
                    }
                } else
                    Toast.makeText(this, "Tap " + (3 - count) + " more to activate settings.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Login is gated on READ_PHONE_STATE, probably because getDeviceId later reads a device
     * identifier. A denial only shows a toast, and onError and onComplete do nothing.
     */
    @SuppressLint("InlinedApi")
    private fun getCommonPermission() {
        RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(object : Observer<Boolean>{
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
            }

            // A granted permission also clears the tap counter, so any earlier taps on tv_powered
            // no longer count toward opening the settings dialog.
            override fun onNext(t: Boolean) {
                if (t) {
                    count = 0
                    verifyDataLogin() //Login
                } else {
                    Toast.makeText(activity, getString(R.string.permission_request_denied), Toast.LENGTH_LONG).show()
                }
            }

        })
    }

    /**
     * Resets the button and progress bar whenever the screen loses focus, so a return to it does
     * not show a stale loading state.
     */
    override fun onPause() {
        cancelAnimation()
        super.onPause()
    }

    /**
     * Runs checks in order and stops at the first failure: email filled, email well formed,
     * password filled, network available, then trimmed values present, phone valid and key
     * present. Only when every check passes does it save the phone number and start the REST
     * login.
     */
    private fun verifyDataLogin() {

        if (!inputValidation!!.isFilled(
                textInputLayoutEmail,
                textInputEditTextEmail,
                getString(R.string.please_enter_email_address)
            )
        ) {
            return
        }

        if (!inputValidation!!.isEmailValid(
                textInputLayoutEmail,
                textInputEditTextEmail,
                getString(R.string.please_enter_a_valid_email_address)
            )
        ) {
            return
        }

        if (!inputValidation!!.isFilled(
                textInputLayoutPassword,
                textInputEditTextPassword,
                getString(R.string.please_enter_password)
            )
        ) {
            return
        }

        // The keyboard is hidden before any Snackbar appears, so the Snackbar is not covered.
        hideSoftKeyboard(activity)
        if (ConnectionBuddy.getInstance().hasNetworkConnection()) {
            // Skips the whole login when the activity is already finishing, so that no callbacks
            // run against a closing screen.
            if (!isFinishing) {
                key = textInputEditTextKey.text.toString().trim()
                // The phone text is lowercased and trimmed. isGlobalPhoneNumber then decides
                // whether it is accepted, so a value with spaces or letters fails at the phone
                // check.
                enteredPhoneStr = textInputEditTextPhone.text.toString().toLowerCase().trim()
                enteredEmailStr = textInputEditTextEmail.text.toString().trim()
                enteredPasswordStr = textInputEditTextPassword.text.toString().trim()

                // Checks the trimmed values again, because a field holding only spaces passes
                // InputValidation but is empty after trim().
                if (!checkIfNull(enteredEmailStr) || !checkIfNull(
                        enteredPasswordStr
                    )
                ) {
                    Snackbar.make(rootLayout, getString(R.string.please_provide_valid_credentials), Snackbar.LENGTH_LONG).show()
                    return
                }

                if (!checkIfNull(enteredPhoneStr) || !isGlobalPhoneNumber(enteredPhoneStr)) {
                    Snackbar.make(rootLayout, getString(R.string.please_provide_valid_phone), Snackbar.LENGTH_LONG).show()
                    return
                }

                if (!checkIfNull(key)) {
                    Snackbar.make(rootLayout, getString(R.string.please_provide_valid_key), Snackbar.LENGTH_LONG).show()
                    return
                }

                // The plus sign is removed only after validation. For example, "+441234" is saved
                // and sent as "441234", and this stripped form is later compared with the "phone"
                // field of the key document.
                enteredPhoneStr = enteredPhoneStr.replace("+", "")
                startAnimation()
                // Persisted under "unique_serial_number" before the request is sent, so it is
                // stored even if the login later fails.
                SharedPrefer.saveString("unique_serial_number", enteredPhoneStr)
                // The login chain continues from the web client callback inside callAPI, not from
                // this method.
                callAPI(getLoginParam(enteredPhoneStr, enteredEmailStr, enteredPasswordStr))
            }
        } else
            Snackbar.make(rootLayout, getString(R.string.no_internet), Snackbar.LENGTH_LONG).show()
    }

    /**
     * Called only as the fallback when account creation fails. A successful sign-in continues to
     * pushUserData. A failed sign-in clears the password, marks both fields with errors and
     * restores the button.
     */
    private fun loginUser() {
        if (checkIfNull(enteredEmailStr) && checkIfNull(
                enteredPasswordStr
            )
        ) {
            mAuth!!.signInWithEmailAndPassword(enteredEmailStr, enteredPasswordStr)
                .addOnCompleteListener(
                    this
                ) { task ->
                    if (task.isSuccessful) {
                        pushUserData()
                    } else {
                        cancelAnimation()
                        textInputEditTextPassword.text = null
                        textInputLayoutEmail.error = getString(R.string.incorrect_email)
                        textInputLayoutPassword.error = getString(R.string.incorrect_pass)
                        Snackbar.make(rootLayout, getString(R.string.error_valid_email_password), Snackbar.LENGTH_LONG).show()
                    }
                }
        } else {
            Snackbar.make(rootLayout, getString(R.string.please_provide_valid_credentials), Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Looks up the document in "keys" whose "key" field equals the entered key and acts on its
     * "state": ENABLED activates it for this phone and device, ACTIVATED checks ownership and
     * expiry, and EXPIRED or DISABLED shows a message. Only the first matching document is used.
     */
    private fun validateKey() {
        if (checkIfNull(key)) {
            startAnimation()
            Snackbar.make(rootLayout, getString(R.string.valid_key), Snackbar.LENGTH_LONG).show()
            keyRef = Automator.getFireStoreContext().collection("keys")
            keyRef!!.whereEqualTo(
                "key",
                key
            ).get().addOnCompleteListener(this, OnCompleteListener { task ->
                if (task.isSuccessful && task.result != null && task.result!!.documents.isNotEmpty()) {
                    val snap = task.result!!.documents[0]
                    if (snap != null && snap.exists()) {
                        val documentId = snap.id
                        val state = snap.getString("state")
                        val expiryCount = snap.getLong("expiry_days")

                        // state.equals(..., false) is a case-sensitive comparison, so "enabled" in
                        // lowercase matches none of the branches.
                        if (checkIfNull(state)) {
                            //Check for enabled
                            if (state.equals(
                                    "ENABLED",
                                    false
                                ) && expiryCount!! > 0
                            ) //State: ENABLED and expiry not reached
                            {
                                // The local Key model stores the device clock time, while the
                                // Firestore document gets the server timestamp, so the two
                                // activation times can differ slightly.
                                val currentDate = DateTime.now().millis
                                val update: MutableMap<String, Any> =
                                    HashMap()
                                update["activation_date"] = FieldValue.serverTimestamp()
                                update["state"] = "ACTIVATED"
                                update["expiry_days"] = expiryCount
                                update["key"] = key
                                update["phone"] = enteredPhoneStr
                                update["device_id"] = getDeviceId(activity)
                                // set without merge replaces the whole key document with exactly
                                // these six fields. Local storage and the move to MainActivity
                                // happen only after the write succeeds.
                                keyRef!!.document(documentId).set(update)
                                    .addOnSuccessListener(OnSuccessListener<Void> {
                                        Snackbar.make(rootLayout, getString(R.string.validated_key), Snackbar.LENGTH_LONG).show()
                                        val keyModel = Key()
                                        keyModel.activation_date = currentDate
                                        keyModel.key = key
                                        keyModel.expiry_days = expiryCount
                                        keyModel.state = "ACTIVATED"
                                        dbHelper.putKey(keyModel)

                                        cancelAnimation()
                                        startMain()
                                    })
                                return@OnCompleteListener
                            }

                            //Check for activation
                            if (state.equals(
                                    "ACTIVATED",
                                    false
                                )
                            ) {
                                // A key that is already ACTIVATED is accepted only when its stored
                                // phone equals the stripped phone entered here and its stored
                                // device_id equals this device's id. Otherwise it is reported as
                                // in use.
                                if (snap.getString("phone") != null && checkIfNull(snap.getString("phone")) &&
                                    (snap.getString("phone") == enteredPhoneStr) &&
                                    (snap.getString("device_id") != null && checkIfNull(snap.getString("device_id")) &&
                                            (snap.getString("device_id") == getDeviceId(activity)))
                                ) {

                                    val deviceId = snap.getString("device_id")
                                    //Check for expiry date
                                    if (snap.getDate("activation_date") != null) {
                                        val activationDate = snap.getDate("activation_date")!!.time
                                        if (checkIfNull(state) && state.equals(
                                                "ACTIVATED",
                                                false
                                            )
                                        ) {
                                            if (expiryCount!! > 0) { //Expiry

                                                // Counts whole days between the server activation
                                                // date and now. For example, activation 10 days ago
                                                // with expiry_days 7 gives 10 > 7, so the key
                                                // expires. With expiry_days 10 the result is 10 >
                                                // 10, which is false, so the key is still accepted.
                                                val expire_period: Period = Period(
                                                    DateTime(activationDate),
                                                    DateTime(System.currentTimeMillis()),
                                                    PeriodType.days()
                                                )

                                                if (expire_period.days > expiryCount) {
                                                    val update: MutableMap<String, Any> =
                                                        HashMap()
                                                    // The merge write keeps other fields, and
                                                    // FieldValue.delete removes activation_date,
                                                    // device_id and phone. After it, the key is marked
                                                    // EXPIRED and unbound from any device.
                                                    update["activation_date"] =
                                                        FieldValue.delete()
                                                    update["state"] = "EXPIRED"
                                                    update["expiry_days"] = expiryCount
                                                    update["key"] = key
                                                    update["device_id"] = FieldValue.delete()
                                                    update["phone"] = FieldValue.delete()
                                                    keyRef!!.document(documentId).set(
                                                        update,
                                                        SetOptions.merge()
                                                    ).addOnSuccessListener(
                                                        OnSuccessListener<Void> {
                                                            Toast.makeText(
                                                                activity,
                                                                getString(R.string.expired_key),
                                                                Toast.LENGTH_LONG
                                                            ).show()
                                                            cancelAnimation()
                                                        })
                                                    return@OnCompleteListener
                                                } else {//Success Enabled
                                                    // A still-valid activation is cached locally with
                                                    // the server's activation date and then opens
                                                    // MainActivity. No Firestore write happens on this
                                                    // path.
                                                    val keyModel = Key()
                                                    keyModel.activation_date = activationDate
                                                    keyModel.key = key
                                                    keyModel.device_id = deviceId
                                                    keyModel.expiry_days = expiryCount
                                                    keyModel.state = state
                                                    dbHelper.putKey(keyModel)
                                                    startMain()
                                                }
                                            } else {
                                                cancelAnimation()
                                                Toast.makeText(
                                                    activity,
                                                    getString(R.string.expired_key),
                                                    Toast.LENGTH_LONG
                                                )
                                                    .show()
                                            }
                                        } else {
                                            cancelAnimation()
                                            Toast.makeText(
                                                activity,
                                                getString(R.string.expired_key),
                                                Toast.LENGTH_LONG
                                            )
                                                .show()
                                        }
                                    }
                                    return@OnCompleteListener
                                } else {
                                    cancelAnimation()
                                    Snackbar.make(rootLayout, getString(R.string.in_use_key), Snackbar.LENGTH_LONG).show()
                                    return@OnCompleteListener
                                }
                            }

                            // Both EXPIRED and DISABLED end the flow with a message and leave the
                            // key document unchanged.
                            if (state.equals("EXPIRED", false)) {
                                cancelAnimation()
                                Snackbar.make(rootLayout, getString(R.string.expired_key), Snackbar.LENGTH_LONG).show()
                                return@OnCompleteListener
                            }

                            if (state.equals("DISABLED", false)) {
                                cancelAnimation()
                                Snackbar.make(rootLayout, getString(R.string.disabled_key), Snackbar.LENGTH_LONG).show()
                            }
                            return@OnCompleteListener
                        } else {
                            cancelAnimation()
                            Snackbar.make(rootLayout, getString(R.string.invalid_key), Snackbar.LENGTH_LONG).show()
                            return@OnCompleteListener
                        }
                    } else {
                        cancelAnimation()
                        Snackbar.make(rootLayout, getString(R.string.please_provide_valid_key), Snackbar.LENGTH_SHORT).show()
                        return@OnCompleteListener
                    }
                }
                cancelAnimation()
                Snackbar.make(rootLayout, getString(R.string.please_provide_valid_key), Snackbar.LENGTH_SHORT).show()
            })
        }
    }

    /**
     * Tries to register the email and password in Firebase Authentication. Any failure, including
     * an account that already exists, falls through to loginUser, so returning users reach
     * pushUserData through sign-in instead.
     */
    fun createUserWithEmail() {
        // EditText.text is checked for null here, but the Firebase call itself uses the trimmed
        // strings captured earlier.
        if ((textInputEditTextEmail.text == null) || (textInputEditTextPassword.text == null)) {
            cancelAnimation()
            Snackbar.make(rootLayout, getString(R.string.please_required_fields), Snackbar.LENGTH_LONG).show()
            return
        }

        if (checkIfNull(enteredEmailStr) && checkIfNull(
                enteredPasswordStr
            )
        ) {
            startAnimation()
            mAuth!!.createUserWithEmailAndPassword(enteredEmailStr, enteredPasswordStr)
                .addOnCompleteListener(
                    this
                ) { task ->
                    if (task.isSuccessful) {
                        Snackbar.make(rootLayout, getString(R.string.success_message), Snackbar.LENGTH_LONG).show()
                        pushUserData()
                    } else {
                        loginUser()
                    }
                }
        } else {
            cancelAnimation()
            Snackbar.make(rootLayout, getString(R.string.please_required_fields), Snackbar.LENGTH_LONG).show()
            return
        }
    }

    /**
     * Requires a signed-in Firebase user with an email, then writes the captured phone and the
     * account email to users/{uid}. Key validation starts only after that write succeeds.
     */
    private fun pushUserData() {
        val currentUser = mAuth!!.currentUser
        if (currentUser == null || currentUser.email == null) {
            cancelAnimation()
            Snackbar.make(rootLayout, R.string.something_went_wrong, Snackbar.LENGTH_LONG).show()
            return
        }
        if (ConnectionBuddy.getInstance().hasNetworkConnection()) {
            val update: MutableMap<String, Any> =
                HashMap()
            update["phone"] = enteredPhoneStr
            update["email"] = currentUser.email!!
            userRef = Automator.getFireStoreContext().collection("users")
            // set without merge replaces any existing user document with just the phone and email
            // fields.
            userRef!!.document(currentUser.uid).set(update)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        validateKey()
                    } else {
                        cancelAnimation()
                        Snackbar.make(rootLayout, R.string.something_went_wrong, Snackbar.LENGTH_LONG).show()
                    }
                }
        } else {
            cancelAnimation()
            Snackbar.make(rootLayout, getString(R.string.check_internet), Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Sends the login parameters to the stored REST base URL plus "/auth/login". A response is
     * accepted only when it parses into a User whose _id, email and token all pass checkIfNull. In
     * that case the user is saved locally and the Firebase step starts.
     */
    private fun callAPI(paramStr: String) {
        Snackbar.make(rootLayout, getString(R.string.loggin_in), Snackbar.LENGTH_SHORT).show()
        val baseUrl = SharedPrefer.getRestApiURL() + "/auth/login"
        AsyncWebClient.getInstance().getData(baseUrl, paramStr, object : AsyncWebClient.WebServiceCallback {
            // The web client callbacks may arrive off the main thread, so every view change is
            // posted through a Handler bound to the main looper.
            internal var mainHandler = Handler(activity.mainLooper)
            override fun onData(response: String) {
                mainHandler.post {
                    // An empty or null response body matches no branch, so nothing is shown and
                    // the button stays in its loading state.
                    if (checkIfNull(response)) {
                        try {
                            val jsonArray = JSONObject(response)
                            val user = User(jsonArray)
                            if (checkIfNull(user._id) && checkIfNull(user.email) && checkIfNull(user.token)) {
                                dbHelper.putUser(user)
                                createUserWithEmail()
                            } else {
                                cancelAnimation()
                                // When the server returns a "message" field, that text is shown in
                                // place of the generic incorrect-login string.
                                val message = jsonArray.optString("message")
                                if (checkIfNull(message))
                                    Snackbar.make(rootLayout, message, Snackbar.LENGTH_LONG).show()
                                else
                                    Snackbar.make(rootLayout, getString(R.string.incorrect_login), Snackbar.LENGTH_LONG).show()
                            }
                        } catch (e: Exception) {
                            // A response that cannot be parsed restores the button and, when the
                            // exception has a message, reports it through PostEventDetails with
                            // caseName "REST_API" and errorCode 3.
                            mainHandler.post {
                                cancelAnimation()
                                Snackbar.make(rootLayout, getString(R.string.failed_login), Snackbar.LENGTH_SHORT).show()
                                //Report the error
                                if (checkIfNull(e.localizedMessage)) {
                                    val testError = TestError()
                                    testError.caseName = "REST_API"
                                    testError.errorCode = 3
                                    testError.errorReason = e.localizedMessage
                                    PostEventDetails().error(testError)
                                }
                            }
                        }
                    }
                }
            }

            // Transport errors follow the same reporting path as parse errors: restore the UI,
            // show failed_login, and post the error text if it is not empty.
            override fun onError(e: String) {
                mainHandler.post{
                    cancelAnimation()
                    Snackbar.make(rootLayout, getString(R.string.failed_login), Snackbar.LENGTH_SHORT).show()
                    //Report the error
                    if (checkIfNull(e)) {
                        val testError = TestError()
                        testError.caseName = "REST_API"
                        testError.errorCode = 3
                        testError.errorReason = e
                        PostEventDetails().error(testError)
                    }
                }
            }
        }, true)
    }

    /**
     * NEW_TASK together with CLEAR_TASK makes MainActivity the only activity in a fresh task, and
     * finish() ends this screen, so the back button does not return to login.
     */
    fun startMain() {
        val intentMain = Intent(activity, MainActivity::class.java)
        intentMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intentMain)
        finish()
    }

    /**
     * The progress bar appears only when the 250 ms text fade ends. cancelAnimation can therefore
     * run first, and the listener will still show the bar afterwards.
     */
    private fun fadeOutTextShowProgressDialog() {
        access_text.animate().alpha(0f)
            .setDuration(250)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    showProgressDialog()
                }
            })
            .start()
    }

    /**
     * Animates the button from its current measured width down to the fab_size dimension over 250
     * ms, updating layoutParams.width on every frame and requesting a layout.
     */
    private fun animateButtonWidth() {
        val anim = ValueAnimator.ofInt(access_button.measuredWidth, getFabWidth())
        anim.addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedValue as Int
            val layoutParams = access_button.layoutParams
            layoutParams.width = value
            access_button.requestLayout()
        }
        anim.duration = 250
        anim.start()
    }

    private fun getFabWidth(): Int {
        return resources.getDimension(R.dimen.fab_size).toInt()
    }

    /**
     * The indeterminate drawable is tinted pure_white with SRC_IN each time it is shown, before
     * the bar is made visible.
     */
    private fun showProgressDialog() {
        progress_bar.alpha = 1f
        progress_bar.indeterminateDrawable.setColorFilter(
                ContextCompat.getColor(activity, R.color.pure_white), android.graphics.PorterDuff.Mode.SRC_IN)
        progress_bar.visibility = View.VISIBLE
    }

    /**
     * Both animations start together: the button shrinks while its text fades, and the text fade
     * then reveals the progress bar.
     */
    private fun startAnimation() {
        animateButtonWidth()
        fadeOutTextShowProgressDialog()
    }

    /**
     * Can be called from Firebase and web callbacks, so the view resets are wrapped in
     * runOnUiThread. It also closes the settings dialog if it is open.
     */
    fun cancelAnimation() {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.cancel()
        }
        runOnUiThread {
            fadeOutProgressDialog()
            access_text.visibility = View.VISIBLE
            access_text.alpha = 1f
            access_text.elevation = 4f
            // Restores a fixed width of 250 dp converted to pixels. For example, at density 2.0
            // this gives 500 px, whatever the button's width was before it shrank.
            access_button.layoutParams.width = (250 * resources.displayMetrics.density).toInt()
            access_button.requestLayout()
        }
    }

    /**
     * Fades only the alpha of the progress bar to 0 over 200 ms. Its visibility stays VISIBLE, so
     * a later showProgressDialog sets alpha back to 1.
     */
    private fun fadeOutProgressDialog() {
        progress_bar.animate()
            .alpha(0f)
            .setDuration(200)
            .start()
    }

}
