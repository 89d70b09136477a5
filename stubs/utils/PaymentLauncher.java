package utils;

import util.Logger;

/**
 * Stand-in for WeChat Pay (the app hands it the server-signed payload). It pays nothing: it only
 * records the payload, so an order stays unpaid unless a test marks it paid in the gateway stand-in.
 */
public class PaymentLauncher {
    public static final String TAG = "PaymentLauncher";
    public static String lastPaysign;

    public static void launch(String paysign) {
        lastPaysign = paysign;
        Logger.warn(TAG, "payment not available here: " + paysign);
    }
}
