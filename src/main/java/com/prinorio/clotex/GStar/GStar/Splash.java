/*
 * Checks the entered user name and password, posts them to the login endpoint, and on an accepted
 * status moves on to DecoderActivity. Empty fields and a missing connection are caught before any
 * request is made. The shared progress dialog from Utils covers the request, and every callback
 * path cancels it first. A refused or unreadable answer shows a toast and leaves the screen open
 * for another try.
 */
package com.prinorio.clotex.GStar.GStar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prinorio.clotex.GStar.GStar.utils.AndyConstants;
import com.prinorio.clotex.GStar.GStar.utils.PrefHelper;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * The launcher and login screen. A login the API accepts stores the user name, a digest of the
 * password and the access right, then opens the scanner.*/
public class Splash extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText etUserName, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so input made only of spaces counts as empty, and surrounding
        // spaces never reach the API.
        final String userName = etUserName.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (userName.length() == 0 || password.length() == 0) {
            Utils.showToast(this, getString(R.string.msg_enter_login));
            return;
        }
        if (!Utils.isInternetConnected(this)) {
            Utils.showToast(this, getString(R.string.msg_internet_not_connected));
            return;
        }
        // Going through Utils replaces any dialog that is still showing, and both onResponse and
        // onFailure below cancel this one.
        Utils.showProgressDialog(this, "Login", "Please wait");
        HashMap<String, String> map = new HashMap<>();
        map.put(AndyConstants.Params.USERNAME, userName);
        map.put(AndyConstants.Params.PASSWORD, password);
        // The callbacks below update views and start activities, so they rely on the client
        // delivering them on the main thread.
        apiInterface.getLoginResponse(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.cancelProgressDialog();
                // Retrofit leaves body() null for a non-2xx answer, and that case counts as a
                // failed login.
                if (response.body() == null) {
                    Utils.showToast(Splash.this, getString(R.string.msg_login_failed));
                    return;
                }
                try {
                    // string() consumes and closes the body, so the body is read only this once.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // The status is compared with the TRUE constant ignoring case; a missing
                    // status field reads as an empty string and counts as refused.
                    if (AndyConstants.Params.TRUE.equalsIgnoreCase(jsonObject.optString(AndyConstants.Params.STATUS))) {
                        PrefHelper prefHelper = new PrefHelper(getApplicationContext());
                        prefHelper.setUserName(userName);
                        prefHelper.setUserPassword(password);
                        // A missing access-right field is stored as an empty string rather than
                        // null, because optString defaults to empty.
                        prefHelper.setAccessRight(jsonObject.optString(AndyConstants.Params.ACCESS_RIGHT));
                        startActivity(new Intent(Splash.this, DecoderActivity.class));
                        // Finishing takes the login screen off the back stack, so pressing back on
                        // the scanner does not return here.
                        finish();
                    } else {
                        // If the answer has no error-message field, the generic login-failed text
                        // is shown instead.
                        Utils.showToast(Splash.this, jsonObject.optString(AndyConstants.Params.ERRORMSG, getString(R.string.msg_login_failed)));
                    }
                } catch (IOException | JSONException e) {
                    // A body that cannot be read or is not JSON ends the same way as a refused
                    // login.
                    Utils.showToast(Splash.this, getString(R.string.msg_login_failed));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.cancelProgressDialog();
                Utils.showToast(Splash.this, getString(R.string.msg_login_failed));
            }
        });
    }
}
