package span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A tappable policy link inside a text; fromWhere says which policy it opens.
 */
public abstract class PolicyLinkSpan extends ClickableSpan {
    public int fromWhere;
    public int linkColor;
    public boolean underline;

    public void setLinkColor(int color) {
        linkColor = color;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(underline);
    }
}
