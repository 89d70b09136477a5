package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (EventBus's default instance).
 */
public class EventHub {
    public static EventBus getInstance() {
        return EventBus.getDefault();
    }
}
