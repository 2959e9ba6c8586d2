/*
 * Stores measurement records in an ObjectBox store and turns them into JSON sync requests for a
 * background "sync_job". A test registers a TestData row by name through putTestData, and its
 * samples are saved with the put methods. Each public sync method then walks the matching TestData
 * rows and builds one payload per test ID from the sample boxes. When the connection is good the
 * payload goes to startSyncJOB; otherwise a "No Internet Connection" error is reported through
 * PostEventDetails. The delete methods remove rows by test ID or by age, and the user, key and
 * conference methods keep small lookup tables in the same static BoxStore.
 */
package com.miremex.automator.database;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.miremex.automator.application.Automator;
import com.miremex.automator.model.Airplane;
import com.miremex.automator.model.Airplane_;
import com.miremex.automator.model.Browse;
import com.miremex.automator.model.Browse_;
import com.miremex.automator.model.CellularInfo;
import com.miremex.automator.model.CellularInfo_;
import com.miremex.automator.model.Conference;
import com.miremex.automator.model.Conference_;
import com.miremex.automator.model.ContentState;
import com.miremex.automator.model.ContentState_;
import com.miremex.automator.model.InternetSpeed;
import com.miremex.automator.model.InternetSpeed_;
import com.miremex.automator.model.Key;
import com.miremex.automator.model.LocalMessage;
import com.miremex.automator.model.LocalMessage_;
import com.miremex.automator.model.Overview;
import com.miremex.automator.model.Overview_;
import com.miremex.automator.model.PingData;
import com.miremex.automator.model.PingData_;
import com.miremex.automator.model.TestData;
import com.miremex.automator.model.TestData_;
import com.miremex.automator.model.TestError;
import com.miremex.automator.model.TestError_;
import com.miremex.automator.model.TransferSpeed;
import com.miremex.automator.model.TransferSpeed_;
import com.miremex.automator.model.User;
import com.miremex.automator.model.VideoQuality;
import com.miremex.automator.model.VideoQuality_;
import com.miremex.automator.modules.PostEventDetails;
import com.miremex.automator.utils.DateTimeUtil;
import com.miremex.automator.utils.FileUtil;
import com.miremex.automator.utils.NetworkUtil;
import com.miremex.automator.utils.SharedPrefer;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no per-instance state; every method opens the box it needs on each call and builds a fresh
 * query, so no query object is kept between calls.
 */
public class DBHelper {

    /**
     * Lazily created singleton returned by getInstance; the constructor is public, so direct
     * construction also works and reassigns the static fields below.
     */
    private static DBHelper mInstance=null;
    /**
     * Shared by all instances and reassigned from the application object each time the constructor
     * runs; every read and write in this class goes through it.
     */
    private static BoxStore boxStore;
    private static Calendar offset;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls return the
     * cached instance without touching the store.
     */
    public static synchronized DBHelper getInstance(){
        if(null == mInstance){
            mInstance = new DBHelper();
        }
        return mInstance;
    }

    /**
     * Takes the store from Automator's application context, so that context must exist before the
     * first getInstance call.
     */
    public DBHelper(){
        boxStore = Automator.getAppContext().getBoxStore();
        offset = Calendar.getInstance();
        offset.add(Calendar.MONTH,2);

    }

    /**
     * Null input is ignored; otherwise ObjectBox inserts the object when its id is 0 and
     * overwrites the row with that id when it is not.
     */
    public void putOverview(Overview overview){
        if(overview!=null) {
            boxStore.boxFor(Overview.class).put(overview);
        }
    }

    /**
     * Sends every Overview row older than the call time as one "afterTestOverview" payload; when
     * there are none it falls through to syncTestError so pending errors still go out. The cutoff
     * is read once and used both for the query and as the job's "time" extra, the same form
     * deleteOverview takes to remove the rows it selects.
     */
    public void syncOverview()  {

        // Every sync entry point sets this preference flag to true, while putTestData sets it back
        // to false when a new test is registered.
        SharedPrefer.saveBoolean("socket_state",true);
        long timeInMillis = System.currentTimeMillis();
        String msisdn = SharedPrefer.getUniqueID();

        Box<Overview> overviewBox =  boxStore.boxFor(Overview.class);
        QueryBuilder<Overview> overviewQueryBuilder = overviewBox.query();
        // Strictly less than the call time and ascending by time, so the data array lists rows
        // oldest first; a row stamped in the very millisecond of the call waits for the next run.
        overviewQueryBuilder.less(Overview_.time, timeInMillis).order(Overview_.time);
        List<Overview> overviewList = overviewQueryBuilder.build().find();

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "afterTestOverview");
            jsonObject.put("serial_number", msisdn);
            // With no pending overviews, pending error rows are synced instead and no overview
            // payload is built.
            if( overviewList.isEmpty()){
                syncTestError();
            }else{
                JSONArray jsonArray = new JSONArray();

                for(Overview overview : overviewList){
                    if (overview != null) {
                        JSONObject jsonObject1 = new JSONObject();
                        // DateTimeUtil turns the stored epoch milliseconds into a full date-time
                        // string for the payload.
                        jsonObject1.put("time", DateTimeUtil.getCompleteDateTime(overview.time));
                        jsonObject1.put("test_Id",overview.testID);
                        jsonObject1.put("networkType", overview.networkType);
                        // The radio field holds JSON text and is parsed back into an object here;
                        // a row that fails to parse throws JSONException, which the catch below
                        // absorbs, so no job is scheduled for the whole batch.
                        jsonObject1.put("overview", new JSONObject(overview.radio));
                        jsonArray.put(jsonObject1);
                    }
                }
                jsonObject.put("data", jsonArray);

                // Connection quality is checked after the payload is built, so an offline call
                // still does the building before reporting the error.
                if(NetworkUtil.isConnectionGood()){
                    if (FileUtil.checkIfNull(jsonObject.toString())) {
                        // Builds the request here instead of calling startSyncJOB because it adds
                        // a "time" extra that the shared helper does not carry.
                        PersistableBundleCompat extras = new PersistableBundleCompat();
                        extras.putString("param", jsonObject.toString());
                        extras.putLong("time", timeInMillis);
                        extras.putBoolean("test_delete", true);
                        // startNow asks the job library to run as soon as possible, and
                        // setUpdateCurrent(false) leaves any pending job with the same tag in
                        // place, so this request is queued next to it.
                        new JobRequest.Builder("sync_job")
                                .setExtras(extras)
                                .setUpdateCurrent(false)
                                .startNow().build().schedule();
                    }
                }else{
                    // Error code 2 with the payload's case name marks an offline send; the sync
                    // methods below report offline and exception cases in the same shape.
                    TestError testError = new TestError();
                    testError.setCaseName("afterTestOverview");
                    testError.setErrorCode(2);
                    testError.setErrorReason("No Internet Connection");
                    new PostEventDetails().error(testError);
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Removes every Overview row strictly older than the given time, the same filter syncOverview
     * uses; passing that method's cutoff removes the rows it selected for the payload. The
     * ordering has no effect on removal.
     */
    public void deleteOverview(long timeInMillis){

        Box<Overview> overviewBox =  boxStore.boxFor(Overview.class);
        QueryBuilder<Overview> overviewQueryBuilder = overviewBox.query();
        overviewQueryBuilder.less(Overview_.time, timeInMillis).order(Overview_.time);
        List<Overview> overviewList = overviewQueryBuilder.build().find();

        if(!overviewList.isEmpty())
        overviewBox.remove(overviewList);

    }

    /**
     * Speed samples are read back by syncVideoContent and syncAutoBrowseContent, matched on both
     * test ID and test name.
     */
    public void putInternetSpeed(InternetSpeed internetSpeed){
        if(internetSpeed!=null) {
            boxStore.boxFor(InternetSpeed.class).put(internetSpeed);
        }
    }

    /**
     * Queues video payloads for tests of the given name, leaving tests registered in the last five
     * minutes for a later run. Example: called at 10:00, a test registered at 09:57 is skipped and
     * one registered at 09:50 is sent.
     */
    public void syncVideoUnsynced(String apiName)  {
        SharedPrefer.saveBoolean("socket_state",true);
        // only tests started more than five minutes ago
        Calendar calendar = Calendar.getInstance();
        // The negative amount moves the calendar back from now; its millisecond value becomes the
        // strict upper bound on TestData.time.
        calendar.add(Calendar.MINUTE, -5);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        // Both the name and the age condition must hold; results are ordered oldest first, so
        // earlier tests are queued first.
        testDataQueryBuilder.equal(TestData_.testName,apiName).and().less(TestData_.time, calendar.getTimeInMillis()).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncVideoContent(apiName,testData.testID);
                    }
                }
            }
        }
    }

    /**
     * Same as syncVideoUnsynced without the age limit, so every registered test of this name, even
     * one just started, gets a payload.
     */
    public void syncVideo(String apiName){

        SharedPrefer.saveBoolean("socket_state",true);

        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,apiName).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncVideoContent(apiName,testData.testID);
                    }
                }
            }
        }
    }


    /**
     * Gathers the speed, state and quality samples of one test into a single payload whose action
     * is apiName. Speed and state rows must match both test ID and test name, while quality rows
     * are matched on test ID alone. The payload is queued only when speed or state rows exist, so
     * quality rows by themselves never trigger a send. Any exception is reported as a code 2 error
     * carrying its message.
     */
    private void syncVideoContent(String apiName, String testID)  {

        try {

            String msisdn = SharedPrefer.getUniqueID();

            Box<InternetSpeed> speedBox = boxStore.boxFor(InternetSpeed.class);
            QueryBuilder<InternetSpeed> internetSpeedQueryBuilder = speedBox.query();
            // The extra testName condition keeps samples stored under the same test ID by a
            // different test type out of this payload.
            internetSpeedQueryBuilder.equal(InternetSpeed_.testID,testID).and().equal(InternetSpeed_.testName,apiName).order(InternetSpeed_.time);
            List<InternetSpeed> speedList = internetSpeedQueryBuilder.build().find();

            // The header fields are always present; each sample section is added only when its
            // query returned rows, so an empty section has no key rather than an empty array.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", apiName);
            jsonObject.put("serial_number", msisdn);
            jsonObject.put("test_Id",testID);

            if (!speedList.isEmpty()) {

                JSONArray speedArray = new JSONArray();

                for (InternetSpeed internetSpeed : speedList) {
                    if (internetSpeed != null) {
                        JSONObject jsonSpeed = new JSONObject();
                        jsonSpeed.put("time", DateTimeUtil.getCompleteDateTime(internetSpeed.time));
                        jsonSpeed.put("uploadSpeed", internetSpeed.uploadSpeed);
                        jsonSpeed.put("downloadSpeed", internetSpeed.downloadSpeed);
                        jsonSpeed.put("networkType",internetSpeed.networkType);
                        speedArray.put(jsonSpeed);
                    }
                }

                jsonObject.put("speed" , speedArray);
            }

            Box<ContentState> stateBox = boxStore.boxFor(ContentState.class);
            QueryBuilder<ContentState> stateQueryBuilder = stateBox.query();
            stateQueryBuilder.equal(ContentState_.testID,testID).and().equal(ContentState_.testName,apiName).order(ContentState_.time);
            List<ContentState> stateList = stateQueryBuilder.build().find();

            if (!stateList.isEmpty()) {

                JSONArray stateArray = new JSONArray();

                for (ContentState contentState : stateList) {

                    if (contentState != null) {
                        JSONObject jsonState = new JSONObject();
                        jsonState.put("time", DateTimeUtil.getCompleteDateTime(contentState.time));
                        jsonState.put("networkType",contentState.networkType);
                        jsonState.put("state", contentState.state);
                        stateArray.put(jsonState);
                    }
                }

                jsonObject.put("state" , stateArray );
            }

            Box<VideoQuality> videoQualityBox = boxStore.boxFor(VideoQuality.class);
            QueryBuilder<VideoQuality> videoQualityQueryBuilder = videoQualityBox.query();
            // Unlike the speed and state queries, this one has no testName condition.
            videoQualityQueryBuilder.equal(VideoQuality_.testID,testID).order(VideoQuality_.time);
            List<VideoQuality> videoQualityList = videoQualityQueryBuilder.build().find();

            if (!videoQualityList.isEmpty()) {

                JSONArray videoArray = new JSONArray();

                for (VideoQuality videoQuality : videoQualityList) {

                    if (videoQuality != null) {
                        JSONObject jsonVideo = new JSONObject();
                        jsonVideo.put("time", DateTimeUtil.getCompleteDateTime(videoQuality.time));
                        jsonVideo.put("networkType",videoQuality.networkType);
                        jsonVideo.put("vQuality", videoQuality.quality);
                        videoArray.put(jsonVideo);
                    }
                }

                jsonObject.put("quality" , videoArray );
            }

            // The offline branch reports an error even when there would be nothing to send,
            // because the check for empty lists sits only inside the online branch.
            if(NetworkUtil.isConnectionGood()) {
                if (FileUtil.checkIfNull(jsonObject.toString())) {
                    // Example: a test with two quality rows and no speed or state rows builds a
                    // payload but schedules nothing.
                    if (!speedList.isEmpty() || !stateList.isEmpty()) {
                        startSyncJOB(jsonObject.toString(), true);
                    }
                }
            }else {
                TestError testError = new TestError();
                testError.setCaseName(apiName);
                testError.setErrorCode(2);
                testError.setErrorReason("No Internet Connection");
                new PostEventDetails().error(testError);
            }

        } catch (Exception e) {

            // An exception whose localized message FileUtil.checkIfNull does not accept is dropped
            // without any report.
            if (FileUtil.checkIfNull(e.getLocalizedMessage())) {
                TestError testError = new TestError();
                testError.setCaseName(apiName);
                testError.setErrorCode(2);
                testError.setErrorReason(e.getLocalizedMessage());
                new PostEventDetails().error(testError);
            }
        }

    }

    /**
     * Queues an auto-browse payload for every registered test of this name, regardless of age.
     */
    public void syncAutoBrowse(String apiName)  {
        SharedPrefer.saveBoolean("socket_state",true);

        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,apiName).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncAutoBrowseContent(apiName, testData.testID);
                    }
                }
            }
        }
    }

    /**
     * Age-limited variant: only tests of this name registered more than five minutes before the
     * call are sent.
     */
    public void syncAutoBrowseUnsynced(String apiName)  {
        SharedPrefer.saveBoolean("socket_state",true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -5);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,apiName).and().less(TestData_.time, calendar.getTimeInMillis()).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncAutoBrowseContent(apiName,testData.testID);
                    }
                }
            }
        }
    }

    /**
     * Collects speed and state samples as syncVideoContent does, without the quality section; it
     * queues only when at least one of the two lists has rows and reports offline and exception
     * cases as code 2 errors.
     */
    private void syncAutoBrowseContent(String apiName, String testID)  {

        try {

            String msisdn = SharedPrefer.getUniqueID();

            Box<InternetSpeed> speedBox = boxStore.boxFor(InternetSpeed.class);
            QueryBuilder<InternetSpeed> internetSpeedQueryBuilder = speedBox.query();
            internetSpeedQueryBuilder.equal(InternetSpeed_.testID,testID).and().equal(InternetSpeed_.testName,apiName).order(InternetSpeed_.time);
            List<InternetSpeed> speedList = internetSpeedQueryBuilder.build().find();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", apiName);
            jsonObject.put("serial_number", msisdn);
            jsonObject.put("test_Id",testID);

            if (!speedList.isEmpty()) {

                JSONArray speedArray = new JSONArray();

                for (InternetSpeed internetSpeed : speedList) {
                    if (internetSpeed != null) {
                        JSONObject jsonSpeed = new JSONObject();
                        jsonSpeed.put("time", DateTimeUtil.getCompleteDateTime(internetSpeed.time));
                        jsonSpeed.put("uploadSpeed", internetSpeed.uploadSpeed);
                        jsonSpeed.put("downloadSpeed", internetSpeed.downloadSpeed);
                        jsonSpeed.put("networkType",internetSpeed.networkType);
                        speedArray.put(jsonSpeed);
                    }
                }

                jsonObject.put("speed" , speedArray);
            }

            Box<ContentState> stateBox = boxStore.boxFor(ContentState.class);
            QueryBuilder<ContentState> stateQueryBuilder = stateBox.query();
            stateQueryBuilder.equal(ContentState_.testID,testID).and().equal(ContentState_.testName,apiName).order(ContentState_.time);
            List<ContentState> stateList = stateQueryBuilder.build().find();

            if (!stateList.isEmpty()) {

                JSONArray stateArray = new JSONArray();

                for (ContentState contentState : stateList) {

                    if (contentState != null) {
                        JSONObject jsonState = new JSONObject();
                        jsonState.put("time", DateTimeUtil.getCompleteDateTime(contentState.time));
                        jsonState.put("networkType",contentState.networkType);
                        jsonState.put("state", contentState.state);
                        stateArray.put(jsonState);
                    }
                }

                jsonObject.put("state" , stateArray );
            }

            if(NetworkUtil.isConnectionGood()) {
                if (FileUtil.checkIfNull(jsonObject.toString())) {
                    if (!speedList.isEmpty() || !stateList.isEmpty()) {
                        startSyncJOB(jsonObject.toString(), true);
                    }
                }
            }else {
                TestError testError = new TestError();
                testError.setCaseName(apiName);
                testError.setErrorCode(2);
                testError.setErrorReason("No Internet Connection");
                new PostEventDetails().error(testError);
            }

        } catch (Exception e) {

            if (FileUtil.checkIfNull(e.getLocalizedMessage())) {
                TestError testError = new TestError();
                testError.setCaseName(apiName);
                testError.setErrorCode(2);
                testError.setErrorReason(e.getLocalizedMessage());
                new PostEventDetails().error(testError);
            }
        }
    }

    /**
     * Message rows are read back by syncLocalMessageContent, which matches them on test ID and on
     * their action field.
     */
    public void putLocalMessage(LocalMessage localMessage){
        if(localMessage!=null) {
            boxStore.boxFor(LocalMessage.class).put(localMessage);
        }
    }

    /**
     * Queues a message payload for each test of this name registered more than five minutes before
     * the call.
     */
    public void syncLocalMessageUnsynced(String apiName)  {

        SharedPrefer.saveBoolean("socket_state",true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -5);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,apiName).and().less(TestData_.time, calendar.getTimeInMillis()).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncLocalMessageContent(apiName,testData.testID);
                    }
                }
            }
        }
    }

    /**
     * Queues a message payload for every test of this name, with no age limit.
     */
    public void syncLocalMessage(String apiName)  {
        SharedPrefer.saveBoolean("socket_state",true);

        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,apiName).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncLocalMessageContent(apiName,testData.testID);
                    }
                }
            }
        }
    }

    /**
     * Builds one payload per test from its LocalMessage rows and stores the array under a key
     * equal to apiName rather than a fixed name. When the test has no messages, nothing is built,
     * queued or reported, because the send and the offline report both sit inside the check for an
     * empty list.
     */
    private void syncLocalMessageContent(String apiName, String testID)  {

        try {

            String msisdn = SharedPrefer.getUniqueID();

            Box<LocalMessage> messageBox =  boxStore.boxFor(LocalMessage.class);
            QueryBuilder<LocalMessage> messageQueryBuilder = messageBox.query();
            // Messages are matched on their action field, not on a test name, against apiName.
            messageQueryBuilder.equal(LocalMessage_.testID,testID).and().equal(LocalMessage_.action,apiName).order(LocalMessage_.time);
            List<LocalMessage> localMessageList = messageQueryBuilder.build().find();

            if (!localMessageList.isEmpty()) {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", apiName);
                jsonObject.put("serial_number", msisdn);
                jsonObject.put("test_Id",testID);

                JSONArray messageArray = new JSONArray();

                for (LocalMessage localMessage : localMessageList) {

                    if (localMessage != null) {
                        // Rewritten on every iteration, so the top-level phone number is that of
                        // the last non-null message in time order. Example: messages to A at 10:00
                        // and to B at 10:01 leave "phone_number" set to B.
                        jsonObject.put("phone_number", localMessage.phoneNum);

                        JSONObject jsonMessage = new JSONObject();
                        jsonMessage.put("time", DateTimeUtil.getCompleteDateTime(localMessage.time));
                        jsonMessage.put("state", localMessage.state);
                        jsonMessage.put("characters", localMessage.characters);
                        jsonMessage.put("character_count", localMessage.characters_count);
                        // Media is added only when FileUtil.checkIfNull accepts it, so a message
                        // without media carries no "media" key.
                        if (FileUtil.checkIfNull(localMessage.media)) {
                            jsonMessage.put("media", localMessage.media);
                        }
                        jsonMessage.put("networkType",localMessage.networkType);
                        messageArray.put(jsonMessage);
                    }
                }

                jsonObject.put(apiName, messageArray );

                // Unlike the speed and state payloads, there is no second content check here; a
                // non-empty message list is enough to queue.
                if(NetworkUtil.isConnectionGood()) {
                    if (FileUtil.checkIfNull(jsonObject.toString())) {
                        startSyncJOB(jsonObject.toString(), true);
                    }
                }else {
                    TestError testError = new TestError();
                    testError.setCaseName(apiName);
                    testError.setErrorCode(2);
                    testError.setErrorReason("No Internet Connection");
                    new PostEventDetails().error(testError);
                }
            }

        }catch (Exception e){

            if (FileUtil.checkIfNull(e.getLocalizedMessage())){
                TestError testError = new TestError();
                testError.setCaseName(apiName);
                testError.setErrorCode(2);
                testError.setErrorReason(e.getLocalizedMessage());
                new PostEventDetails().error(testError);
            }
        }

    }

    /**
     * Returns true when any test of any name was registered more than five minutes ago, the same
     * age rule the Unsynced methods apply per name.
     */
    public boolean isDataAvailableSync(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -5);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.less(TestData_.time, calendar.getTimeInMillis()).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();
        return testDataList!=null && !testDataList.isEmpty();
    }


    /**
     * Null input is ignored; the airplane payload later reads only one stored record per test ID
     * and test name.
     */
    public void putAirplaneData(Airplane airplane){
        if(airplane!=null) {
            boxStore.boxFor(Airplane.class).put(airplane);
        }
    }

    /**
     * Handles only tests named "toggle_airplane_mode" that were registered more than five minutes
     * before the call.
     */
    public void syncAirplaneUnsynced()  {
        SharedPrefer.saveBoolean("socket_state",true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -5);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,"toggle_airplane_mode").and().less(TestData_.time, calendar.getTimeInMillis()).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncAirplaneContent(testData.testID);
                    }
                }
            }
        }
    }

    /**
     * Handles every "toggle_airplane_mode" test regardless of age and prints each test ID to
     * standard output before syncing it.
     */
    public void syncAirplane()  {
        SharedPrefer.saveBoolean("socket_state",true);

        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,"toggle_airplane_mode").order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        String testID = testData.testID;
                        System.out.println("testID = "+testID);
                        syncAirplaneContent(testID);
                    }
                }
            }
        }
    }

    /**
     * Sends one airplane record per test; when no record exists for the test, nothing is queued
     * and no error is reported.
     */
    private void syncAirplaneContent(String testID)  {

        try {

            String msisdn = SharedPrefer.getUniqueID();
            Box<Airplane> airplaneBox =  boxStore.boxFor(Airplane.class);
            QueryBuilder<Airplane> airplaneQueryBuilder = airplaneBox.query();
            // No order is set, so when several records match, findFirst returns whichever the
            // store yields first rather than the earliest by time.
            airplaneQueryBuilder.equal(Airplane_.testID,testID).and().equal(Airplane_.testName,"toggle_airplane_mode");
            Airplane airplane = airplaneQueryBuilder.build().findFirst();

            if (airplane != null ) {

                JSONObject jsonObject = new JSONObject();
                JSONObject airplaneJSONObject = new JSONObject();
                jsonObject.put("action", "toggle_airplane_mode");
                jsonObject.put("serial_number", msisdn);
                jsonObject.put("test_Id",testID);

                // These timing values are copied as the getters return them; unlike the other
                // payloads, they are not formatted through DateTimeUtil.
                airplaneJSONObject.put("airplaneStartTime", airplane.getAirplaneStartTime());
                airplaneJSONObject.put("airplaneStopTime", airplane.getAirplaneStopTime());
                airplaneJSONObject.put("radioTime", airplane.getRadioTime());
                airplaneJSONObject.put("volteTime", airplane.getVolteTime());
                airplaneJSONObject.put("dataTime", airplane.getDataTime());

                jsonObject.put("airplane_mode",airplaneJSONObject);

                if(NetworkUtil.isConnectionGood()) {
                    if (FileUtil.checkIfNull(jsonObject.toString())) {
                        startSyncJOB(jsonObject.toString(), true);
                    }
                }else {

                    TestError testError = new TestError();
                    testError.setCaseName("toggle_airplane_mode");
                    testError.setErrorCode(2);
                    testError.setErrorReason("No Internet Connection");
                    new PostEventDetails().error(testError);
                }

            }

        }catch (Exception e){

            if (FileUtil.checkIfNull(e.getLocalizedMessage())){
                TestError testError = new TestError();
                testError.setCaseName("toggle_airplane_mode");
                testError.setErrorCode(2);
                testError.setErrorReason(e.getLocalizedMessage());
                new PostEventDetails().error(testError);
            }
        }

    }

    /**
     * Removes all airplane records of a test, whatever their test name; an empty result skips the
     * remove call.
     */
    public void deleteAirplane(String testID){

        Box<Airplane> airplaneBox =  boxStore.boxFor(Airplane.class);
        QueryBuilder<Airplane> airplaneQueryBuilder = airplaneBox.query();
        airplaneQueryBuilder.equal(Airplane_.testID,testID);
        List<Airplane> airplaneList = airplaneQueryBuilder.build().find();

        if(!airplaneList.isEmpty())
            airplaneBox.remove(airplaneList);

    }

    /**
     * Removing a test's registration rows takes it out of the video, browse, message, airplane,
     * speed and web sync loops, which all start from TestData.
     */
    public void deleteTestData(String testID){

        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testID,testID);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty())
            testDataBox.remove(testDataList);

    }

    /**
     * Removes every speed sample of a test regardless of test name; an empty result skips the
     * remove call.
     */
    public void deleteInternetSpeed(String testID){

        Box<InternetSpeed> speedBox =  boxStore.boxFor(InternetSpeed.class);
        QueryBuilder<InternetSpeed> speedQueryBuilder = speedBox.query();
        speedQueryBuilder.equal(InternetSpeed_.testID,testID);
        List<InternetSpeed> speedList = speedQueryBuilder.build().find();

        if(!speedList.isEmpty())
            speedBox.remove(speedList);

    }

    /**
     * Removes every message of a test regardless of its action field.
     */
    public void deleteLocalMessage(String testID){

        Box<LocalMessage> messageBox =  boxStore.boxFor(LocalMessage.class);
        QueryBuilder<LocalMessage> messageQueryBuilder = messageBox.query();
        messageQueryBuilder.equal(LocalMessage_.testID,testID);
        List<LocalMessage> messageList = messageQueryBuilder.build().find();

        if(!messageList.isEmpty())
            messageBox.remove(messageList);
    }

    /**
     * State rows feed the video and auto-browse payloads, matched on test ID and test name.
     */
    public void putContentState(ContentState contentState){
        if(contentState!=null) {
            boxStore.boxFor(ContentState.class).put(contentState);
        }
    }

    /**
     * Removes every state row of a test regardless of test name.
     */
    public void deleteContentState(String testID){

        Box<ContentState> stateBox =  boxStore.boxFor(ContentState.class);
        QueryBuilder<ContentState> stateQueryBuilder = stateBox.query();
        stateQueryBuilder.equal(ContentState_.testID,testID);
        List<ContentState> stateList = stateQueryBuilder.build().find();

        if(!stateList.isEmpty())
            stateBox.remove(stateList);
    }

    /**
     * Quality rows are read only by syncVideoContent, matched on test ID alone.
     */
    public void putVideoQuality(VideoQuality videoQuality){
        if(videoQuality!=null) {
            boxStore.boxFor(VideoQuality.class).put(videoQuality);
        }
    }

    /**
     * Removes every quality row of a test.
     */
    public void deleteVideoQuality(String testID){

        Box<VideoQuality> videoQualityBox =  boxStore.boxFor(VideoQuality.class);
        QueryBuilder<VideoQuality> videoQualityQueryBuilder = videoQualityBox.query();
        videoQualityQueryBuilder.equal(VideoQuality_.testID,testID);
        List<VideoQuality> videoQualityList = videoQualityQueryBuilder.build().find();

        if(!videoQualityList.isEmpty())
            videoQualityBox.remove(videoQualityList);
    }

    /**
     * Transfer rows feed the speed_test payload, where isDownload splits them into download and
     * upload arrays.
     */
    public void putTransferSpeed(TransferSpeed transferSpeed){
        if(transferSpeed!=null) {
            boxStore.boxFor(TransferSpeed.class).put(transferSpeed);
        }
    }

    /**
     * Removes every transfer row of a test, both download and upload.
     */
    public void deleteTransferSpeed(String testID){

        Box<TransferSpeed> transferSpeedBox =  boxStore.boxFor(TransferSpeed.class);
        QueryBuilder<TransferSpeed> transferSpeedQueryBuilder = transferSpeedBox.query();
        transferSpeedQueryBuilder.equal(TransferSpeed_.testID,testID);
        List<TransferSpeed> transferSpeedList = transferSpeedQueryBuilder.build().find();

        if(!transferSpeedList.isEmpty())
            transferSpeedBox.remove(transferSpeedList);
    }

    /**
     * Age-limited speed_test sync. Here testDelete is passed through to each job's "test_delete"
     * extra, instead of the fixed true that the other payloads use.
     */
    public void syncPingTransferUnsynced(boolean testDelete)  {

        SharedPrefer.saveBoolean("socket_state",true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -5);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,"speed_test").and().less(TestData_.time, calendar.getTimeInMillis()).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){

            // This try only catches what escapes syncPingTransferContent, which already catches
            // Exception itself.
            try {

                for (TestData testData : testDataList) {
                    if (testData != null) {
                        if (FileUtil.checkIfNull(testData.testID)) {

                            syncPingTransferContent(testData.testID, testDelete);
                        }
                    }
                }

            }catch (Exception e){

                if (FileUtil.checkIfNull(e.getLocalizedMessage())){
                    TestError testError = new TestError();
                    testError.setCaseName("speed_test");
                    testError.setErrorCode(2);
                    testError.setErrorReason(e.getLocalizedMessage());
                    new PostEventDetails().error(testError);
                }
            }

        }
    }

    /**
     * speed_test sync without the age limit; otherwise the same as syncPingTransferUnsynced.
     */
    public void syncPingTransfer(boolean testDelete)  {

        SharedPrefer.saveBoolean("socket_state",true);

        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName,"speed_test").order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){

            try {

                for (TestData testData : testDataList) {
                    if (testData != null) {
                        if (FileUtil.checkIfNull(testData.testID)) {
                            syncPingTransferContent(testData.testID, testDelete);
                        }
                    }
                }

            }catch (Exception e){

                if (FileUtil.checkIfNull(e.getLocalizedMessage())){
                    TestError testError = new TestError();
                    testError.setCaseName("speed_test");
                    testError.setErrorCode(2);
                    testError.setErrorReason(e.getLocalizedMessage());
                    new PostEventDetails().error(testError);
                }
            }

        }
    }

    /**
     * Builds one "speed_test" payload from a test's transfer samples and its earliest ping record.
     * Unlike the video and browse payloads, it is queued whenever the connection is good even if
     * both sources are empty, and then carries only the header fields.
     */
    private void syncPingTransferContent(String testID,boolean testDelete)  {

        try {

            String msisdn = SharedPrefer.getUniqueID();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "speed_test");
            jsonObject.put("serial_number", msisdn);
            jsonObject.put("test_Id", testID);

            Box<TransferSpeed> transferSpeedBox = boxStore.boxFor(TransferSpeed.class);
            QueryBuilder<TransferSpeed> transferSpeedQueryBuilder = transferSpeedBox.query();
            // Ordered by time, so the download and upload arrays each list samples oldest first.
            transferSpeedQueryBuilder.equal(TransferSpeed_.testID, testID).order(TransferSpeed_.time);
            List<TransferSpeed> transferSpeedList = transferSpeedQueryBuilder.build().find();

            if (!transferSpeedList.isEmpty()) {

                JSONArray downloadArray = new JSONArray();
                JSONArray uploadArray = new JSONArray();
                for (TransferSpeed transferSpeed : transferSpeedList) {
                    if (transferSpeed != null) {
                        // Reassigns the parameter from each sample, so the ping query below uses
                        // the test ID as stored on the last transfer sample.
                        testID = transferSpeed.testID;
                        JSONObject jsonSpeed = new JSONObject();
                        jsonSpeed.put("time", DateTimeUtil.getCompleteDateTime(transferSpeed.time));
                        jsonSpeed.put("current", transferSpeed.currentSpeed);
                        jsonSpeed.put("networkType",transferSpeed.networkType);
                        // Each sample goes into exactly one array; both arrays are added to the
                        // payload even when one of them stays empty.
                        if (transferSpeed.isDownload()) {
                            downloadArray.put(jsonSpeed);
                        } else {
                            uploadArray.put(jsonSpeed);
                        }
                    }
                }

                jsonObject.put("download", downloadArray);
                jsonObject.put("upload", uploadArray);
            }

            Box<PingData> pingDataBox = boxStore.boxFor(PingData.class);
            QueryBuilder<PingData> pingDataQueryBuilder = pingDataBox.query();
            // Ascending order plus findFirst picks the earliest ping record of the test; later
            // records for the same test are not sent.
            pingDataQueryBuilder.equal(PingData_.testID, testID);
            pingDataQueryBuilder.order(PingData_.time);
            PingData pingData = pingDataQueryBuilder.build().findFirst();

            if (pingData != null) {

                JSONObject jsonObjectPing = new JSONObject();
                jsonObjectPing.put("time", DateTimeUtil.getCompleteDateTime(pingData.time));
                jsonObjectPing.put("networkType",pingData.networkType);
                jsonObjectPing.put("average", pingData.getPing_avg());
                jsonObjectPing.put("max", pingData.getPing_max());
                jsonObjectPing.put("min", pingData.getPing_min());
                jsonObjectPing.put("jitter", pingData.getJitter());
                jsonObjectPing.put("info", pingData.getInfo());
                jsonObjectPing.put("stats", pingData.getStat());
                jsonObject.put("ping", jsonObjectPing);
            }

            // There is no check for empty data here, so a payload with only the header is still
            // queued.
            if(NetworkUtil.isConnectionGood()){

                if(FileUtil.checkIfNull(jsonObject.toString())) {
                    startSyncJOB(jsonObject.toString(),testDelete);
                }
            }else {

                TestError testError = new TestError();
                testError.setCaseName("speed_test");
                testError.setErrorCode(2);
                testError.setErrorReason("No Internet Connection");
                new PostEventDetails().error(testError);
            }
        }catch (Exception e){

            if (FileUtil.checkIfNull(e.getLocalizedMessage())){
                TestError testError = new TestError();
                testError.setCaseName("speed_test");
                testError.setErrorCode(2);
                testError.setErrorReason(e.getLocalizedMessage());
                new PostEventDetails().error(testError);
            }
        }
    }

    /**
     * Ping rows feed the speed_test payload, which sends only the earliest one per test.
     */
    public void putPingData(PingData pingData){
        if(pingData!=null) {
            boxStore.boxFor(PingData.class).put(pingData);
        }
    }

    /**
     * Removes every ping record of a test, not just the one that was sent.
     */
    public void deletePingData(String testID){

        Box<PingData> pingDataBox =  boxStore.boxFor(PingData.class);
        QueryBuilder<PingData> pingDataQueryBuilder = pingDataBox.query();
        pingDataQueryBuilder.equal(PingData_.testID,testID);
        List<PingData> pingDataList = pingDataQueryBuilder.build().find();

        if(!pingDataList.isEmpty())
            pingDataBox.remove(pingDataList);
    }

    /**
     * Upserts on the pair of test ID and error reason: when a stored error has the same pair, its
     * id is copied so put overwrites that row; otherwise id 0 makes ObjectBox insert a new one.
     * Example: two errors for test "t1" with reason "timeout" end up as one row holding the later
     * values.
     */
    public void putErrorData(TestError testError) {
        if(testError!=null) {
            Box<TestError> testErrorBox = boxStore.boxFor(TestError.class);
            QueryBuilder<TestError> errorDataQueryBuilder = testErrorBox.query();
            errorDataQueryBuilder.equal(TestError_.testID, testError.getTestID()).and().equal(TestError_.error_reason, testError.getErrorReason());
            TestError testError1 = errorDataQueryBuilder.build().findFirst();
            // reuse the id of a stored error with the same test and reason
            if (testError1 != null) {
                testError.setId(testError1.getId());
            } else {
                // Resetting to 0 means an object that already carries an id is stored as a new row
                // instead of overwriting the row with that id.
                testError.setId(0);
            }
            testErrorBox.put(testError);
        }
    }

    /**
     * Prunes errors whose time is more than one calendar month before now. Calendar clamps the day
     * when the previous month is shorter, so a call on a 31st gets a cutoff on that month's last
     * day.
     */
    public void deleteErrorData(){

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        Box<TestError> testErrorBox =  boxStore.boxFor(TestError.class);
        QueryBuilder<TestError> errorDataQueryBuilder = testErrorBox.query();
        errorDataQueryBuilder.less(TestError_.time,calendar.getTimeInMillis());
        List<TestError> testErrorList = errorDataQueryBuilder.build().find();
        testErrorBox.remove(testErrorList);
    }

    /**
     * Marks every error of a test as synced and stores it back through putErrorData, which looks
     * up the id again by test ID and reason before writing.
     */
    public void syncErrorData(String testID){

        Box<TestError> testErrorBox =  boxStore.boxFor(TestError.class);
        QueryBuilder<TestError> errorDataQueryBuilder = testErrorBox.query();
        errorDataQueryBuilder.equal(TestError_.testID,testID);
        List<TestError> testErrorList = errorDataQueryBuilder.build().find();

        if(testErrorList != null && !testErrorList.isEmpty()){
            for(TestError testError : testErrorList){
                if(testError != null){
                    testError.isSynced = true;
                    putErrorData(testError);
                }
            }
        }
    }

    /**
     * All stored errors, newest first.
     */
    public List<TestError> getErrorData(){

        Box<TestError> testErrorBox =  boxStore.boxFor(TestError.class);
        QueryBuilder<TestError> errorDataQueryBuilder = testErrorBox.query();
        errorDataQueryBuilder.orderDesc(TestError_.time);
        return errorDataQueryBuilder.build().find();
    }

    /**
     * The newest error by time, or null when the box is empty.
     */
    public TestError getLastErrorData(){

        Box<TestError> testErrorBox =  boxStore.boxFor(TestError.class);
        QueryBuilder<TestError> errorDataQueryBuilder = testErrorBox.query();
        errorDataQueryBuilder.orderDesc(TestError_.time);
        return errorDataQueryBuilder.build().findFirst();
    }
    /**
     * Registers a test by name, creating the row that every test-driven sync loop starts from, and
     * sets the "socket_state" flag back to false; any ID or time on the row comes from the
     * TestData constructor.
     */
    public void putTestData(String testName){
        SharedPrefer.saveBoolean("socket_state",false);
        Box<TestData> testData = boxStore.boxFor(TestData.class);
        testData.put(new TestData(testName));
    }

    /**
     * Stores the whole list in one call; a null list is ignored.
     */
    public void putBrowse(List<Browse> browseList) {
        if(browseList!=null) {
            Box<Browse> websiteTransfer = boxStore.boxFor(Browse.class);
            websiteTransfer.put(browseList);
        }
    }

    /**
     * Removes every page-load row of a test; an empty result skips the remove call.
     */
    public void deleteBrowse(String testID){
        Box<Browse> browseTransfer = boxStore.boxFor(Browse.class);
        QueryBuilder<Browse> browseTransferQueryBuilder = browseTransfer.query();
        browseTransferQueryBuilder.equal(Browse_.testID,testID);
        List<Browse> browseList = browseTransferQueryBuilder.build().find();

        if(!browseList.isEmpty())
            browseTransfer.remove(browseList);
    }

    /**
     * Age-limited "browse_test" sync, with the same five-minute rule as the other Unsynced
     * methods.
     */
    public void syncWebTransferUnsynced()  {

        SharedPrefer.saveBoolean("socket_state",true);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -5);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName, "browse_test").and().less(TestData_.time, calendar.getTimeInMillis()).order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncWebTransferContent(testData.testID);
                    }
                }
            }
        }
    }

    /**
     * "browse_test" sync for every registered test, regardless of age.
     */
    public void syncWebTransfer()  {

        SharedPrefer.saveBoolean("socket_state",true);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        QueryBuilder<TestData> testDataQueryBuilder = testDataBox.query();
        testDataQueryBuilder.equal(TestData_.testName, "browse_test").order(TestData_.time);
        List<TestData> testDataList = testDataQueryBuilder.build().find();

        if(!testDataList.isEmpty()){
            for(TestData testData : testDataList) {
                if (testData != null) {
                    if (FileUtil.checkIfNull(testData.testID)) {
                        syncWebTransferContent(testData.testID);
                    }
                }
            }
        }
    }

    /**
     * Builds one "browse_test" payload from a test's page loads, oldest first. Entries that are
     * null, or whose URL FileUtil.checkIfNull does not accept, are left out of the data array.
     * Queuing depends only on the raw list, so a test whose rows all lack a URL still sends an
     * empty data array.
     */
    private void syncWebTransferContent(String testID)  {

        try {
            String msisdn = SharedPrefer.getUniqueID();
            Box<Browse> webTransfer = boxStore.boxFor(Browse.class);
            QueryBuilder<Browse> websiteTransferBuilder = webTransfer.query();
            websiteTransferBuilder.equal(Browse_.testID,testID);
            websiteTransferBuilder.order(Browse_.time);
            List<Browse> browseList = websiteTransferBuilder.build().find();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "browse_test");
            jsonObject.put("serial_number", msisdn);
            jsonObject.put("test_Id",testID);

            if(!browseList.isEmpty()){

                JSONArray browseArray = new JSONArray();
                for (Browse browse : browseList) {
                    // Both conditions are checked in one expression; the null test runs first, so
                    // getUrl is never called on a null entry.
                    if (browse != null && FileUtil.checkIfNull(browse.getUrl())) {
                        JSONObject browseObject = new JSONObject();
                        browseObject.put("url", browse.getUrl());
                        browseObject.put("firstImpressionTime", browse.getFirstImpressionTime());
                        browseObject.put("receivedBytes", browse.getReceivedBytes());
                        browseObject.put("transmittedBytes", browse.getTransmittedBytes());
                        browseObject.put("failure", browse.getFailure());
                        browseObject.put("weight", browse.getWeight());
                        browseObject.put("ping_avg", browse.getPing_avg());
                        browseObject.put("ping_min", browse.getPing_min());
                        browseObject.put("ping_max", browse.getPing_max());
                        browseObject.put("jitter", browse.getJitter());
                        browseObject.put("info", browse.getInfo());
                        browseObject.put("stats", browse.getStats());
                        browseObject.put("time", DateTimeUtil.getCompleteDateTime(browse.getTime()));
                        browseObject.put("networkType",browse.getNetworkType());
                        browseArray.put(browseObject);
                    }
                }
                jsonObject.put("data", browseArray);
            }

            if(NetworkUtil.isConnectionGood()){
                if (FileUtil.checkIfNull(jsonObject.toString())) {
                    // Tests the unfiltered list, so the choice rests on the rows found, not on the
                    // entries written into the array.
                    if(!browseList.isEmpty()) {
                        startSyncJOB(jsonObject.toString(),true);
                    }
                }
            }else {

                TestError testError = new TestError();
                testError.setCaseName("browse_test");
                testError.setErrorCode(2);
                testError.setErrorReason("No Internet Connection");
                new PostEventDetails().error(testError);
            }
        }catch (Exception e){

            if (FileUtil.checkIfNull(e.getLocalizedMessage())){
                TestError testError = new TestError();
                testError.setCaseName("browse_test");
                testError.setErrorCode(2);
                testError.setErrorReason(e.getLocalizedMessage());
                new PostEventDetails().error(testError);
            }
        }

    }


    /**
     * Sends every error not yet marked as synced, whatever its age.
     */
    public void syncTestError()  {
        Box<TestError> testErrorBox = boxStore.boxFor(TestError.class);
        QueryBuilder<TestError> testErrorQueryBuilder = testErrorBox.query();
        testErrorQueryBuilder.equal(TestError_.isSynced,false).order(TestError_.time);
        List<TestError> testErrorList = testErrorQueryBuilder.build().find();
        syncTestErrorContent(testErrorList);
    }

    /**
     * Sends unsynced errors older than five minutes and leaves newer ones for a later run.
     */
    public void syncTestErrorUnsynced()  {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -5);
        Box<TestError> testErrorBox = boxStore.boxFor(TestError.class);
        QueryBuilder<TestError> testErrorQueryBuilder = testErrorBox.query();
        testErrorQueryBuilder.equal(TestError_.isSynced,false).and().less(TestError_.time, calendar.getTimeInMillis()).order(TestError_.time);
        List<TestError> testErrorList = testErrorQueryBuilder.build().find();
        syncTestErrorContent(testErrorList);
    }

    /**
     * Queues one job per error instead of one batch. Nothing here marks errors as synced;
     * syncErrorData does that for a test ID.
     */
    private void syncTestErrorContent( List<TestError> testErrorList)  {
        try {
            String msisdn = SharedPrefer.getUniqueID();
            if(!testErrorList.isEmpty()){

                // Checked once for the whole list, so going offline produces a single error report
                // rather than one per pending error.
                if(NetworkUtil.isConnectionGood()) {
                    for (TestError testError : testErrorList) {

                        if (testError != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("action", "error");
                            jsonObject.put("serial_number", msisdn);
                            jsonObject.put("test_Id", testError.testID);
                            jsonObject.put("time", DateTimeUtil.getCompleteDateTime(testError.time));
                            jsonObject.put("case_name", testError.case_name);
                            jsonObject.put("error_code", testError.error_code);

                            // The reason takes one of two shapes: a plain string with
                            // current_network beside it, or, when FileUtil.checkIfNull does not
                            // accept the stored reason, an object holding IMSI and the current and
                            // requested networks.
                            if (FileUtil.checkIfNull(testError.error_reason)) {
                                jsonObject.put("error_reason", testError.error_reason);
                                jsonObject.put("current_network", testError.current_network);
                            } else {

                                JSONObject errorObject = new JSONObject();
                                errorObject.put("IMSI", testError.IMSI);
                                errorObject.put("current_network", testError.current_network);
                                errorObject.put("requested_network", testError.requested_network);
                                jsonObject.put("error_reason", errorObject);
                            }

                            if (FileUtil.checkIfNull(jsonObject.toString())) {
                                if(!testErrorList.isEmpty()) {
                                    startSyncJOB(jsonObject.toString(),true);
                                }
                            }
                        }
                    }
                }else {

                    TestError testError = new TestError();
                    testError.setCaseName("error");
                    testError.setErrorCode(2);
                    testError.setErrorReason("No Internet Connection");
                    new PostEventDetails().error(testError);
                }
            }
        } catch (Exception e){
            if (FileUtil.checkIfNull(e.getLocalizedMessage())){
                TestError testError = new TestError();
                testError.setCaseName("error");
                testError.setErrorCode(2);
                testError.setErrorReason(e.getLocalizedMessage());
                new PostEventDetails().error(testError);
            }
        }
    }

    /**
     * Used by every payload builder except syncOverview. The "param" extra holds the JSON text and
     * "test_delete" holds the given flag; no time extra is added. setUpdateCurrent(false) keeps
     * earlier pending "sync_job" requests, so each call adds a job of its own.
     */
    private void startSyncJOB(String message,boolean testDelete){
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString("param", message);
        extras.putBoolean("test_delete",testDelete);
        new JobRequest.Builder("sync_job")
                .setExtras(extras)
                .setUpdateCurrent(false)
                .startNow().build().schedule();
    }

    /**
     * Plain put; unlike keys and conferences, there is no lookup of an existing row, so each new
     * object becomes its own row.
     */
    public void putCellularInfo(CellularInfo cellularInfo){
        if(cellularInfo!=null) {
            boxStore.boxFor(CellularInfo.class).put(cellularInfo);
        }
    }

    /**
     * Clears every cellular info row in one call.
     */
    public void deleteCellularInfo(){
        Box<CellularInfo> cellularInfoBox =  boxStore.boxFor(CellularInfo.class);
        cellularInfoBox.removeAll();
    }

    /**
     * Keeps the Key box to a single row: the id of the first stored key is copied onto the new one
     * so put overwrites it, and with no key stored, id 0 makes a fresh insert.
     */
    public void putKey(Key key){

        if(key!=null) {
            Box<Key> keyBox = boxStore.boxFor(Key.class);
            Key key1 = keyBox.query().build().findFirst();
            if(key1!=null){
                key.setId(key1.getId());
            }else{
                key.setId(0);
            }
            keyBox.put(key);
        }
    }

    /**
     * Returns true when no key is stored or its key string is not accepted by
     * FileUtil.checkIfNull. Otherwise it counts whole days from the activation date to now and
     * reports expiry only when that count exceeds the allowed days and the state is not
     * "ACTIVATED". Example: a key activated 10 days ago with 7 allowed days is expired unless its
     * state is "ACTIVATED"; with 14 allowed days it is not.
     */
    public boolean isKeyExpired(){

        Key key = boxStore.boxFor(Key.class).query().build().findFirst();
        if(key !=null && FileUtil.checkIfNull(key.getKey())) {
            DateTime current_time = new DateTime(System.currentTimeMillis());
            DateTime expire_time = new DateTime(key.getActivation_date());
            // PeriodType.days() puts the whole interval into days and drops partial days, so 40
            // days reads as 40 rather than one month and some days, and 9 days 23 hours reads as
            // 9.
            Period period = new Period(expire_time, current_time, PeriodType.days());
            // The comparison is strict: on the day the count equals the limit, the key is still
            // valid.
            return period.getDays() > key.getExpiry_days() && !key.getState().equals("ACTIVATED");
        }
        return true;
    }

    /**
     * Returns null, not an empty string, when no usable key is stored.
     */
    public String getProductKey() {
        Key key = boxStore.boxFor(Key.class).query().build().findFirst();
        if(key !=null && FileUtil.checkIfNull(key.getKey())){
            return key.getKey();
        }
        return null;
    }

    public void putUser(User user){
        if(user!=null) {
            boxStore.boxFor(User.class).put(user);
        }
    }

    /**
     * Returns an empty string, unlike getProductKey, when no user or no usable token is stored.
     */
    public String getUserToken() {
        User user = boxStore.boxFor(User.class).query().build().findFirst();
        if (user !=null && FileUtil.checkIfNull(user.getToken())) {
            return user.getToken();
        }
        return "";
    }

    /**
     * Requires a stored user with an accepted token and a key that isKeyExpired does not report as
     * expired; with no key stored, isKeyExpired returns true, so this returns false.
     */
    public boolean isUserLoggedIN(){
        User user = boxStore.boxFor(User.class).query().build().findFirst();
        if(user !=null && FileUtil.checkIfNull(user.getToken()))
        return !isKeyExpired();
        return false;
    }

    /**
     * The first stored user, or null when there is none.
     */
    public User getUser(){
        return boxStore.boxFor(User.class).query().build().findFirst();
    }

    /**
     * Clears the user rows only; the key and the other tables stay until deleteAll clears them
     * together.
     */
    public void deleteUser(){
        Box<User> userBox =  boxStore.boxFor(User.class);
        userBox.removeAll();
    }

    /**
     * The first cellular row flagged as registered, or null when no row has the flag.
     */
    public CellularInfo getRegisteredCellularInfo(){
        QueryBuilder<CellularInfo> cellularInfoQueryBuilder = boxStore.boxFor(CellularInfo.class).query();
        cellularInfoQueryBuilder.equal(CellularInfo_.isRegistered,true);
        return cellularInfoQueryBuilder.build().findFirst();
    }

    /**
     * All cellular rows, with no filter or ordering applied.
     */
    public List<CellularInfo> getCellularInfo(){
        return boxStore.boxFor(CellularInfo.class).query().build().find();
    }

    /**
     * Upserts by msisdn: a stored conference with the same msisdn has its id reused so put
     * overwrites it, and a new msisdn gets id 0 and a new row.
     */
    public void putConference(Conference conference){
        if(conference!=null) {
            Box<Conference> conferenceBox = boxStore.boxFor(Conference.class);
            QueryBuilder<Conference> queryBuilder = conferenceBox.query();
            queryBuilder.equal(Conference_.msisdn,conference.getMsisdn());
            Conference conference1 = queryBuilder.build().findFirst();

            if(conference1!=null){
                conference.setId(conference1.getId());
            }else{
                conference.setId(0);
            }

            conferenceBox.put(conference);
        }
    }

    /**
     * Removes only the first match; putConference keeps msisdn unique among the rows it writes.
     */
    public void removeConference(String msisdn){

        Box<Conference> conferenceBox = boxStore.boxFor(Conference.class);
        QueryBuilder<Conference> queryBuilder = conferenceBox.query();
        queryBuilder.equal(Conference_.msisdn,msisdn);
        Conference conference = queryBuilder.build().findFirst();
        if(conference !=null){
            conferenceBox.remove(conference);
        }
    }

    /**
     * Removes every conference row.
     */
    public void deleteALLConference(){
        Box<Conference> conferenceBox = boxStore.boxFor(Conference.class);
        conferenceBox.removeAll();
    }

    /**
     * All conference rows, with no ordering applied.
     */
    public List<Conference> getConference(){
        return boxStore.boxFor(Conference.class).query().build().find();
    }

    /**
     * Clears twelve entity boxes, covering login state, conferences, test registrations with their
     * speed, state, transfer, ping and browse samples, cellular info and errors. LocalMessage,
     * Airplane and VideoQuality rows are not among them and remain after this call.
     */
    public void deleteAll(){

        Box<User> userBox =  boxStore.boxFor(User.class);
        Box<Key> keyBox =  boxStore.boxFor(Key.class);
        Box<Conference> conferenceBox =  boxStore.boxFor(Conference.class);
        Box<Overview> overviewBox =  boxStore.boxFor(Overview.class);
        Box<InternetSpeed> internetSpeedBox =  boxStore.boxFor(InternetSpeed.class);
        Box<TestData> testDataBox =  boxStore.boxFor(TestData.class);
        Box<ContentState> contentStateBox =  boxStore.boxFor(ContentState.class);
        Box<TransferSpeed> transferSpeedBox =  boxStore.boxFor(TransferSpeed.class);
        Box<PingData> pingDataBox =  boxStore.boxFor(PingData.class);
        Box<Browse> browseBox =  boxStore.boxFor(Browse.class);
        Box<CellularInfo> cellularInfoBox =  boxStore.boxFor(CellularInfo.class);
        Box<TestError> testErrorBox =  boxStore.boxFor(TestError.class);

        // Each removeAll runs on its own, so a failure partway through leaves the boxes before it
        // already cleared.
        userBox.removeAll();
        keyBox.removeAll();
        conferenceBox.removeAll();
        overviewBox.removeAll();
        internetSpeedBox.removeAll();
        testDataBox.removeAll();
        contentStateBox.removeAll();
        transferSpeedBox.removeAll();
        pingDataBox.removeAll();
        browseBox.removeAll();
        testErrorBox.removeAll();
        cellularInfoBox.removeAll();
    }
}
