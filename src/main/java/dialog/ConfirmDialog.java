/*
 * Builds a title-less dialog in code: an optional icon, the text, an input field shown only when
 * asked for, and a row with cancel and confirm buttons. Cancel always dismisses. Confirm stays
 * hidden until a text or listener is set, and then does only what its listener does. Callers
 * configure the dialog through the setters and then call show(owner), which skips showing over a
 * finishing activity.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;

/**
 * The app's two-button dialog: a text (or a title over an input field), a cancel button that closes
 * it and a confirm button whose listener decides whether to close it.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Caller-chosen label passed in by the factory; the dialog itself never reads it.
     */
    public String tag;
    public ImageView iconView;
    public TextView textView;
    public EditText inputView;
    public TextView cancelView;
    public TextView confirmView;

    public ConfirmDialog(Context context, String text, String tag, boolean withInput) {
        super(context);
        this.tag = tag;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not dp, so the spacing varies with screen density.
        layout.setPadding(48, 48, 48, 24);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        layout.addView(iconView);
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(16);
        layout.addView(textView);
        inputView = new EditText(context);
        // GONE rather than INVISIBLE, so a plain confirm dialog reserves no space for the field.
        inputView.setVisibility(withInput ? View.VISIBLE : View.GONE);
        layout.addView(inputView);
        LinearLayout buttons = new LinearLayout(context);
        cancelView = button(context, buttons, R.string.comm_btn_cancel);
        // Cancel only dismisses; the caller gets no callback for it.
        cancelView.setOnClickListener(v -> dismiss());
        confirmView = button(context, buttons, R.string.comm_btn_confirm);
        // 确认按钮在设置文字或监听后出现
        confirmView.setVisibility(View.GONE);
        layout.addView(buttons);
        setContentView(layout);
    }

    private static TextView button(Context context, LinearLayout row, int textRes) {
        TextView b = new TextView(context);
        b.setText(textRes);
        b.setTextSize(16);
        b.setPadding(0, 36, 0, 12);
        b.setGravity(android.view.Gravity.CENTER);
        // Width 0 with weight 1 gives the two buttons equal halves of the row.
        row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return b;
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
        confirmView.setVisibility(View.VISIBLE);
    }

    // the listener closes the dialog itself when it is done
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
        confirmView.setVisibility(View.VISIBLE);
    }

    public void setConfirmColor(int colorRes) {
        // colorRes is a color resource id resolved through the context, not a color value;
        // Context.getColor needs API level 23.
        confirmView.setTextColor(getContext().getColor(colorRes));
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public TextView getInputView() {
        return inputView;
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public void show(Activity owner) {
        // Avoids opening a dialog on an activity that is already finishing.
        if (!owner.isFinishing()) {
            show();
        }
    }
}
