/*
 * Static helpers: an alert with one or two buttons that reports the tapped button to a callback, a
 * check for a connected active network, and the current local time as text.
 */
package talnevik.tv.aniruddhatv;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Alerts with button callbacks, the network check and the timestamp format the app stores.
 */
public class Utility {

    public static void displayAlert(Context context, String title, String message, String positiveText, OnDialogButtonClickListener listener) {
        // Passing a null negative text means only the positive button appears.
        displayAlert(context, title, message, positiveText, null, listener);
    }

    /**
     * The positive button reports index 0 and the negative one index 1, each with its text. A null
     * negativeText shows the positive button only.
     */
    public static void displayAlert(Context context, String title, String message, final String positiveText, final String negativeText, final OnDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is called with no null check, so callers must pass one.
                listener.onDialogButtonClickListener(0, positiveText);
            }
        });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onDialogButtonClickListener(1, negativeText);
                }
            });
        }
        // show creates and displays the dialog, and its buttons dismiss it after their callback
        // runs.
        builder.show();
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which counts as offline.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static String getCurrentTimeStamp() {
        // Uses the device time zone and default locale with a 24-hour clock. A new formatter is
        // made for each call because a SimpleDateFormat cannot be shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
