/*
 * Static helpers that the activities use around API requests: GPS and network checks, one shared
 * progress dialog, short toasts, and the current time as text. The dialog is kept in a static
 * field. So a showProgressDialog call in one activity is closed by whichever later
 * cancelProgressDialog call comes next, wherever it is made from.
 */
package com.prinorio.clotex.GStar.GStar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * Checks of the device state and the app's shared progress dialog and toasts.*/
public class Utils {
    /**
     * Holds the dialog from the latest showProgressDialog call; it is null once that dialog has
     * been cancelled.
     */
    private static ProgressDialog progressDialog;

    public static boolean isGpsEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS being off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that reads as not
        // connected.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /*
     * One progress dialog at a time: a new one replaces the one still showing.*/
    public static void showProgressDialog(Activity activity, String title, String message) {
        cancelProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even if the dialog was already hidden, so a second cancel does
        // nothing.
        progressDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getDateAndTime() {
        // Locale.US keeps the digits Western whatever the device language is. The time uses the
        // device's default time zone and a 24-hour clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
