package camera;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Stand-in for the map SDK's camera-update factory (part of the map renderer stand-in).
 */
public class CameraUpdates {
    private static final CameraUpdates instance = new CameraUpdates();

    /** Where the map's camera should look. */
    public static class CameraUpdate {
        public final VLatlng target;

        CameraUpdate(VLatlng target) {
            this.target = target;
        }
    }

    public static CameraUpdates getInstance() {
        return instance;
    }

    public CameraUpdate centerOn(VLatlng target) {
        return new CameraUpdate(target);
    }
}
