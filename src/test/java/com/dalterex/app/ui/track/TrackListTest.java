/*
 * Robolectric tests of the device track list, opened with an intent holding a DeviceCloud for
 * certid C4G0001. When logged out, the track list stays null. After a login it fills in the
 * background and the first row shows the formatted track figures. A click on that row opens the
 * map screen with its track, and a pause and resume then drops a track whose id has become 0.
 */
package com.dalterex.app.ui.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.UiWait;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.ui.activity.netdev.NetdevTrackListActivity;
import com.dalterex.app.ui.activity.netdev.NetdevTrackMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

import stub.GatewayStub;
import util.IntentExtras;

@RunWith(RobolectricTestRunner.class)
public class TrackListTest {

    @Before
    public void setUp() throws Exception {
        // The shared GatewayStub is fetched before each test; it answers the requests whose data
        // the asserts below expect.
        GatewayStub.shared();
        // A UTC default zone keeps expected times such as 2024-05-02 07:00 the same on any host.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    static NetdevTrackListActivity open() {
        return controller().get();
    }

    /**
     * setup() takes the screen through create, start and resume; the controller is returned so
     * that a test can pause and resume the same screen later.
     */
    static ActivityController<NetdevTrackListActivity> controller() {
        DeviceCloud dc = new DeviceCloud();
        dc.certid = "C4G0001";
        Intent intent = new Intent();
        IntentExtras.put(intent, dc);
        return Robolectric.buildActivity(NetdevTrackListActivity.class, intent).setup();
    }

    @Test
    public void loggedOutListsNothing() throws Exception {
        NetdevTrackListActivity list = open();
        // Without a login the field is still null after setup, not an empty list.
        assertNull(list.trackListLayout.tracks);
    }

    @Test
    public void loggedInListsTheDeviceTracksAndOpensTheMap() throws Exception {
        User user = new User();
        user.username = "13800000001";
        user.password = "secret01";
        assertEquals(0, DalterexSDK.getModule(AccountService.class).userNao.login(user, null));
        ActivityController<NetdevTrackListActivity> controller = controller();
        NetdevTrackListActivity list = controller.get();
        // The tracks load in the background, so the test waits for the field to be set before
        // counting.
        UiWait.until(() -> list.trackListLayout.tracks != null);
        // newest first; the record with id 0 is dropped
        assertEquals(2, list.trackListLayout.tracks.size());
        RecyclerView rv = list.trackListLayout.recyclerView;
        // Measuring and laying out at 1080×1920 gives the RecyclerView a size, so it binds its
        // rows and getChildAt(0) is the first track.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.getChildAt(0);
        assertEquals("2024-05-02 07:00", ((TextView) item.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Duration\n15min", ((TextView) item.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("Distance\n5.1KM", ((TextView) item.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("Avg speed\n21.6KM/H", ((TextView) item.findViewById(R.id.tv_speed_avg)).getText().toString());
        assertEquals("Altitude\n30M", ((TextView) item.findViewById(R.id.tv_altitude)).getText().toString());
        item.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NetdevTrackMapActivity.class.getName(), next.getComponent().getClassName());
        // The map screen is only built, not set up, just to read the DevTrack its intent carries:
        // 102, the track of the first row.
        DevTrack track = (DevTrack) IntentExtras.get(Robolectric.buildActivity(NetdevTrackMapActivity.class, next).get());
        assertEquals(102, track.id);
        // the map's delete marks the same track, and the list drops it on return
        track.id = 0;
        controller.pause().resume();
        assertEquals(1, list.trackListLayout.tracks.size());
    }
}
