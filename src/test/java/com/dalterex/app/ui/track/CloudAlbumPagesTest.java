/*
 * Robolectric tests for the cloud album pages, which are hosted in a track list activity and load
 * file lists from the shared gateway stub by device certid. Each page is built with the host and a
 * device, initLayout prepares its views, and loadFiles fetches the first page or, with more set,
 * pages on. The await helper takes the no-data text's visibility as the sign that a load has
 * ended, then checks how many files the page holds.
 */
package com.dalterex.app.ui.track;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.UiWait;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.ui.activity.netdev.NetdevTrackListActivity;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumListLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumSnapshotViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumUrgentViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumVideoViewLayout;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.GatewayStub;
import util.IntentExtras;

@RunWith(RobolectricTestRunner.class)
public class CloudAlbumPagesTest {
    GatewayStub gateway;
    NetdevTrackListActivity host;

    /**
     * One host screen is built per test with a C4G0001 device as its extra, and every page under
     * test uses it as its context.
     */
    @Before
    public void setUp() throws Exception {
        gateway = GatewayStub.shared();
        Intent intent = new Intent();
        IntentExtras.put(intent, device("C4G0001"));
        host = Robolectric.buildActivity(NetdevTrackListActivity.class, intent).setup().get();
    }

    /**
     * Only certid is set, since that is what the stub lists files by: C4G0001 has files in every
     * category and C4G0002 has no snapshots.
     */
    static DeviceCloud device(String certid) {
        DeviceCloud dc = new DeviceCloud();
        dc.certid = certid;
        return dc;
    }

    /**
     * Puts the no-data text into INVISIBLE, a state no finished load leaves it in, so the wait
     * cannot pass on a result from an earlier load; once the load ends, the list size is checked.
     */
    static void await(CloudAlbumListLayout page, boolean more, int expected) throws Exception {
        page.tvNoData.setVisibility(View.INVISIBLE); // the load ends by showing or hiding it
        page.loadFiles(more);
        UiWait.until(() -> page.tvNoData.getVisibility() != View.INVISIBLE);
        assertEquals(expected, page.fileList.size());
    }

    static List<String> names(CloudAlbumListLayout page) {
        List<String> names = new ArrayList<>();
        for (CloudFile f : page.fileList) names.add(f.name);
        return names;
    }

    @Test
    public void cloudPagesListTheirOwnCategoryNewestFirst() throws Exception {
        // Each page type picks its own category from the same store, which gives three videos, two
        // snapshots and one urgent file for C4G0001, each listed newest first.
        CloudAlbumListLayout video = new CloudAlbumVideoViewLayout(host, device("C4G0001"), false);
        CloudAlbumListLayout snapshot = new CloudAlbumSnapshotViewLayout(host, device("C4G0001"), false);
        CloudAlbumListLayout urgent = new CloudAlbumUrgentViewLayout(host, device("C4G0001"), false);
        for (CloudAlbumListLayout page : List.of(video, snapshot, urgent)) page.initLayout();
        await(video, false, 3);
        await(snapshot, false, 2);
        await(urgent, false, 1);
        assertEquals(List.of("F0003.mp4", "F0002.mp4", "F0001.mp4"), names(video));
        assertEquals(List.of("F0005.jpg", "F0004.jpg"), names(snapshot));
        assertEquals("Snapshots", snapshot.title);
        assertEquals(View.GONE, video.optionView.getVisibility());
        // the cloud album has no pages: paging on repeats the list without adding to it
        await(video, true, 3);
    }

    @Test
    public void remoteFilesPageOnFromTheCountLoaded() throws Exception {
        // Appends 22 remote video entries with times 0 to 21 to the store's album array;
        // withObjectProperty and withArrayProperty create the track and album nodes if they are
        // absent.
        for (int i = 0; i < 22; i++) {
            ObjectNode f = gateway.store.withObjectProperty("track").withArrayProperty("album").addObject();
            f.put("cfid", 5000 + i).put("certid", "C4G0001").put("name", "R" + i).put("time", i).put("album", 0).put("remote", 0);
        }
        CloudAlbumListLayout video = new CloudAlbumVideoViewLayout(host, device("C4G0001"), false);
        // With useCloudAlbum off, the page reads remote files, which come in pages: the first load
        // brings 20, paging on brings the total to 25, and the last entry is R0, the added file
        // with the smallest time.
        video.useCloudAlbum = false;
        video.initLayout();
        await(video, false, 20);
        await(video, true, 25);
        assertEquals("R0", video.fileList.get(24).name);
    }

    @Test
    public void emptyPageShowsItsText() throws Exception {
        // C4G0002 has no snapshots in the stub, so the load ends with an empty list and the
        // no-data text is shown with the capture message.
        CloudAlbumListLayout snapshot = new CloudAlbumSnapshotViewLayout(host, device("C4G0002"), false);
        snapshot.initLayout();
        await(snapshot, false, 0);
        assertEquals(View.VISIBLE, snapshot.tvNoData.getVisibility());
        assertEquals(host.getString(R.string.title_capture_nodata), snapshot.tvNoData.getText().toString());
    }

    @Test
    public void urgentPageHidesDeleteForCameraThatCannotDeleteLockedVideo() {
        // The page reads the connected camera from the camera service, and initLayout checks its
        // capacity each time it runs, so the second call after cannotDeleteLockVideo becomes 1
        // hides delete.
        Device camera = new Device();
        camera.devType = 2;
        DalterexSDK.getModule(CameraService.class).curConnectedDevice = camera;
        CloudAlbumListLayout urgent = new CloudAlbumUrgentViewLayout(host, device("C4G0001"), false);
        urgent.initLayout();
        assertEquals(View.VISIBLE, urgent.deleteView.getVisibility());
        camera.capacity.cannotDeleteLockVideo = 1;
        urgent.initLayout();
        assertEquals(View.GONE, urgent.deleteView.getVisibility());
    }
}
