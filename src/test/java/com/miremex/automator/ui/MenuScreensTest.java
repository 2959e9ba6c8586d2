/*
 * Opens screens from the main screen's options menu and checks them. The rooms screen adds rooms
 * at the top, names them by count, and gives each one a new test ID, which is also saved in
 * SharedPrefer. The subscription screen shows its title and info text. openFromMenu builds
 * MainActivity, clicks the menu item, and builds the wanted screen from the intent the click
 * started.
 */
package com.miremex.automator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miremex.automator.AppTestBase;
import com.miremex.automator.R;
import com.miremex.automator.adapter.RoomAdapter;
import com.miremex.automator.modules.GaugeView;
import com.miremex.automator.ui.activities.MainActivity;
import com.miremex.automator.ui.activities.SubscriptionActivity;
import com.miremex.automator.ui.activities.UserRoomActivity;
import com.miremex.automator.utils.SharedPrefer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuScreensTest extends AppTestBase {

    /** Picks the item in MainActivity's menu and starts the screen it asks for. */
    private static <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        // A new MainActivity is built on every call, so each test starts from its own menu.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(item);
        Intent intent;
        while (!(intent = shadowOf(main).getNextStartedActivity()).getComponent().getClassName().equals(screen.getName())) ;
        // The screen is built from the intent that was found, so it gets any extras the menu put
        // on it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static TextView row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition only finds holders after the list has been measured and
        // laid out. That is why the test lays the list out before calling this.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        for (int gauge : new int[]{R.id.gauge_view_ping, R.id.gauge_view_download, R.id.gauge_view_upload}) {
            assertTrue(item.findViewById(gauge) instanceof GaugeView);
        }
        return item.findViewById(R.id.tv_room_name);
    }

    @Test
    public void roomsAddsNumberedRoomsOnTopEachWithANewTestId() {
        UserRoomActivity rooms = openFromMenu(R.id.action_user_room, UserRoomActivity.class);
        RecyclerView list = rooms.findViewById(R.id.mRecyclerView);
        rooms.findViewById(R.id.btn_add_room).performClick();
        String firstTest = SharedPrefer.getTestID();
        rooms.findViewById(R.id.btn_add_room).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080x1920 layout gives the list room to bind holders for both positions read
        // below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        // The newer room is at position 0, so "Room 2" sits above "Room 1".
        assertEquals("Room 2", row(list, 0).getText().toString());
        assertEquals("Room 1", row(list, 1).getText().toString());
        // Each add makes a fresh test ID. The second differs from the one read after the first
        // click, and each room keeps the ID it was made with.
        assertNotEquals(firstTest, SharedPrefer.getTestID());
        RoomAdapter adapter = (RoomAdapter) list.getAdapter();
        assertEquals(SharedPrefer.getTestID(), adapter.rooms.get(0).testID);
        assertEquals(firstTest, adapter.rooms.get(1).testID);
    }

    @Test
    public void subscriptionOpensFromTheMenu() {
        SubscriptionActivity subscription = openFromMenu(R.id.action_subscription, SubscriptionActivity.class);
        // The first child of the content frame is the screen's own layout. Its first two children
        // are expected to be the title text and the info text.
        ViewGroup page = (ViewGroup) ((ViewGroup) subscription.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(subscription.getString(R.string.subscription), ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals(subscription.getString(R.string.subscription_info), ((TextView) page.getChildAt(1)).getText().toString());
    }
}
