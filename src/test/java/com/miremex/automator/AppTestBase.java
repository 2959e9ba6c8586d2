package com.miremex.automator;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.miremex.automator.application.Automator;
import com.miremex.automator.database.DBHelper;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's Robolectric tests. Every test creates the Application, which opens the ObjectBox
 * store; objectbox-linux carries only an x86-64 library, so where it can't load (Arm) the tests are
 * skipped here, and only here. Robolectric keeps static fields between tests, so the DBHelper and
 * JobManager singletons are reset, to be made again on the next test's Application, and its store
 * is closed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void objectBoxLoads() {
        boolean loaded;
        try {
            io.objectbox.BoxStore.getVersionNative();
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
        Assume.assumeTrue("ObjectBox has no native library for this machine", loaded);
    }

    @Before
    public void resetDatabase() throws Exception {
        reset(DBHelper.class, "mInstance");
    }

    @After
    public void closeStore() throws Exception {
        Automator.getAppContext().getBoxStore().close();
        reset(JobManager.class, "instance");
    }

    /** Runs the queued sync jobs as the platform job service does, then waits for the reply's work. */
    protected static void runSyncJobs(BooleanSupplier done) throws Exception {
        for (JobRequest job : JobManager.instance().getAllJobRequestsForTag("sync_job")) {
            new JobProxy.Common(Automator.getAppContext(), new JobCat("test"), job.getJobId()).executeJobRequest(job, null);
        }
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !done.getAsBoolean()) Thread.sleep(50);
    }

    private static void reset(Class<?> type, String singleton) throws Exception {
        Field field = type.getDeclaredField(singleton);
        field.setAccessible(true);
        field.set(null, null);
    }
}
