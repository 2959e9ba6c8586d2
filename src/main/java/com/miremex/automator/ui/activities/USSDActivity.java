/*
 * Provides a manual USSD test screen. Pressing btn1 dials the typed code through the USSD
 * controller, then answers "1" to each of the next two replies, appending every reply to the
 * result view. The keyword map is handed to the controller with each call, btn4 asks the
 * controller to verify accessibility access, and CALL_PHONE and READ_PHONE_STATE are requested on
 * open, with only a toast if they are refused.
 */
package com.miremex.automator.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.miremex.automator.R;
import com.miremex.automator.modules.ussdlibrary.USSDApi;
import com.miremex.automator.modules.ussdlibrary.USSDController;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class USSDActivity extends BaseActivity {

    private Activity activity = USSDActivity.this;

    private TextView result;
    private EditText phone;
    private Button btn1;
    private Button btn4;

    private USSDApi ussdApi;
    /**
     * Keyword sets keyed by KEY_LOGIN and KEY_ERROR, passed unchanged to every callUSSDInvoke
     * call.
     */
    private HashMap<String, HashSet<String>> map;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ussd);

        // Built once per onCreate; both sets mix Spanish and English lowercase words.
        map = new HashMap<>();
        map.put("KEY_LOGIN", new HashSet<>(Arrays.asList("espere", "waiting", "loading", "esperando")));
        map.put("KEY_ERROR", new HashSet<>(Arrays.asList("problema", "problem", "error", "null")));

        ussdApi = USSDController.getInstance(this);

        // get permission
        RxPermissions rxPermissions = new RxPermissions(this);
        // onNext gets one combined result, which is false if either permission is refused; the
        // buttons are wired regardless, so a refusal only shows a toast.
        rxPermissions.request(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if(!aBoolean){
                            Toast.makeText(activity, activity.getString(R.string.permission_request_denied), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {}

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable d) { }
                });


        result = findViewById(R.id.result);
        phone = findViewById(R.id.phone);
        btn1 = findViewById(R.id.btn1);
        btn4 = findViewById(R.id.btn4);



        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is passed to the controller as is, even when the field is
                // empty.
                String ussdCode = phone.getText().toString().trim();

                // Clears earlier output so each run shows only its own replies.
                result.setText("");

                // Each send is issued inside the previous step's callback, so the nesting keeps
                // the order: first the dial reply, then the first "1" reply, then the second.
                ussdApi.callUSSDInvoke(ussdCode, map, new USSDController.CallbackInvoke() {
                    @Override
                    public void responseInvoke(String message) {
                        Log.d("APP", message);
                        // Each reply is appended after a "\n-\n" separator, so three replies show
                        // as three separate blocks.
                        result.append("\n-\n" + message);
                        ussdApi.send("1", new USSDController.CallbackMessage() {
                            @Override
                            public void responseMessage(String message) {
                                Log.d("APP", message);
                                result.append("\n-\n" + message);
                                ussdApi.send("1", new USSDController.CallbackMessage() {
                                    @Override
                                    public void responseMessage(String message) {
                                        Log.d("APP", message);
                                        result.append("\n-\n" + message);
                                    }
                                });
                            }
                        });

                    }

                    // Messages delivered to over are logged and appended in the same way as the
                    // others.
                    @Override
                    public void over(String message) {
                        Log.d("APP", message);
                       result.append("\n-\n" + message);
                    }
                });
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                USSDController.verifyAccesibilityAccess(activity);
            }
        });

    }
}
