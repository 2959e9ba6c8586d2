/*
 * Builds the main screen under Robolectric after granting phone and network permissions and
 * storing one test error, then checks what it shows and starts. It checks that the RealTimeUpdater
 * service is started, that the screen has five tabs with Bluetooth shown as "Disconnected", that
 * the second tab shows the device model, and that the list on the fifth tab holds the stored
 * error.
 */
package com.miremex.automator.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.model.TestError;
import com.miremex.automator.modules.PostEventDetails;
import com.miremex.automator.services.RealTimeUpdater;
import com.miremex.automator.ui.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

    @Test
    public void theHubShowsItsTabsWithTheDevicesValuesAndStartsTheService() {
        // The permissions are granted before the activity is built, so they are already in place
        // when setup() runs onCreate, onStart and onResume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        TestError error = new TestError();
        error.setCaseName("call_test");
        error.setErrorCode(404);
        error.setErrorReason("network");
        // The error is stored before the activity exists, so the list on the last tab starts with
        // exactly this one row, which the final assertion counts.
        new PostEventDetails().error(error);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs any work posted during setup, so the service start has been
        // recorded before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RealTimeUpdater.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        TextView bluetooth = main.findViewById(R.id.tv_bluetooth_status);
        assertEquals("Disconnected", bluetooth.getText().toString());

        // Tab index 1 is the second tab; idling after the select lets its page attach, so tv_model
        // can be found.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Build.MODEL, ((TextView) main.findViewById(R.id.tv_model)).getText().toString());

        // Index 4 is the last of the five tabs counted above.
        tabs.getTabAt(4).select();
        RecyclerView list = main.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
