package icatch;

import android.content.Context;

import com.dalterex.app.core.modules.base.DalterexSDK;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the iCatch camera SDK's manager (not served): event switches and a blocking firmware
 * upgrader. The upgrade goes through when the file exists, is not empty and the upgrade events
 * 96-100 are enabled; set {@link Upgrader#refuse} to make the camera refuse it.
 */
public class ICatchManager {
    private static ICatchManager instance;

    public Context context = DalterexSDK.getContext();
    public final Commands commands = new Commands();
    public final Upgrader upgrader = new Upgrader();

    public static synchronized ICatchManager getInstance() {
        if (instance == null) instance = new ICatchManager();
        return instance;
    }

    public static class Commands {
        public final Set<Integer> enabled = new HashSet<>();

        public synchronized void enable(int eventId) {
            enabled.add(eventId);
        }

        public synchronized void disable(int eventId) {
            enabled.remove(eventId);
        }
    }

    public class Upgrader {
        public boolean refuse;
        public String flashed; // 已升级的固件路径

        public boolean update(Context ctx, String firmwarePath) {
            File file = new File(firmwarePath);
            synchronized (commands) {
                for (int id = 96; id <= 100; id++) {
                    if (!commands.enabled.contains(id)) return false;
                }
            }
            if (refuse || !file.isFile() || file.length() == 0) return false;
            flashed = firmwarePath;
            return true;
        }
    }
}
