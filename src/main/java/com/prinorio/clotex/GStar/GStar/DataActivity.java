/*
 * Shows the outcome of checking one scanned link against a remote service and lets the user attach
 * a remark to that check. onCreate reads the link and coordinates from the launching intent, binds
 * the views and calls loadData, which takes a code out of the link and sends it with the location
 * and user name. The parsed answer sets the result panel's background, fills the text views and
 * loads the answer's URL into the WebView. The submit button sends the remark with the record id
 * that the last lookup's answer stored, so it relies on a lookup having finished first.
 * Coordinates and that record id live in static fields shared by all instances of the screen.
 */
package com.prinorio.clotex.GStar.GStar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinorio.clotex.GStar.GStar.models.DataModel;
import com.prinorio.clotex.GStar.GStar.utils.PrefHelper;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for every clickable view it binds, and onClick dispatches on the
 * view id.
 */
public class DataActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private String TAG = DataActivity.class.getSimpleName();
    /**
     * The scanned link from the "id" extra. Both the lookup and the remark submit derive the code
     * from it with qrCodeOf.
     */
    private String id;
    /**
     * Static, so all instances share it. Each onCreate overwrites latitude and longitude from the
     * "lat" and "lan" extras, with 0.0 when an extra is absent.
     */
    private static double latitude = 0.0;
    private static double longitude = 0.0;
    private ImageButton btnSelectService, activity_data_ibtn_submit;
    /**
     * This is static, so it is shared by every DataActivity instance. It holds the record id from
     * the last data lookup; each lookup clears it, and it stays null unless its answer has one.
     */
    private static String RECORD_ID = null;
    private TextView tvScanBack, tvExitBack;
    private LinearLayout llwebView, ll_result_response;
    private EditText edtRemark;
    private TextView tvCoOrdinates, tvValueCoOrdinates, tvLocation, tvValueLocation, btnBack, tvStyleCode, tvStyleName, tvColorName, tvFabricCode, tvSize,
            tvNoOfScanned, tvScanCountry, tvFactoryname, tvLatlong, tvRemark, tvDataWriteOff;
    private ImageView ivBackFromMenu;
    private WebView webView;
    private ProgressDialog pd;
    // Frees each answer's sound player once it has played.
    private final MediaPlayer.OnCompletionListener releaseWhenDone = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvFabricCode = findViewById(R.id.tvFabricCode);
        tvColorName = findViewById(R.id.tvColorName);
        tvSize = findViewById(R.id.tvSize);
        tvStyleCode = findViewById(R.id.tvStyleCode);
        tvFactoryname = findViewById(R.id.tvScanFactoryName);
        tvStyleName = findViewById(R.id.tvStyleName);
        tvLatlong = findViewById(R.id.tvScanlatlong);
        tvRemark = findViewById(R.id.tvRemark);
        ll_result_response = findViewById(R.id.ll_result_response);
        tvNoOfScanned = findViewById(R.id.tvNoOfScanned);
        tvScanCountry = findViewById(R.id.tvScanCountry);
        llwebView = findViewById(R.id.llWebView);
        btnSelectService = findViewById(R.id.btnSelectService);
        activity_data_ibtn_submit = findViewById(R.id.activity_data_ibtn_submit);
        btnSelectService.setOnClickListener(this);
        activity_data_ibtn_submit.setOnClickListener(this);
        tvCoOrdinates = findViewById(R.id.tvCoOrdinates);
        tvValueCoOrdinates = findViewById(R.id.tvValueCoOrdinates);
        tvLocation = findViewById(R.id.tvLocation);
        tvValueLocation = findViewById(R.id.tvValueLocation);
        btnBack = findViewById(R.id.btnBack);
        ivBackFromMenu = findViewById(R.id.ivBackFromMenu);
        ivBackFromMenu.setOnClickListener(this);

        webView = findViewById(R.id.webView);
        // Scripts run in whatever page the lookup answer's URL points to; SetData loads it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Callback keeps link navigation inside this WebView and turns certificate errors into a
        // dialog.
        webView.setWebViewClient(new Callback());
        id = getIntent().getStringExtra("id");
        // The longitude extra is read under the key "lan", so a caller must use that exact key.
        latitude = getIntent().getDoubleExtra("lat", 0.0);
        longitude = getIntent().getDoubleExtra("lan", 0.0);

        btnBack.setOnClickListener(this);
        tvScanBack = findViewById(R.id.tvScanBack);
        tvExitBack = findViewById(R.id.tvExitBack);
        tvDataWriteOff = findViewById(R.id.tvDataWriteOff);

        edtRemark = findViewById(R.id.edtRemark);
        tvExitBack.setOnClickListener(this);
        tvScanBack.setOnClickListener(this);
        tvDataWriteOff.setOnClickListener(this);


        // Only access right "3" keeps the write-off link visible. Any other value hides it, so
        // that user cannot open WriteOffActivity from here.
        String accessRight = new PrefHelper(getApplicationContext()).getAccessRight();
        if (!accessRight.equals("3")) {
            tvDataWriteOff.setVisibility(View.GONE);
        }

        Log.d(TAG, "ID===>" + id);

        // Called after every view is bound, because loadData and its callback write to
        // ll_result_response and read tvValueLocation.
        loadData(id);
    }

    /**
     * Prefixes each model value with its label string. Coordinates come from the static fields,
     * not the model, and the location text comes from getCountryName with those same values. The
     * model URL is loaded even when the caller has hidden the WebView.
     */
    private void SetData(DataModel model) {
        tvStyleCode.setText(getString(R.string.str_style_code) + model.getStyleCOde());
        tvStyleName.setText(getString(R.string.str_style_codename) + model.getStyleName());
        tvColorName.setText(getString(R.string.str_color_code) + model.getColorName());
        tvFabricCode.setText(getString(R.string.str_fabric_code) + model.getFabic_name());
        tvSize.setText(getString(R.string.str_size) + model.getSize());
        tvFactoryname.setText(getString(R.string.str_factoryname) + model.getFactoryName());
        tvNoOfScanned.setText(getString(R.string.str_scancount) + model.getNO_OF_SCANNED());
        // This format has leading spaces and a space before the comma. onResume writes the same
        // view as "lat,lon", so the text depends on which of the two ran last.
        tvValueCoOrdinates.setText("  "+latitude+" ,"+longitude);
        tvValueLocation.setText("  "+getCountryName(DataActivity.this, latitude, longitude));
        webView.loadUrl(model.getUrl());
        Log.d(TAG, String.valueOf(model.getErrorMsg()));
    }

    /**
     * Returning false from shouldOverrideUrlLoading lets the WebView follow links itself instead
     * of handing them to another app.
     */
    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onReceivedSslError(final WebView view,
                                       final SslErrorHandler handler,
                                       final SslError error) {
            // The base WebViewClient cancels the request here, so the page is not loaded and the
            // dialog only explains why.
            super.onReceivedSslError(view, handler, error);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skipped while the activity is finishing, because a dialog cannot be shown
                    // for a window that is going away.
                    if (!isFinishing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DataActivity.this);
                        // This general message stays in place for any primary error outside the
                        // four cases below.
                        String message = getString(R.string.msg_ssl_certificate_error);
                        switch (error.getPrimaryError()) {
                            case SslError.SSL_NOTYETVALID:
                                message = getString(R.string.msg_the_certificate_is_not_yet_valid);
                                break;
                            case SslError.SSL_EXPIRED:
                                message = getString(R.string.msg_the_certificate_has_expired);
                                break;
                            case SslError.SSL_IDMISMATCH:
                                message = getString(R.string.msg_the_certificate_hostname_mismatch);
                                break;
                            case SslError.SSL_UNTRUSTED:
                                message = getString(R.string.msg_certificate_authority_is_not_trusted);
                                break;
                        }
                        builder.setTitle(R.string.msg_ssl_certificate_error);
                        builder.setMessage(message);
                        // Only a cancel button is offered. The load is already cancelled, so the
                        // button just shows a toast.
                        builder.setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Toast.makeText(DataActivity.this, R.string.msg_this_page_cant_load_because_of_denied_of_security_permission, Toast.LENGTH_SHORT).show();
                                    }
                                });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * Clears RECORD_ID first, so an old id cannot reach the remark submit if this lookup fails.
     * Then it builds a form map from the link and location and sends it asynchronously. The answer
     * is handled on the callback. An empty link sends no request.
     */
    private void loadData(String data) {
        RECORD_ID = null;
        Utils.showProgressDialog(this, "Please wait..", " DownLoadingData ");
        if (data.length() > 0) {
            if (!data.contains("o=")) {
                // A link without "o=" gets the unknown background before any answer arrives. A
                // later answer may replace it.
                ll_result_response.setBackground(ContextCompat.getDrawable(this, R.drawable.result_unknown));

            }
            HashMap<String, String> map = new HashMap<>();
            String qrCode = qrCodeOf(data);
            Log.d(TAG, "substring O string:" + data.substring((data.indexOf("o=") + 2)));
            // When the extracted value carries more parameters, only the text before the first "&"
            // is kept. For example, "...?o=AB12&s=3" gives "AB12&s=3", then "AB12".
            if (qrCode.contains("&")) {
                String strings[] = qrCode.split("&");
                qrCode = strings[0];
                Log.d(TAG, "qrCode part 1===>" + qrCode);

                // In this branch qrcode and qrkey get the same trimmed code, whether it came after
                // "o=" or "q=".
                map.put("qrcode", qrCode);
                map.put("x", String.valueOf(latitude));
                map.put("y", String.valueOf(longitude));
                map.put("searType", "1");
                map.put("name", new PrefHelper(getApplicationContext()).getUserName());
                // This is whatever the location view holds at this moment; SetData fills it only
                // after an answer arrives.
                map.put("address", tvValueLocation.getText().toString().trim());
                // The full scanned link is sent as well, not just the extracted code.
                map.put("link", data);
                map.put("time", Utils.getDateAndTime());
                map.put("qrkey", qrCode);
                map.put("scanType", "");


            } else {
                // Without "&", the field depends on the marker. For example, "...?o=AB12" sends
                // qrcode "AB12" and an empty qrkey, while "...?q=K9" sends qrkey "K9" and an empty
                // qrcode.
                if (data.contains("o=")) {

                    map.put("qrkey", "");
                    map.put("qrcode", qrCode);
                } else {


                    map.put("qrkey", qrCode);
                    map.put("qrcode", "");
                }
                map.put("x", String.valueOf(latitude));
                map.put("y", String.valueOf(longitude));
                map.put("searType", "1");
                map.put("name", new PrefHelper(getApplicationContext()).getUserName());
                map.put("address", tvValueLocation.getText().toString().trim());
                map.put("link", data);
                map.put("time", Utils.getDateAndTime());
                map.put("scanType", "");

            }
            // With no connection, nothing is sent and the progress dialog is closed at once.
            if (Utils.isInternetConnected(DataActivity.this)) {
                Call<ResponseBody> responseBodyCall = apiInterface.getOrderReturnResponse(map);
                responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Utils.cancelProgressDialog();
                        // Retrofit gives a null body for a non-success HTTP status, so such
                        // replies end here with the "Failed" alert.
                        if (response.body() == null) {
                            showErrorAlert(DataActivity.this, "Failed", " Failed");
                            return;
                        }
                        try {
                            // Reading the body can throw IOException, which the catch below turns
                            // into the same "Failed" alert.
                            DataModel myModel = getValueForData(response.body().string());
                            // The sound plays before the answer is inspected, so it plays for
                            // error and unknown answers too. releaseWhenDone frees the player
                            // afterwards.
                            MediaPlayer mPlayer = MediaPlayer.create(DataActivity.this, R.raw.success_two);
                            mPlayer.setOnCompletionListener(releaseWhenDone);
                            mPlayer.start();
                            if (myModel != null) {
                                // The checks run in this order and only the first match applies. A
                                // non-empty error message wins even when status fields are also
                                // present.
                                if (myModel.getErrorMsg() != null && myModel.getErrorMsg().length() > 0) {
                                    // The WebView is hidden before SetData, so the labels are
                                    // filled but the page loaded into the view is not shown.
                                    webView.setVisibility(View.GONE);
                                    SetData(myModel);
                                    ll_result_response.setBackground(ContextCompat.getDrawable(DataActivity.this, R.drawable.result_error));
                                    showErrorAlert(DataActivity.this);
                                } else if (myModel.getMsg() != null && myModel.getMsg().equals("Unknown")) {
                                    // An "Unknown" answer only changes the panel colour. No text
                                    // is filled and RECORD_ID stays null.
                                    ll_result_response.setBackground(ContextCompat.getDrawable(DataActivity.this, R.drawable.result_unknown));
                                } else if (myModel.getMsg() != null && myModel.getMsg().equals("Failed")) {
                                    // A msg of exactly "Failed" shows the alert, and RECORD_ID
                                    // stays null.
                                    showErrorAlert(DataActivity.this, "Failed", " Failed");
                                } else if (myModel.getFabricCode() != null || myModel.getStyleName() != null || myModel.getNO_OF_SCANNED() != null) {
                                    // Status is matched ignoring case. A status other than True,
                                    // False or empty leaves the screen unchanged, and RECORD_ID
                                    // stays null.
                                    if (myModel.getStatus().equalsIgnoreCase("True")) {
                                        RECORD_ID = myModel.getRecord_id();
                                        SetData(myModel);
                                        ll_result_response.setBackground(ContextCompat.getDrawable(DataActivity.this, R.drawable.result_true));
                                    } else if (myModel.getStatus().equalsIgnoreCase("False")) {
                                        RECORD_ID = myModel.getRecord_id();
                                        ll_result_response.setBackground(ContextCompat.getDrawable(DataActivity.this, R.drawable.result_error));
                                        SetData(myModel);
                                    } else if (myModel.getStatus().equalsIgnoreCase("")) {
                                        RECORD_ID = myModel.getRecord_id();
                                        ll_result_response.setBackground(ContextCompat.getDrawable(DataActivity.this, R.drawable.result_unknown));
                                        SetData(myModel);
                                    }
                                } else {
                                    // Reached when the answer has no error, no recognised msg, and
                                    // none of fabric code, style name or scan count.
                                    Toast.makeText(DataActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                            showErrorAlert(DataActivity.this, "Failed", " Failed");
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Utils.cancelProgressDialog();
                        // Network-level failures, such as no route or a timeout, end with the same
                        // "Failed" alert as a bad reply.
                        showErrorAlert(DataActivity.this, "Failed", " Failed");
                    }
                });

            } else {
                Utils.cancelProgressDialog();
                Utils.showToast(DataActivity.this, getString(R.string.msg_internet_not_connected));
            }

        }

    }

    /**
     * The value after "o=", else the one after "q=". When the link has neither, indexOf returns -1,
     * so the substring starts at index 1. For example, "XYZ" becomes "YZ".
     */
    private static String qrCodeOf(String data) {
        if (data.contains("o=")) {
            return data.substring((data.indexOf("o=") + 2));
        }
        return data.substring((data.indexOf("q=") + 2));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes the coordinates again whenever the screen returns to the foreground. The format
        // differs from the one SetData writes.
        tvValueCoOrdinates.setText(latitude + "," + longitude);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * A fixed invalid-code alert, used when a lookup answer carries an error message.
     */
    public void showErrorAlert(Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(" Error ");

        // Not cancelable, so only the Ok button closes it. A back press or outside tap does not.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("This QR code is not valid");

        alertDialog.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Sends the remark typed in edtRemark, tied to the record id of the last lookup.
            case R.id.activity_data_ibtn_submit:
                if (Utils.isInternetConnected(this)) {
                    // An empty link sends nothing. The remark is only sent when a connection
                    // exists, otherwise a toast is shown.
                    if (id.length() > 0) {
                        Utils.showProgressDialog(this, "check status", "Please wait");
                        // The same code the lookup took.
                        String qrCode = qrCodeOf(id);
                        HashMap<String, String> map = new HashMap<>();
                        // Both branches send the same keys. They differ only in cutting the code
                        // at the first "&", as loadData does. For example, "AB12&s=3" is sent as
                        // "AB12".
                        if (qrCode.contains("&")) {
                            String strings[] = qrCode.split("&");
                            qrCode = strings[0];
                            map.put("qrcode", qrCode);
                            map.put("x", String.valueOf(latitude));
                            map.put("y", String.valueOf(longitude));
                            map.put("searType", "1");
                            map.put("name", new PrefHelper(getApplicationContext()).getUserName());
                            map.put("address", tvValueLocation.getText().toString().trim());
                            // The remark is trimmed, so a remark made only of spaces is sent as an
                            // empty string.
                            map.put("remark", edtRemark.getText().toString().trim());
                            // record_id is whatever the last lookup stored in RECORD_ID, and null
                            // if its answer had none.
                            map.put("record_id", RECORD_ID);
                        } else {
                            map.put("qrcode", qrCode);
                            map.put("x", String.valueOf(latitude));
                            map.put("y", String.valueOf(longitude));
                            map.put("searType", "1");
                            map.put("name", new PrefHelper(getApplicationContext()).getUserName());
                            map.put("address", tvValueLocation.getText().toString().trim());
                            map.put("remark", edtRemark.getText().toString().trim());
                            map.put("record_id", RECORD_ID);

                        }
                        // Uses a different endpoint from the lookup, and its answer is parsed with
                        // the same getValueForData.
                        Call<ResponseBody> responseBodyCall = apiInterface.getReasonAddResponse(map);
                        responseBodyCall.enqueue(new retrofit2.Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                Utils.cancelProgressDialog();
                                if (response.body() == null) {
                                    showErrorAlert(DataActivity.this, "Failed", "Unable to submit remark, please try again");
                                    return;
                                }
                                try {
                                    DataModel model = getValueForData(response.body().string());
                                    // As in the lookup, the sound plays before the answer is
                                    // checked.
                                    MediaPlayer mPlayer = MediaPlayer.create(DataActivity.this, R.raw.success_two);
                                    mPlayer.setOnCompletionListener(releaseWhenDone);
                                    mPlayer.start();
                                    if (model != null) {
                                        // Only "success" is matched ignoring case; "Unknown" and
                                        // "Failed" must match exactly. Any other msg shows no
                                        // alert at all.
                                        if (model.getErrorMsg() != null && model.getErrorMsg().length() > 0) {
                                            showErrorAlert(DataActivity.this, "Error", "Fail to save! Please try again.");
                                        } else if (model.getMsg() != null && model.getMsg().equals("Unknown")) {
                                            showErrorAlert(DataActivity.this, "Unknown", "Unable to submit remark, please try again");

                                        } else if (model.getMsg() != null && model.getMsg().equals("Failed")) {
                                            showErrorAlert(DataActivity.this, "Failed", "Unable to submit remark, please try again");
                                        } else if (model.getMsg() != null && model.getMsg().equalsIgnoreCase("success")) {

                                            // The message text is what the three-argument
                                            // showErrorAlert compares to decide whether to leave
                                            // the screen. Changing either text alone stops that
                                            // navigation.
                                            showErrorAlert(DataActivity.this, "success", "Remark submit successfully");
                                        }
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showErrorAlert(DataActivity.this, "Failed", "Unable to submit remark, please try again");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Utils.cancelProgressDialog();
                                showErrorAlert(DataActivity.this, "Failed", "Unable to submit remark, please try again");
                            }
                        });
                    }
                } else {
                    Utils.showToast(this, getString(R.string.msg_internet_not_connected));
                }
                break;
            case R.id.btnBack:
                // btnBack, ivBackFromMenu and tvScanBack all open DecoderActivity and finish this
                // screen, so none of them returns here.
                Intent intent = new Intent(DataActivity.this, DecoderActivity.class);
                startActivity(intent);
                finish();

                break;
            case R.id.tvDataWriteOff:
                // Finishes after starting the write-off screen, so going back from there does not
                // return here.
                startActivity(new Intent(DataActivity.this, WriteOffActivity.class));
                finish();
                break;
            case R.id.btnSelectService:

                // getHeight is in pixels and is 0 before the first layout pass, so the first tap
                // always expands the panel.
                double height = llwebView.getHeight();
                Log.d("payment", "******** llwebView height**********" + height);
                // The panel toggles between two sizes. For example, at 90 px it is under 200, so
                // it fills the parent. When full height is 1500 px, the next tap shrinks it back.
                if (height < 200) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    btnSelectService.setImageResource(R.drawable.result_scrolldown);
                    llwebView.setLayoutParams(lp);
                } else {
                    // The collapsed height of 90 is in raw pixels, not dp, and the panel is pinned
                    // to the parent's bottom edge.
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 90);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    llwebView.setLayoutParams(lp);
                    btnSelectService.setImageResource(R.drawable.result_scrollup);
                }
                break;
            case R.id.ivBackFromMenu:
                Intent intentMenuBack = new Intent(DataActivity.this, DecoderActivity.class);
                startActivity(intentMenuBack);
                finish();
                break;
            case R.id.tvExitBack:
                // Closes this screen without opening another, so the previous screen in the stack
                // shows again.
                finish();
                break;
            case R.id.tvScanBack:
                Intent intent1 = new Intent(DataActivity.this, DecoderActivity.class);
                startActivity(intent1);
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }


    /**
     * A general alert that is not cancelable. Its message also decides what the Ok button does.
     */
    public void showErrorAlert(Activity activity, String title, final String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);

        alertDialog.setPositiveButton(" Ok ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A successful remark is the only message that leaves the screen. Any other
                // message just closes the dialog.
                if (msg.equalsIgnoreCase("Remark submit successfully")) {
                    Intent intent = new Intent(DataActivity.this, DecoderActivity.class);
                    // CLEAR_TASK with NEW_TASK replaces the whole task with a fresh
                    // DecoderActivity, dropping this screen and everything below it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    dialog.cancel();
                } else {
                    dialog.cancel();
                }
            }
        });
        alertDialog.show();
    }
}
