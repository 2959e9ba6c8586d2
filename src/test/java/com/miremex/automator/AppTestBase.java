package com.miremex.automator;

import com.miremex.automator.application.Automator;
import com.miremex.automator.database.DBHelper;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's Robolectric tests. Every test creates the Application, which opens the ObjectBox
 * store; objectbox-linux carries only an x86-64 library, so where it can't load (Arm) the tests are
 * skipped here, and only here. Robolectric keeps static fields between tests, so the DBHelper
 * singleton is reset to the new Application's store and the store is closed afterwards.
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
        Field instance = DBHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void closeStore() {
        Automator.getAppContext().getBoxStore().close();
    }
}
