/*
 * Drives the app's screens under Robolectric: login in Splash, the scan hand-off in
 * DecoderActivity, garment lookups in DataActivity, and remark submission. Each request goes to
 * the server that the api.base_url system property points ApiClient at. The shadow geocoder makes
 * every reverse lookup return the Netherlands, so the location text is fixed. Answers arrive off
 * the main thread, so the tests wait with the inherited idleUntil for a toast, a finishing
 * activity, a closed progress dialog, or a given alert message. Expected texts and drawables
 * depend on the data the server holds.
 */
package com.prinorio.clotex.GStar.GStar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinorio.clotex.GStar.GStar.networkhelper.ApiClient;
import com.prinorio.clotex.GStar.GStar.networkhelper.ApiInterface;
import com.prinorio.clotex.GStar.GStar.utils.AndyConstants;
import com.prinorio.clotex.GStar.GStar.utils.PrefHelper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, scan, look a garment up and add a remark, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppFlowTest.NetherlandsGeocoder.class)
public class AppFlowTest extends AppTestBase {

    /** The host's geocoder: every place is in the Netherlands. */
    @Implements(Geocoder.class)
    public static class NetherlandsGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for every test in this class, and ignores the
         * coordinates and the maximum count.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address address = new Address(Locale.US);
            address.setCountryName("Netherlands");
            return Collections.singletonList(address);
        }
    }

    /**
     * The coordinates 52.37 and 4.89 go in under the same lat and lan keys that DecoderActivity
     * sends.
     */
    static DataActivity lookUp(String scanned) {
        return lookUp(new Intent().putExtra("id", scanned).putExtra("lat", 52.37).putExtra("lan", 4.89));
    }

    /** Opens DataActivity as the scan hands it on, and waits for the stand-in's answer. */
    static DataActivity lookUp(Intent scan) {
        // setup runs the activity through resume, and by that point the lookup's progress dialog
        // has been shown.
        DataActivity activity = Robolectric.buildActivity(DataActivity.class, scan).setup().get();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // reduce keeps the last ProgressDialog shown, since dialogs from earlier lookups stay in
        // the list; get throws if none was shown.
        Dialog progress = shown.stream().filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
        // The dialog closes once the answer has been handled, so its closing marks the end of the
        // lookup.
        idleUntil(() -> !progress.isShowing());
        return activity;
    }

    static int background(Activity activity) {
        // The drawable resource behind the result panel's background shows the outcome:
        // result_true, result_error or result_unknown.
        return shadowOf(activity.findViewById(R.id.ll_result_response).getBackground()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static AlertDialog idleUntilAlert(String message) {
        // Alerts from earlier steps stay recorded, so the wait is for the newest alert to carry
        // exactly this message.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void loginRefusesEmptyAndWrongThenStoresTheUser() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.btnLogin).performClick();
        // The empty-field toast appears at once, before any request is made.
        assertEquals("Please enter user name and password", ShadowToast.getTextOfLatestToast());

        ((EditText) splash.findViewById(R.id.etUserName)).setText("manager");
        ((EditText) splash.findViewById(R.id.etPassword)).setText("wrong");
        splash.findViewById(R.id.btnLogin).performClick();
        idleUntil(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves the screen open.
        assertFalse(splash.isFinishing());

        ((EditText) splash.findViewById(R.id.etPassword)).setText("manager123");
        splash.findViewById(R.id.btnLogin).performClick();
        // finish is reached only after an accepted login, so isFinishing marks success.
        idleUntil(splash::isFinishing);
        assertEquals(DecoderActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        PrefHelper prefs = new PrefHelper(splash);
        assertEquals("manager", prefs.getUserName());
        // The server returns access right 3 for this user.
        assertEquals("3", prefs.getAccessRight());
        // The password stays out of the stored settings and out of the request's URL.
        assertTrue(prefs.getUserPassword().length() > 0);
        // Some non-empty value is stored for the password, but the raw password appears nowhere in
        // the gstar_app preferences.
        assertFalse(splash.getSharedPreferences("gstar_app", 0).getAll().toString().contains("manager123"));
        // request() builds the HTTP request without sending it, so its URL can be checked for a
        // password query parameter.
        assertNull(splash.apiInterface.getLoginResponse(Map.of(AndyConstants.Params.USERNAME, "manager",
                AndyConstants.Params.PASSWORD, "manager123")).request().url().queryParameter(AndyConstants.Params.PASSWORD));
    }

    @Test
    public void scanHandsTextAndLocationToDataActivity() {
        // This sets the GPS fix that onActivityResult reads as the last known location.
        giveGpsLocation(52.37, 4.89);

        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        decoder.findViewById(R.id.btnScan).performClick();
        // No scanner runs: the shadow records the intent, and receiveResult feeds a scan result
        // back.
        Intent scan = shadowOf(decoder).getNextStartedActivityForResult().intent;
        assertEquals(DecoderActivity.SCAN_ACTION, scan.getAction());
        shadowOf(decoder).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://qr.example/?o=AB1001&l=en"));

        Intent data = shadowOf(decoder).getNextStartedActivity();
        assertEquals(DataActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("https://qr.example/?o=AB1001&l=en", data.getStringExtra("id"));
        // A delta of 0 means the coordinates must pass through exactly.
        assertEquals(52.37, data.getDoubleExtra("lat", 0), 0);
        assertEquals(4.89, data.getDoubleExtra("lan", 0), 0);
    }

    @Test
    public void lookupShowsEachOutcome() {
        DataActivity first = lookUp("https://qr.example/?o=AB1001&l=en");
        assertEquals(R.drawable.result_true, background(first));
        assertEquals("Style code: GS-5620", text(first, R.id.tvStyleCode));
        assertEquals("Fabric: Denim 12oz", text(first, R.id.tvFabricCode));
        // The two leading spaces are part of the text that DataActivity sets, and the country
        // comes from the shadow geocoder.
        assertEquals("  Netherlands", text(first, R.id.tvValueLocation));
        assertEquals("  52.37 ,4.89", text(first, R.id.tvValueCoOrdinates));
        assertEquals("https://garments.example/AB1001", shadowOf((android.webkit.WebView) first.findViewById(R.id.webView)).getLastLoadedUrl());
        // The count is read first, and a second lookup of the same code must show one more, so
        // each lookup is counted.
        int count = Integer.parseInt(text(first, R.id.tvNoOfScanned).replace("Times scanned: ", ""));
        // o=AB1001 without l=en still finds the same garment.
        assertEquals("Times scanned: " + (count + 1), text(lookUp("o=AB1001"), R.id.tvNoOfScanned));

        // The server's data decides these: CD2001 gives the error look and ZZ9999 the unknown
        // look.
        assertEquals(R.drawable.result_error, background(lookUp("o=CD2001")));
        assertEquals(R.drawable.result_unknown, background(lookUp("o=ZZ9999&l=en")));

        // Text with no o= parameter also gets the unknown look.
        assertEquals(R.drawable.result_unknown, background(lookUp("XYZ")));

        // An empty o value gives both the error background and an alert.
        DataActivity invalid = lookUp("o=&l=en");
        assertEquals(R.drawable.result_error, background(invalid));
        assertEquals("This QR code is not valid", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void remarkIsSavedOrRefusedWhenEmpty() {
        DataActivity data = lookUp("o=AB1001&l=en");
        // Submitting with an empty remark ends in the save-failure alert.
        data.findViewById(R.id.activity_data_ibtn_submit).performClick();
        idleUntilAlert("Fail to save! Please try again.");

        ((EditText) data.findViewById(R.id.edtRemark)).setText("Torn seam");
        data.findViewById(R.id.activity_data_ibtn_submit).performClick();
        // Pressing the positive button on the success alert is what leads back to the scanner.
        idleUntilAlert("Remark submit successfully").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(data).getNextStartedActivity();
        assertEquals(DecoderActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK empties the task, so back does not return to this
        // lookup.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void remarkKeepsToItsOwnLookupAndFailedAnswersShow() {
        // A successful lookup runs first, so the refused remark shows that a remark follows its
        // own lookup and not the earlier one.
        lookUp("o=AB1001&l=en");
        DataActivity unknown = lookUp("o=ZZ9999&l=en");
        ((EditText) unknown.findViewById(R.id.edtRemark)).setText("Torn seam");
        unknown.findViewById(R.id.activity_data_ibtn_submit).performClick();
        idleUntilAlert("Unable to submit remark, please try again");

        // Answers without a body: the API's address has moved.
        DataActivity data = lookUp("o=AB1001&l=en");
        // The base URL is moved to a path where answers come without a body; the finally block
        // restores it for the other tests.
        String base = System.getProperty(ApiClient.BASE_URL_PROPERTY);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, base.replace("/api/", "/moved/"));
        try {
            // Only this activity's client is rebuilt with the moved address.
            data.apiInterface = ApiClient.getClient().create(ApiInterface.class);
            ((EditText) data.findViewById(R.id.edtRemark)).setText("Torn seam");
            data.findViewById(R.id.activity_data_ibtn_submit).performClick();
            idleUntilAlert("Unable to submit remark, please try again");
            // A lookup opened while the property is moved also gets no body, and shows the Failed
            // alert.
            lookUp("o=AB1001&l=en");
            idleUntilAlert(" Failed");
        } finally {
            // Restoring the property keeps later tests on the original address.
            System.setProperty(ApiClient.BASE_URL_PROPERTY, base);
        }
    }
}
