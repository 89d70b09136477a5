/*
 * Shows one recorded trip. The DevTrack from the intent extras fills a summary panel and gives a
 * first map center halfway between its start and end. A background task then fetches the track
 * file through a file cache, draws the route with start, end and event markers, and moves the
 * center to the midpoint of the drawn route. onActionLocation animates to the shared centerLatlng,
 * both when called directly and on every resume. A confirmation dialog guards deletion, which
 * calls the cloud service and closes the screen on success.
 */
package com.dalterex.app.ui.activity.netdev;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.libs.maps.VMapView;
import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.base.ui.activity.InternetActivity;

import java.util.ArrayList;
import java.util.List;

import mapapi.MapAdapter;

import dialog.ConfirmDialog;

import camera.CameraUpdates;

import org.json.JSONObject;

import appearance.ActivityStyler;

import cache.FileCache;

import util.StringUtils;
import util.IntentExtras;
import util.TimeFormatter;

import overlay.MarkerSpec;
import overlay.PolylineSpec;

import dialogfactory.DialogFactory;

import util.Logger;

import task.BackgroundTask;

/**
 * 轨迹地图
 */
public class NetdevTrackMapActivity extends InternetActivity {

    public static final String TAG = "NetdevTrackMapActivity";
    /**
     * Trip passed by the previous screen. If it is null, initViews stops early and initMapCenter
     * closes the screen.
     */
    public DevTrack track;
    public NetdevService netdevService;
    /**
     * Cache of track files under the SDK cache directory. loadTrackFile looks up entries by track
     * id.
     */
    public FileCache trackFileCache;
    // ui
    public VMapView mapView;
    public MapAdapter mapAdapter;
    /**
     * Point the camera centers on. It starts as an empty VLatlng, is set from the track's endpoint
     * strings, then from the drawn route, and is used only when isValid() holds.
     */
    public VLatlng centerLatlng;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netdev_track_map);
        // 初始化
        track = (DevTrack) IntentExtras.get(this);
        netdevService = DalterexSDK.getModule(NetdevService.class);
        trackFileCache = new FileCache(
                DalterexSDK.baseStorage.getCacheDir(),
                FileCache.CacheType.CLOUD_TRACK_FILE, 100);
        // 初始化ui
        initViews();
        // initViews must run first because initMapCenter uses the mapAdapter it assigns.
        initMapCenter();
        ActivityStyler.styleWith(this, false);
    }

    public final void initViews() {
        mapView = findViewById(R.id.mapview);
        mapAdapter = mapView.getAdapter();
        if (track == null) {
            return; // initMapCenter closes the screen
        }
        TextView timeText = findViewById(R.id.tv_time);
        TextView durationText = findViewById(R.id.tv_duration);
        TextView distanceText = findViewById(R.id.tv_distance);
        TextView speedMaxText = findViewById(R.id.tv_speed_max);
        TextView speedAvgText = findViewById(R.id.tv_speed_avg);
        TextView altitudeText = findViewById(R.id.tv_altitude);
        TextView addressText = findViewById(R.id.tv_address);
        findViewById(R.id.line_bottom).setVisibility(View.GONE);
        timeText.setText(TimeFormatter.format(
                track.startTime, ConfigMgr.timeFormat.fullLessSecond, true));
        // Duration is the millisecond difference in whole minutes, truncated, so 150,000 ms shows
        // 2.
        durationText.setText(getString(R.string.devnet_track_duration) + "\n"
                + ((track.endTime - track.startTime) / 60000) + getActivityContext().getString(R.string.minute_unit));
        // distance is divided by 1000 and shown as KM with one decimal, so 12,345 gives 12.3.
        distanceText.setText(getString(R.string.devnet_track_distance) + "\n"
                + (String.format("%.1f", track.distance / 1000F)) + "KM");
        // Speeds are multiplied by 3600 and divided by 1000 before the KM/H label, so 10 becomes
        // 36.0. Altitude is shown as stored with an M suffix.
        speedMaxText.setText(getString(R.string.devnet_track_speed_max) + "\n"
                + (String.format("%.1f", track.speedMax * 3600F / 1000F)) + "KM/H");
        speedAvgText.setText(getString(R.string.devnet_track_speed_avg) + "\n"
                + (String.format("%.1f", track.speedAvg * 3600F / 1000F)) + "KM/H");
        altitudeText.setText(getString(R.string.devnet_track_altitude) + "\n"
                + track.altitude + "M");
        addressText.setText(track.startAddress + " —> " + track.endAddress);
    }

    /**
     * 初始化地图中心点
     */
    public final void initMapCenter() {
        if (track == null) {
            Logger.warn(TAG, "track is null");
            finish();
            return;
        }
        // 初始化
        centerLatlng = new VLatlng();
        // Both endpoint strings are split on "/" with latitude first. For example, "30.0/120.0"
        // and "31.0/121.0" give a center of 30.5, 120.5. If either string is empty, the center
        // stays the empty VLatlng.
        if (!StringUtils.isEmpty(track.startLatlng)
                && !StringUtils.isEmpty(track.endLatlng)) {
            String[] startLatlng = track.startLatlng.split("/");
            String[] endLatlng = track.endLatlng.split("/");
            double centerLatitude = (Double.valueOf(startLatlng[0])
                    + Double.valueOf(endLatlng[0])) / 2;
            double centerLongitude = (Double.valueOf(startLatlng[1])
                    + Double.valueOf(endLatlng[1])) / 2;
            centerLatlng = new VLatlng(
                    centerLatitude, centerLongitude, 0);
        }
        // 地图参数
        mapAdapter.setZoomControlsEnabled(false);
        mapAdapter.setCompassEnabled(false);
        mapAdapter.setMyLocationEnabled(false);
        mapAdapter.setRotateGesturesEnabled(false);
        mapAdapter.setTiltGesturesEnabled(false);
        // 轨迹
        loadTrackFile();
    }

    /**
     * 加载轨迹文件
     */
    public final void loadTrackFile() {
        // The background step fills this task's own latlngs and events lists and returns null.
        // onPostExecute reads those fields, not its argument.
        new BackgroundTask() {
            public List<VLatlng> latlngs;
            public List<DevGpsPoint> events;

            @Override
            public Object doInBackground(Object par) {
                try {
                    // The cache entry is keyed by track id, and its source is the "url" member of
                    // the JSON in cfinfo. An empty path means no file is available, and nothing is
                    // drawn.
                    String trackFile = trackFileCache.getCachedPath(
                            String.valueOf(track.id),
                            new JSONObject(track.cfinfo).optString("url"), "");
                    if (StringUtils.isEmpty(trackFile)) {
                        return null;
                    }
                    List<DevGpsPoint> points = DevGpsPoint.parseTrackFile(trackFile);
                    events = new ArrayList<>();
                    latlngs = new ArrayList<VLatlng>();
                    // Points that fail isGpsOk are dropped from both the route and the events. A
                    // kept point also counts as an event when its event string is non-empty and
                    // not "<0>".
                    for (DevGpsPoint p : points) {
                        if (!p.isGpsOk()) {
                            continue;
                        }
                        latlngs.add(p.getLatlng());
                        if (!StringUtils.isEmpty(p.getEvent()) && !"<0>".equals(p.getEvent())) {
                            events.add(p);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure, including bad cfinfo JSON, is only logged. Points collected
                    // before the failure are still drawn.
                    Logger.error(TAG, "loadTrackFile...");
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // With no usable points, the map keeps the center set by initMapCenter.
                if (latlngs == null || latlngs.size() <= 0) {
                    return;
                }
                // 轨迹
                PolylineSpec polyline = new PolylineSpec();
                polyline.setPoints(latlngs);
                polyline.setWidth(8);
                polyline.setColor(getResources().getColor(R.color.map_drived_color));
                mapAdapter.addPolyline(polyline);
                // 起点标记
                MarkerSpec marker = new MarkerSpec();
                marker.setIcon(R.drawable.comm_icon_radiobtn_on);
                // The first and last kept points become the start and end markers, so a single
                // point gets both markers.
                marker.setPosition(latlngs.get(0));
                mapAdapter.addMarker(marker);
                // 终点标记
                marker = new MarkerSpec();
                marker.setIcon(R.drawable.comm_icon_radiobtn_off);
                marker.setPosition(latlngs.get(latlngs.size() - 1));
                mapAdapter.addMarker(marker);
                // 事件
                for (DevGpsPoint event : events) {
                    marker = new MarkerSpec();
                    marker.setIcon(R.drawable.map_ic_sign_collision);
                    marker.setAnchor(0.5F, 1);
                    marker.setPosition(event.getLatlng());
                    mapAdapter.addMarker(marker);
                }
                //定位到起点、终点中点
                double centerLatitude = (latlngs.get(0).latitude
                        + latlngs.get(latlngs.size() - 1).latitude) / 2F;
                double centerLongitude = (latlngs.get(0).longitude
                        + latlngs.get(latlngs.size() - 1).longitude) / 2F;
                // The center is recomputed from the first and last drawn points, replacing the one
                // taken from the endpoint strings, and the camera moves there at once.
                centerLatlng = new VLatlng(
                        centerLatitude, centerLongitude, 0);
                onActionLocation(null);
            }
        }.execute();
    }

    /**
     * 删除轨迹
     */
    public void onActionDeleteTrack(View view) {
        // 提示窗口
        ConfirmDialog dlg = DialogFactory.createConfirmDialog(
                this, getString(R.string.comm_confirm_delete),
                "con_confirm_delete_camera");
        // The confirm button uses the warning color. The listener closes the dialog before the
        // delete starts.
        dlg.setConfirmColor(R.color.color_front_warn);
        dlg.setOnConfirmListener(v -> onDeleteConfirmed(dlg, v));
        dlg.show(this);
    }

    private void onDeleteConfirmed(ConfirmDialog dlg, View v) {
        dlg.dismiss();
        deleteTrack();
    }

    public final void deleteTrack() {
        new BackgroundTask() {
            public boolean deleted;

            @Override
            public Object doInBackground(Object par) {
                // deleted is written in the background step and read in onPostExecute.
                deleted = netdevService.clouddevNao.deleteTrack(track.id);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                if (deleted) {
                    // On success, the id on this track object is zeroed before the screen
                    // finishes. On failure, the screen stays open and shows a network error tip.
                    track.id = 0;
                    finish();
                } else {
                    showTipRes(R.string.comm_network_err);
                }
            }
        }.execute();
    }

    /**
     * 复位视角
     */
    public void onActionLocation(View view) {
        try {
            // The camera does not move while the center is null or fails isValid(). Any exception
            // from the map is logged instead of being passed up.
            if (centerLatlng != null && centerLatlng.isValid()) {
                mapAdapter.animateTo(
                        CameraUpdates.getInstance().centerOn(centerLatlng), 100);
            }
        } catch (Exception ex) {
            Logger.error(TAG, "onActionLocation", ex);
        }
    }

    @Override
    public void onDestroy() {
        // The map is torn down before the activity's own destroy runs.
        mapAdapter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapAdapter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the map resumes, the camera goes back to centerLatlng each time the screen
        // returns.
        mapAdapter.onResume();
        // 复位视角
        onActionLocation(null);
    }

}
