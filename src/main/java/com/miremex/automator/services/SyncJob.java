/*
 * Runs one background upload. It reads a request body, a timestamp and a delete flag from the
 * job's extras, posts the body to the REST "/event" endpoint, and on a reply deletes the local
 * rows named by the reply's testId. The reply's action field chooses which DBHelper tables are
 * cleared, and most branches then refresh the overview. Parsing and transport failures are
 * reported through PostEventDetails as REST_API error events with code 3. The fields are set in
 * onRunJob and read later by the callbacks, so they hold the values of a single run.
 */
package com.miremex.automator.services;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.miremex.automator.database.DBHelper;
import com.miremex.automator.model.TestError;
import com.miremex.automator.modules.PostEventDetails;
import com.miremex.automator.utils.FileUtil;
import com.miremex.automator.utils.SharedPrefer;
import com.miremex.automator.utils.web.AsyncWebClient;

import org.json.JSONObject;

public class SyncJob extends Job {
    /**
     * JobCreator matches on this exact value to build a SyncJob.
     */
    public static final String TAG = "sync_job";

    /**
     * The request body from the "param" extra; the speed_test delete branch also saves it to
     * preferences under "logs".
     */
    private String paramStr;
    /**
     * The "time" extra, or the current time when it is absent; it is used only to choose which
     * overview rows an afterTestOverview reply deletes.
     */
    private long timestamp;
    /**
     * The "test_delete" extra; a speed_test reply clears transfer speed and ping data only when
     * this is true.
     */
    private boolean isTestDelete;

    private DBHelper dbHelper;

    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {
        // The reply callbacks use this field, so it must be set before callAPI runs.
        dbHelper = DBHelper.getInstance();

        // all parameters
        paramStr = getParams().getExtras().getString("param", null);
        timestamp = getParams().getExtras().getLong("time", System.currentTimeMillis());
        isTestDelete = getParams().getExtras().getBoolean("test_delete", false);

        // The request is sent only when FileUtil.checkIfNull accepts paramStr; otherwise nothing
        // is posted, and the job still returns SUCCESS.
        if(FileUtil.checkIfNull(paramStr)){
            callAPI();
        }

        // always report success
        return Result.SUCCESS;
    }

    private void callAPI(){
        // request parameters
        AsyncWebClient client = AsyncWebClient.getInstance();
        String restUrl = SharedPrefer.getRestApiURL();
        // The endpoint is the stored base URL with "/event" appended, so a stored base ending in
        // "/api" gives "/api/event".
        restUrl += "/event";

        callPostAPIMethod(client, restUrl, paramStr);
    }

    // call the send rest api method
    private void callPostAPIMethod(AsyncWebClient client, String methodUrl, String param){
        // A reply is handled in onData and a failure in onError; neither outcome changes the job's
        // result.
        client.getData(methodUrl, param, new AsyncWebClient.WebServiceCallback() {
            @Override
            public void onData(String data) {
                // A reply that FileUtil.checkIfNull rejects is dropped without any error event.
                if(FileUtil.checkIfNull(data)){
                    try {
                        JSONObject json = new JSONObject(data);
                        String action = json.optString("action");
                        // optString returns an empty string for a missing key instead of throwing,
                        // so an absent field falls to the check below rather than to the catch.
                        String testId = json.optString("testId");

                        // deleteTestData runs for every accepted reply before the switch,
                        // including one with an unknown action; an unknown action matches no case
                        // and does nothing more.
                        if(FileUtil.checkIfNull(action) && FileUtil.checkIfNull(testId)){
                            // remove the synced test data
                            dbHelper.deleteTestData(testId);

                            switch (action){
                                case "tiktok_test":
                                case "facebook_test":
                                case "instagram_test":
                                    dbHelper.deleteInternetSpeed(testId);
                                    dbHelper.deleteContentState(testId);
                                    dbHelper.syncOverview();
                                    break;
                                case "youtube_test":
                                case "facebook_video_test":
                                    dbHelper.deleteInternetSpeed(testId);
                                    dbHelper.deleteContentState(testId);
                                    dbHelper.deleteVideoQuality(testId);
                                    dbHelper.syncOverview();
                                    break;
                                case "speed_test":
                                    // Only this action depends on the test_delete extra; without
                                    // the flag, the test data row is removed but transfer speed
                                    // and ping rows are kept.
                                    if (isTestDelete) {
                                        SharedPrefer.saveString("logs", paramStr);
                                        dbHelper.deleteTransferSpeed(testId);
                                        dbHelper.deletePingData(testId);
                                        dbHelper.syncOverview();
                                    }
                                    break;
                                case "sms":
                                case "mms":
                                    dbHelper.deleteLocalMessage(testId);
                                    dbHelper.syncOverview();
                                    break;
                                case "browse_test":
                                    dbHelper.deleteBrowse(testId);
                                    dbHelper.syncOverview();
                                    break;
                                case "toggle_airplane_mode":
                                    dbHelper.deleteAirplane(testId);
                                    dbHelper.syncOverview();
                                    break;
                                // The testId goes to syncErrorData, then deleteErrorData runs with
                                // no id; this branch does not refresh the overview.
                                case "error":
                                    dbHelper.syncErrorData(testId);
                                    dbHelper.deleteErrorData();
                                    break;
                                // Overview rows are deleted by the job's timestamp rather than by
                                // testId, and then test errors are synced.
                                case "afterTestOverview":
                                    dbHelper.deleteOverview(timestamp);
                                    dbHelper.syncTestError();
                                    break;
                            }

                        }

                    } catch (Exception ex){
                        // Any exception from parsing or from the DBHelper calls lands here; it is
                        // reported only when FileUtil.checkIfNull accepts its message.
                        if(FileUtil.checkIfNull(ex.getLocalizedMessage())){
                            // Log Error
                            TestError error = new TestError();
                            error.setCaseName("REST_API");
                            error.setErrorCode(3);
                            error.setErrorReason(ex.getLocalizedMessage());
                            new PostEventDetails().error(error);
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors are reported with the same case name and code as parsing
                // failures.
                if(FileUtil.checkIfNull(error)){
                    // Log Error
                    TestError er = new TestError();
                    er.setCaseName("REST_API");
                    er.setErrorCode(3);
                    er.setErrorReason(error);
                    new PostEventDetails().error(er);
                }
            }
        }, true);
    }
}
