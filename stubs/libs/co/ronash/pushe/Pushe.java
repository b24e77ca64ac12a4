// A plain stand-in for the Pushe push-notification service: initialize records nothing and sends nothing.
package co.ronash.pushe;

import android.content.Context;

public class Pushe {
    public static void initialize(Context context, boolean showDialog) {
    }
}
