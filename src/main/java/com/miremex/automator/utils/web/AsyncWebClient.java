/*
 * Sends requests built by HTTPClient through OkHttp and reports each outcome to a
 * WebServiceCallback as body text or an error message. Both getData overloads do nothing unless
 * ConnectionBuddy reports a network connection. Each call builds a new client with 60-second
 * connect and read timeouts and enqueues the request so that it runs off the calling thread. The
 * overload that takes an Activity moves results onto that activity's main looper. The string
 * overload calls back on OkHttp's worker thread.
 */
package com.miremex.automator.utils.web;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.miremex.automator.model.RequestParams;
import com.miremex.automator.utils.FileUtil;
import com.zplesac.connectionbuddy.ConnectionBuddy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class AsyncWebClient {
    private Activity activity;

    private AsyncWebClient() {
    }

    public static AsyncWebClient getInstance() {
        return new AsyncWebClient();
    }

    /**
     * Sends a POST whenever params is non-null, since getRequest is called with isPost set to
     * true.
     */
    public void getData(String webUrl, RequestParams params, Activity activity, final WebServiceCallback callback) {
        if (ConnectionBuddy.getInstance().hasNetworkConnection()) {
            this.activity = activity;
            try {
                OkHttpClient mClient;
                mClient = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build();
                mClient.newCall(HTTPClient.getRequest(webUrl, params, true)).enqueue(new Callback() {
                    // Built on the calling thread before enqueueing, so a null activity binds the
                    // handler to the caller's looper.
                    Handler mainHandler = new Handler(activity != null ? activity.getMainLooper() : Looper.myLooper());

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError(e.getLocalizedMessage());
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                        // The body is read on the worker thread before posting, because reading it
                        // is network I/O; a missing body becomes an empty string.
                        final String responseStr = response != null && response.body() != null ? response.body().string() : "";
                        // With a null activity a completed response is never delivered, though
                        // failures still reach onError.
                        if (activity != null && mainHandler != null) {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The body of a successful reply is passed on when
                                    // FileUtil.checkIfNull accepts it. Otherwise onError gets the
                                    // status, for example "Response Code : 204" or "Response
                                    // Code : 500".
                                    if (callback != null && response.isSuccessful() && FileUtil.checkIfNull(responseStr)) {
                                        callback.onData(responseStr);
                                    } else {
                                        if (callback != null) {
                                            callback.onError("Response Code : " + response.code());
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * params is raw JSON text, sent as the body only when isPostMethod is true. A caller that
     * touches views from these callbacks must switch to the main thread itself.
     */
    public void getData(String webUrl, String params, final WebServiceCallback callback, boolean isPostMethod) {
        if (ConnectionBuddy.getInstance().hasNetworkConnection()) {
            try {
                OkHttpClient mClient;
                mClient = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).build();
                mClient.newCall(HTTPClient.getRequest(webUrl, params, isPostMethod)).enqueue(new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        if (callback != null) {
                            callback.onError(e.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                        final String responseStr = response != null && response.body() != null ? response.body().string() : "";
                        // Same rule as the other overload: a successful status with an accepted
                        // body goes to onData, and anything else goes to onError with the status
                        // code.
                        if (callback != null && response.isSuccessful() && FileUtil.checkIfNull(responseStr)) {
                            callback.onData(responseStr);
                        } else {
                            if (callback != null) {
                                callback.onError("Response Code : " + response.code());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * onError receives either an exception message or a "Response Code : N" string.
     */
    public interface WebServiceCallback {
        void onData(String data);

        void onError(String error);
    }
}
