/*
 * Checks parsing of device GPS data: DevGpsPoint reads one space-separated fix line,
 * parseTrackFile turns a file of such lines into points, DevBasestatus reads a JSON status with
 * its lens list and first GPS line, and the enum lookups map codes, names and file extensions.
 */
package com.dalterex.app.core.modules.netdev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileCategory;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.netdev.model.DevBasestatus;
import com.dalterex.app.core.modules.netdev.model.DevGpsPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevGpsPointTest {
    /**
     * Fields in order are event tag, date, time, latitude and longitude with hemisphere letters,
     * speed and its unit, then three numbers, of which only the second is read, as altitude.
     */
    static final String FIX = "<2001> 2024/05/01 08:30:00 S:33.9 W:151.2 36 km/h 90 120 8";

    @Test
    public void lineFieldsSignsSpeedAndUtcTime() {
        DevGpsPoint p = new DevGpsPoint(FIX);
        assertTrue(p.isGpsOk());
        // S and W hemispheres give negative latitude and longitude.
        assertEquals(-33.9, p.getLatlng().latitude, 1e-9);
        assertEquals(-151.2, p.getLatlng().longitude, 1e-9);
        // The expected speeds fit metres per second cut to an int: 36 km/h gives 10, 10 knots
        // (about 5.14) gives 5, and 36 m/s stays 36.
        assertEquals(10, p.getSpeed());
        assertEquals(120, p.getAltitude());
        assertEquals("<2001>", p.getEvent());
        // Date and time are read as UTC, with no local offset.
        assertEquals(1714552200000L, p.getTime());
        assertEquals(5, new DevGpsPoint(FIX.replace("km/h", "knot").replace(" 36 ", " 10 ")).getSpeed());
        assertEquals(36, new DevGpsPoint(FIX.replace("km/h", "m/s")).getSpeed());

        // A zero latitude still parses as a line but is not a GPS fix, and its speed reads 0.
        DevGpsPoint noFix = new DevGpsPoint(FIX.replace("S:33.9", "N:0"));
        assertTrue(noFix.isLineOk());
        assertFalse(noFix.isGpsOk());
        assertEquals(0, noFix.getSpeed());
        // A line too short to split falls back to event <0> and time 0 without throwing.
        DevGpsPoint bad = new DevGpsPoint("short");
        assertEquals("<0>", bad.getEvent());
        assertEquals(0, bad.getTime());
    }

    @Test
    public void trackFileKeepsOnlyFixes() throws Exception {
        File f = File.createTempFile("track", ".txt");
        // A fix, a fix with longitude 0, garbage and a northern fix: only the first and last are
        // kept, so index 1 has positive latitude.
        Files.write(f.toPath(), (FIX + "\n" + FIX.replace("W:151.2", "E:0") + "\ngarbage\n" + FIX.replace("S:", "N:") + "\n").getBytes());
        List<DevGpsPoint> points = DevGpsPoint.parseTrackFile(f.getPath());
        assertEquals(2, points.size());
        assertEquals(33.9, points.get(1).lat, 1e-9);
        // A missing file yields an empty list.
        assertTrue(DevGpsPoint.parseTrackFile(f.getPath() + ".missing").isEmpty());
    }

    @Test
    public void baseStatusParsesAndWrapsLenses() {
        DevBasestatus s = new DevBasestatus("{\"battery\":80,\"signal\":3,\"starnum\":9,\"camids\":[1,2,3],\"gpslist\":[\"" + FIX + "\"]}");
        assertEquals(80, s.battery);
        // The first lens id is current, and nextCamid wraps from 3 back to 1.
        assertEquals(1, s.camid);
        assertEquals(2, s.nextCamid());
        s.camid = 3;
        assertEquals(1, s.nextCamid());
        assertTrue(s.point.isGpsOk());
        // Unparsable JSON keeps the raw text, leaves a one-entry lens list and makes nextCamid
        // return 0.
        DevBasestatus broken = new DevBasestatus("not json");
        assertEquals("not json", broken.basestatus);
        assertEquals(1, broken.camids.size());
        assertEquals(0, broken.nextCamid());
        DevBasestatus noLens = new DevBasestatus("{\"gpslist\":[\"" + FIX + "\"]}");
        assertTrue(noLens.point.isGpsOk());
    }

    @Test
    public void lookups() {
        assertEquals(EventType.ALARM_CRASH, EventType.get(2001));
        assertEquals(EventType.ALARM_CRASH, EventType.get("<2001>"));
        assertEquals(EventType.UNKNOWN, EventType.get(99));
        assertEquals(FileCategory.DEV_TRACK, FileCategory.get(102));
        assertEquals(FileCategory.UNKNOWN, FileCategory.get(7));
        assertEquals(FileType.video, FileType.get(2));
        // The type comes from the extension whatever its case or directory, and an empty or
        // unknown name gives unknown.
        assertEquals(FileType.image, FileType.get("a/B.JPG"));
        assertEquals(FileType.video, FileType.get("x.mp4"));
        assertEquals(FileType.audio, FileType.get("x.mp3"));
        assertEquals(FileType.unknown, FileType.get("x.bin"));
        assertEquals(FileType.unknown, FileType.get(""));
        assertEquals(Func.REMOTE_PREVIEW, Func.get("REMOTE_PREVIEW"));
        // Func.get gives null for an unknown name, while Func.name falls back to the key itself.
        assertNull(Func.get("nope"));
        assertEquals("碰撞视频", Func.name("crash_video"));
        assertEquals("nope", Func.name("nope"));
    }
}
