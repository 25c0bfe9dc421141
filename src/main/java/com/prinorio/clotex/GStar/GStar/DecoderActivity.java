/*
 * Launches an external QR scanner and passes what it reads on to DataActivity. onCreate asks for
 * fine location up front when it is not yet granted. onClick sends the scan intent. On a
 * successful scan, onActivityResult reads the last known GPS fix, but only if the permission is
 * held at that moment. It then starts DataActivity with the extras id, lat and lan.
 */
package com.prinorio.clotex.GStar.GStar;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.prinorio.clotex.GStar.GStar.utils.AndyConstants;

/*
 * Starts the QR scanner app and hands its text, with the last known GPS location, to DataActivity.*/
public class DecoderActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * This is the intent action of the ZXing barcode scanner app, and the flow test checks that
     * the launched intent carries exactly this action.
     */
    public static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decoder);
        findViewById(R.id.btnScan).setOnClickListener(this);
        // Permission is checked again when a scan comes back, so a denial here only means the
        // location extras end up as 0.0.
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, AndyConstants.GET_CountryFromLatLong);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(SCAN_ACTION);
        // QR_CODE_MODE tells the scanner to look for QR codes only.
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(intent, AndyConstants.MY_SCAN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // No installed app answers SCAN_ACTION, so the user gets a toast and no activity is
            // started.
            Utils.showToast(this, getString(R.string.msg_no_scanner));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and a null data intent all fall through, and
        // nothing is started.
        if (requestCode == AndyConstants.MY_SCAN_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Location location = null;
            if (hasLocationPermission()) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // getLastKnownLocation gives only a cached fix and may return null; no fresh fix
                // is requested here.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            Intent intent = new Intent(this, DataActivity.class);
            intent.putExtra("id", data.getStringExtra("SCAN_RESULT"));
            // Without a fix, both coordinates are sent as 0.0. The longitude extra's key is lan,
            // and readers must use that exact key.
            intent.putExtra("lat", location == null ? 0.0 : location.getLatitude());
            intent.putExtra("lan", location == null ? 0.0 : location.getLongitude());
            startActivity(intent);
        }
    }

    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
