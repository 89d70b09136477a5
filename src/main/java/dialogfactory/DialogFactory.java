package dialogfactory;

import android.content.Context;

import dialog.ConfirmDialog;

/**
 * Makes the app's two-button dialogs; tag names the dialog's purpose.
 */
public class DialogFactory {
    public static ConfirmDialog createConfirmDialog(Context context, String text, String tag) {
        return new ConfirmDialog(context, text, tag, false);
    }

    public static ConfirmDialog createInputDialog(Context context, String title, String tag) {
        return new ConfirmDialog(context, title, tag, true);
    }
}
