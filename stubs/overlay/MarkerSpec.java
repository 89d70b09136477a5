package overlay;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * Stand-in for the map SDK's marker options (part of the map renderer stand-in).
 */
public class MarkerSpec {
    public int icon;
    public VLatlng position;
    public float anchorX = 0.5F, anchorY = 0.5F;

    public void setIcon(int drawableRes) {
        icon = drawableRes;
    }

    public void setPosition(VLatlng position) {
        this.position = position;
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;
    }
}
