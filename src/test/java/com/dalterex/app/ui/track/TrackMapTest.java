/*
 * Robolectric tests of the track map screen, each opened with a DevTrack listed through the app's
 * NetdevService client for certid C4G0001. They read what was drawn from the screen's MapAdapter
 * (polylines, markers, camera target) and from its text views. Delete asks first in a
 * ConfirmDialog. A successful delete finishes the screen and removes the track from the gateway; a
 * failed one shows a network error toast and keeps the screen open.
 */
package com.dalterex.app.ui.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.UiWait;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.ui.activity.netdev.NetdevTrackMapActivity;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dialog.ConfirmDialog;
import mapapi.MapAdapter;
import stub.GatewayStub;
import util.IntentExtras;

@RunWith(RobolectricTestRunner.class)
public class TrackMapTest {
    GatewayStub gateway;

    @Before
    public void setUp() throws Exception {
        // Kept so that a test can add records to the gateway's JSON store before opening the
        // screen.
        gateway = GatewayStub.shared();
    }

    // the device's track as the app's own client lists it
    static DevTrack track(long id) {
        DeviceCloud dc = new DeviceCloud();
        dc.certid = "C4G0001";
        // Listing through clouddevNao returns the tracks as the app sees them, including records
        // added to the store; the method gives null when no id matches.
        for (DevTrack t : DalterexSDK.getModule(NetdevService.class).clouddevNao.getTracks(dc)) {
            if (t.id == id) return t;
        }
        return null;
    }

    static NetdevTrackMapActivity open(DevTrack track) {
        Intent intent = new Intent();
        IntentExtras.put(intent, track);
        return Robolectric.buildActivity(NetdevTrackMapActivity.class, intent).setup().get();
    }

    static String text(NetdevTrackMapActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void drawsTheTrackFileAndCentresOnIt() throws Exception {
        // a track added to the store after the stand-in started (a copy of 101)
        ((ArrayNode) gateway.store.at("/track/tracks")).add(((ObjectNode) gateway.store.at("/track/tracks/0")).deepCopy().put("id", 103));
        NetdevTrackMapActivity map = open(track(103));
        MapAdapter adapter = map.mapAdapter;
        // Overlays appear in the background; the first polyline is the sign that the track has
        // been drawn.
        UiWait.until(() -> !adapter.polylines.isEmpty());
        // five lines, one without a fix
        assertEquals(4, adapter.polylines.get(0).points.size());
        // Three markers in this order: radiobtn_on, radiobtn_off, then the collision sign, which
        // sits at latitude 31.27.
        assertEquals(3, adapter.markers.size());
        assertEquals(R.drawable.comm_icon_radiobtn_on, adapter.markers.get(0).icon);
        assertEquals(R.drawable.comm_icon_radiobtn_off, adapter.markers.get(1).icon);
        assertEquals(R.drawable.map_ic_sign_collision, adapter.markers.get(2).icon);
        assertEquals(31.27, adapter.markers.get(2).position.latitude, 1e-9);
        VLatlng centre = adapter.camera.target;
        // The camera centres on the midpoint of the two coordinates: (31.2304 + 31.3) / 2 =
        // 31.2652 and (121.4737 + 121.52) / 2 = 121.49685.
        assertEquals((31.2304 + 31.3) / 2, centre.latitude, 1e-6);
        assertEquals((121.4737 + 121.52) / 2, centre.longitude, 1e-6);
        assertEquals("Duration\n25min", text(map, R.id.tv_duration));
        assertEquals("Top speed\n72.0KM/H", text(map, R.id.tv_speed_max));
        assertEquals("Nanjing Rd —> Century Ave", text(map, R.id.tv_address));
    }

    @Test
    public void trackWithoutFileDrawsNothingButCentresOnItsEnds() throws Exception {
        NetdevTrackMapActivity map = open(track(102));
        // With no file there is no polyline to wait for, so a fixed sleep and a UiWait pass give
        // background work time to finish before the empty check.
        Thread.sleep(300);
        UiWait.until(() -> true);
        assertTrue(map.mapAdapter.polylines.isEmpty());
        // The centre still comes from the track itself: (31.3 + 31.15) / 2 = 31.225.
        assertEquals((31.3 + 31.15) / 2, map.mapAdapter.camera.target.latitude, 1e-6);
        // opened without a track, the screen closes
        assertTrue(Robolectric.buildActivity(NetdevTrackMapActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void deleteAsksThenDeletesOnTheGatewayAndCloses() throws Exception {
        NetdevTrackMapActivity map = open(track(101));
        // null is passed as the view; the call only shows the ConfirmDialog, and nothing is
        // deleted until confirm is clicked.
        map.onActionDeleteTrack(null);
        ConfirmDialog dlg = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dlg.isShowing());
        dlg.confirmView.performClick();
        UiWait.until(map::isFinishing);
        // A deleted track is marked with id 0, the same mark TrackListTest relies on to drop it
        // from the list.
        assertEquals(0, map.track.id);
        // The id is no longer listed by the gateway.
        assertNull(track(101));
    }

    @Test
    public void failedDeleteShowsTheNetworkError() throws Exception {
        DevTrack gone = track(102);
        // An id that the gateway has no record for makes the delete fail.
        gone.id = 999;
        NetdevTrackMapActivity map = open(gone);
        map.onActionDeleteTrack(null);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmView.performClick();
        UiWait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(map.getString(R.string.comm_network_err), ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());
    }
}
