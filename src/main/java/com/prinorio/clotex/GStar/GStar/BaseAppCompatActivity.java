/*
 * Keeps the user from working in the app without GPS and network connectivity. When either is off,
 * it shows a yes/no dialog: "yes" opens the matching system settings screen and "no" closes the
 * whole task. The state is checked in three places, which all share the two dialog fields:
 * onResume, onActivityResult after returning from settings, and a broadcast receiver that is
 * registered between onStart and onStop. It also creates the API interface that subclasses use,
 * colours the status bar, maps a JSON response into a DataModel, and reverse-geocodes coordinates
 * to a country name.
 */
package com.prinorio.clotex.GStar.GStar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.prinorio.clotex.GStar.GStar.models.DataModel;
import com.prinorio.clotex.GStar.GStar.networkhelper.ApiClient;
import com.prinorio.clotex.GStar.GStar.networkhelper.ApiInterface;
import com.prinorio.clotex.GStar.GStar.utils.AndyConstants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts drive the dialogs only while
     * the activity is visible.
     */
    public NetworkAndGpsChangeReceiver networkChangeReceiver;
    public ApiInterface apiInterface;

    /**
     * Each dialog field holds the dialog last created for that check, or null. The open methods
     * use it to avoid stacking duplicates, and the close methods reset it.
     */
    private CustomDialogEnable customDialogEnableGps;
    private CustomDialogEnable customDialogEnableInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        networkChangeReceiver = new NetworkAndGpsChangeReceiver();
        // Created once per activity instance from the shared client, for subclasses to make their
        // network calls.
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        setStatusbarColor(this, R.color.black);
    }

    protected void openGpsDialog(final Activity activity) {
        // Returns early when a GPS dialog is already on screen, because onResume, onActivityResult
        // and the receiver can each call this for the same missing GPS.
        if (customDialogEnableGps != null && customDialogEnableGps.isShowing()) {
            return;
        }
        customDialogEnableGps = new CustomDialogEnable(this, getString(R.string.msg_gps_enable), getString(R.string.text_no), getString(R.string.text_yes)) {
            @Override
            public void doWithEnable() {
                // The request code is matched in onActivityResult, which checks GPS again once the
                // user comes back from settings.
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), AndyConstants.ACTION_LOCATION_SOURCE_SETTINGS);
            }

            @Override
            public void doWithDisable() {
                closedEnableDialogGps();
                // Declining finishes this activity and every activity below it in the task, so the
                // app cannot continue without GPS.
                finishAffinity();
            }
        };
        customDialogEnableGps.show();

    }

    protected void openInternetDialog(final Activity activity) {
        if (customDialogEnableInternet != null && customDialogEnableInternet.isShowing()) {
            return;
        }

        customDialogEnableInternet = new CustomDialogEnable(this, getString(R.string.msg_internet_enable), getString(R.string.text_no), getString(R.string.text_yes)) {
            @Override
            public void doWithEnable() {
                // The request code is matched in onActivityResult, which checks connectivity again
                // on return.
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), AndyConstants.ACTION_SETTINGS);
            }

            @Override
            public void doWithDisable() {
                closedEnableDialogInternet();
                // As with GPS, refusing to enable connectivity closes the whole task rather than
                // only this screen.
                finishAffinity();

            }
        };
        customDialogEnableInternet.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        final IntentFilter internetMonitorIntent = new IntentFilter();
        internetMonitorIntent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        internetMonitorIntent.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Must stay paired with onStop, because unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not currently registered.
        registerReceiver(networkChangeReceiver, internetMonitorIntent);

    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(networkChangeReceiver);


    }

    @Override
    protected void onDestroy() {
        // Dismissing any showing dialog before destruction keeps it from outliving its window.
        closedEnableDialogGps();
        closedEnableDialogInternet();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two settings request codes are handled, and any other code does nothing here.
        // If the feature is still off after returning from settings, the dialog is shown again.
        switch (requestCode) {
            case AndyConstants.ACTION_LOCATION_SOURCE_SETTINGS:
                if (Utils.isGpsEnable(this)) {
                    closedEnableDialogGps();
                } else {
                    openGpsDialog(this);
                }
                break;
            case AndyConstants.ACTION_SETTINGS:
                if (Utils.isInternetConnected(this)) {
                    closedEnableDialogInternet();
                } else {
                    openInternetDialog(this);
                }
                break;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks both states because changes made while the activity was stopped were not seen
        // by the receiver, which was unregistered at that time.
        if (Utils.isGpsEnable(this)) {
            closedEnableDialogGps();
        } else {
            openGpsDialog(this);
        }

        if (Utils.isInternetConnected(this)) {
            closedEnableDialogInternet();
        } else {
            openInternetDialog(this);
        }
    }

    protected void closedEnableDialogGps() {
        // Only a dialog that is showing gets dismissed and nulled. A dialog that exists but is
        // hidden keeps its reference, and openGpsDialog then replaces it with a new one.
        if (customDialogEnableGps != null && customDialogEnableGps.isShowing()) {
            customDialogEnableGps.dismiss();
            customDialogEnableGps = null;
        }
    }

    protected void closedEnableDialogInternet() {
        if (customDialogEnableInternet != null && customDialogEnableInternet.isShowing()) {
            customDialogEnableInternet.dismiss();
            customDialogEnableInternet = null;
        }
    }

    public static void setStatusbarColor(Activity activity, int color_resourceId) {
        // Window.setStatusBarColor exists only from Lollipop (API 21), so older devices keep the
        // default colour. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the colour to be
        // drawn.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, color_resourceId));
        }
    }


    /**
     * optString yields an empty string for a missing key, so absent fields become "" rather than
     * null. setSuccess(true) runs only if the whole response parses as a JSON object. On
     * JSONException the new, unfilled model is returned with none of these setters applied.
     */
    public DataModel getValueForData(String response) {
        DataModel dataModel = new DataModel();
        try {
            JSONObject jsonObject = new JSONObject(response);
            dataModel.setStyleCOde(jsonObject.optString("Style_Code"));
            dataModel.setStyleName(jsonObject.optString("Style_Name"));
            dataModel.setColorName(jsonObject.optString("Color_Name"));
            dataModel.setFabic_name(jsonObject.optString("Fabic_Name"));
            dataModel.setSize(jsonObject.optString("Size"));
            dataModel.setFactoryName(jsonObject.optString("Factory_Name"));
            dataModel.setNO_OF_SCANNED(jsonObject.optString("No_of_time_search"));
            dataModel.setUrl(jsonObject.optString("url"));
            dataModel.setErrorMsg(jsonObject.optString("errorMsg"));
            dataModel.setStatus(jsonObject.optString("status"));
            dataModel.setRecord_id(jsonObject.optString("record_id"));
            dataModel.setMsg(jsonObject.optString("msg"));
            dataModel.setCountry(jsonObject.optString("country"));
            dataModel.setSuccess(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataModel;
    }

    /**
     * Asks the geocoder for at most one address and blocks while the lookup runs. It returns null
     * when no address matches or when the lookup fails with IOException, for example when the
     * geocoding service is unreachable.
     */
    public static String getCountryName(Context context, double latitude, double longitude) {
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());
        String countryName = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                countryName = addresses.get(0).getCountryName();
            }
        } catch (IOException e) {
            countryName = null;
        }
        return countryName;
    }

    /**
     * An inner class, so it can call the enclosing activity's open and close methods directly.
     * Each broadcast re-reads the real GPS or connectivity state through Utils rather than reading
     * intent extras.
     */
    private class NetworkAndGpsChangeReceiver extends BroadcastReceiver {
        public NetworkAndGpsChangeReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions added in onStart are delivered here. Any other action matches
            // no case and is ignored.
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (Utils.isInternetConnected(context)) {
                        closedEnableDialogInternet();
                    } else {
                        openInternetDialog(BaseAppCompatActivity.this);
                    }
                    break;
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    if (Utils.isGpsEnable(context)) {
                        closedEnableDialogGps();
                    } else {
                        openGpsDialog(BaseAppCompatActivity.this);
                    }
                    break;
            }

        }
    }
}
