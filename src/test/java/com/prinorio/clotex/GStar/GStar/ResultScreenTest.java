package com.prinorio.clotex.GStar.GStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.http.SslError;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.prinorio.clotex.GStar.GStar.utils.PrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The result screen's navigation and web panel, the write-off, and the GPS/internet and certificate dialogs. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest extends AppTestBase {

    static String nextStarted(DataActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void navigationAndWebPanel() {
        for (int id : new int[]{R.id.btnBack, R.id.ivBackFromMenu, R.id.tvScanBack}) {
            assertEquals(DecoderActivity.class.getName(), nextStarted(AppFlowTest.lookUp("o=AB1001"), id));
        }
        assertNull(nextStarted(AppFlowTest.lookUp("o=AB1001"), R.id.tvExitBack));
        DataActivity back = AppFlowTest.lookUp("o=AB1001");
        back.onBackPressed();
        assertTrue(back.isFinishing());

        DataActivity data = AppFlowTest.lookUp("o=AB1001");
        View panel = data.findViewById(R.id.llWebView);
        ImageButton toggle = data.findViewById(R.id.btnSelectService);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, panel.getLayoutParams().height);
        assertEquals(R.drawable.result_scrolldown, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        assertTrue(panel.getHeight() >= 200);
        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, panel.getHeight());
        assertEquals(R.drawable.result_scrollup, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void writeOffOnlyForAccessRightThreeAndMarksTheGarment() {
        PrefHelper prefs = new PrefHelper(RuntimeEnvironment.getApplication());
        prefs.setAccessRight("1");
        assertEquals(View.GONE, AppFlowTest.lookUp("o=AB1002").findViewById(R.id.tvDataWriteOff).getVisibility());
        prefs.setAccessRight("3");
        prefs.setUserName("manager");
        DataActivity data = AppFlowTest.lookUp("o=AB1002");
        assertEquals(R.drawable.result_true, AppFlowTest.background(data));
        assertEquals(View.VISIBLE, data.findViewById(R.id.tvDataWriteOff).getVisibility());
        assertEquals(WriteOffActivity.class.getName(), nextStarted(data, R.id.tvDataWriteOff));

        WriteOffActivity writeOff = Robolectric.buildActivity(WriteOffActivity.class).setup().get();
        writeOff.findViewById(R.id.btnWriteOff).performClick();
        assertEquals("Please enter a garment code", ShadowToast.getTextOfLatestToast());
        ((EditText) writeOff.findViewById(R.id.edtWriteOffCode)).setText("AB1002");
        writeOff.findViewById(R.id.btnWriteOff).performClick();
        idleUntil(() -> "success".equals(AppFlowTest.text(writeOff, R.id.tvWriteOffResult)));
        assertEquals(R.drawable.result_error, AppFlowTest.background(AppFlowTest.lookUp("o=AB1002")));
    }

    @Test
    public void gpsAndInternetDialogs() {
        Context app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps instanceof CustomDialogEnable && gps.isShowing());
        assertEquals(app.getString(R.string.msg_gps_enable), AppFlowTest.text(gps.findViewById(R.id.dialogMessage)));
        gps.findViewById(R.id.txtYesAction).performClick();
        Intent settings = shadowOf(decoder).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(decoder).receiveResult(settings, 0, null);
        assertTrue(gps.isShowing());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(decoder).receiveResult(settings, 0, null);
        assertFalse(gps.isShowing());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        decoder.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog internet = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.msg_internet_enable), AppFlowTest.text(internet.findViewById(R.id.dialogMessage)));
        internet.findViewById(R.id.txtNoAction).performClick();
        assertFalse(internet.isShowing());
        assertTrue(decoder.isFinishing());
    }

    @Test
    public void certificateErrorDialogs() {
        DataActivity data = AppFlowTest.lookUp("o=AB1001");
        WebView webView = data.findViewById(R.id.webView);
        int[][] cases = {{SslError.SSL_EXPIRED, R.string.msg_the_certificate_has_expired},
                {SslError.SSL_INVALID, R.string.msg_ssl_certificate_error}};
        for (int[] c : cases) {
            shadowOf(webView).getWebViewClient().onReceivedSslError(webView, new SslErrorHandler() { },
                    new SslError(c[0], (android.net.http.SslCertificate) null, "https://garments.example/AB1001"));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(data.getString(R.string.msg_ssl_certificate_error), shadowOf(dialog).getTitle().toString());
            assertEquals(data.getString(c[1]), shadowOf(dialog).getMessage().toString());
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(data.getString(R.string.msg_this_page_cant_load_because_of_denied_of_security_permission), ShadowToast.getTextOfLatestToast());
    }
}
