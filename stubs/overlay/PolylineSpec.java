package overlay;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.List;

/**
 * Stand-in for the map SDK's polyline options (part of the map renderer stand-in).
 */
public class PolylineSpec {
    public List<VLatlng> points;
    public int width;
    public int color;

    public void setPoints(List<VLatlng> points) {
        this.points = points;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
