package mapapi;

import camera.CameraUpdates;
import overlay.MarkerSpec;
import overlay.PolylineSpec;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's map controller (part of the map renderer stand-in): keeps the settings, the
 * overlays and the camera target so that a run can read them; renders nothing.
 */
public class MapAdapter {
    public boolean zoomControls = true, compass = true, myLocation = true, rotateGestures = true, tiltGestures = true;
    public final List<PolylineSpec> polylines = new ArrayList<>();
    public final List<MarkerSpec> markers = new ArrayList<>();
    public CameraUpdates.CameraUpdate camera;
    public boolean resumed, destroyed;

    public void setZoomControlsEnabled(boolean on) {
        zoomControls = on;
    }

    public void setCompassEnabled(boolean on) {
        compass = on;
    }

    public void setMyLocationEnabled(boolean on) {
        myLocation = on;
    }

    public void setRotateGesturesEnabled(boolean on) {
        rotateGestures = on;
    }

    public void setTiltGesturesEnabled(boolean on) {
        tiltGestures = on;
    }

    public void addPolyline(PolylineSpec polyline) {
        polylines.add(polyline);
    }

    public void addMarker(MarkerSpec marker) {
        markers.add(marker);
    }

    public void animateTo(CameraUpdates.CameraUpdate update, int durationMs) {
        camera = update;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        destroyed = true;
    }
}
