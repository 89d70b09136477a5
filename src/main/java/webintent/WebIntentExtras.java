package webintent;

/**
 * Intent extras of WebActivity.
 */
public class WebIntentExtras {
    public static final String WEB_URL = "web_url";
    public static final String IS_LOCAL = "web_is_local"; // boolean: a local (file://) page
    public static final String TITLE = "web_title";
    public static final String HAS_REFRESH_BTN = "web_has_refresh_btn"; // boolean
    public static final String IS_CAN_GO_BACK = "web_can_go_back"; // boolean: back steps through the page history
}
