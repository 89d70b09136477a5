package callback;

import com.dalterex.app.core.modules.account.model.User;

/**
 * Callers waiting for the login screen's outcome.
 */
public class PendingCallbacks {
    public interface Callback {
        void onLogon(User user, boolean isNewLogin);

        void onCancel();
    }
}
