/*
 * Singleton list of activities: add ignores an activity already present, and remove drops it. The
 * list is a plain ArrayList with no locking.
 */
package tracker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 前台界面记录
 */
public class ActivityTracker {
	private static final ActivityTracker instance = new ActivityTracker();
	public final List<Activity> activities = new ArrayList<>();

	public static ActivityTracker getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}
}
