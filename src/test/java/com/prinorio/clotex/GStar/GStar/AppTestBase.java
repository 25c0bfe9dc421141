package com.prinorio.clotex.GStar.GStar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;

import com.prinorio.clotex.GStar.GStar.networkhelper.ApiClient;

import java.nio.file.Paths;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.ApiStub;

/** Points the app at the API stand-in (started once) and gives the host the app's sound clip. */
public abstract class AppTestBase {
    static ApiStub api;

    @Before
    public void startApi() throws Exception {
        if (api == null && System.getProperty(ApiClient.BASE_URL_PROPERTY) == null) {
            api = new ApiStub(Paths.get("stubs"));
            System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + api.start(0) + "/api/contan/");
        }
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.success_two),
                new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The host's GPS: location permission granted and a last known location. */
    static void giveGpsLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until cond holds: the stand-in answers on another thread. */
    static void idleUntil(java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(0);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
