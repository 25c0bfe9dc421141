/*
 * Sends a typed garment code to the write-off endpoint, along with the stored user name and the
 * current time, and shows the answer in a text view. An empty code or a missing connection stops
 * things before any request. The shared progress dialog covers the call and is cancelled on every
 * callback path. The result view shows the API's msg when it is non-empty and its errorMsg
 * otherwise. It shows the FAILED text when there is no body, the body cannot be read, or the call
 * fails.
 */
package com.prinorio.clotex.GStar.GStar;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinorio.clotex.GStar.GStar.models.DataModel;
import com.prinorio.clotex.GStar.GStar.utils.AndyConstants;
import com.prinorio.clotex.GStar.GStar.utils.PrefHelper;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Writes a garment off by its code, for users with access right "3", and shows the API's answer.*/
public class WriteOffActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private EditText edtWriteOffCode;
    private TextView tvWriteOffResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_off);
        edtWriteOffCode = findViewById(R.id.edtWriteOffCode);
        tvWriteOffResult = findViewById(R.id.tvWriteOffResult);
        findViewById(R.id.btnWriteOff).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The code is trimmed, so input made only of spaces is refused as empty.
        String code = edtWriteOffCode.getText().toString().trim();
        if (code.length() == 0) {
            Utils.showToast(this, getString(R.string.msg_enter_code));
            return;
        }
        if (!Utils.isInternetConnected(this)) {
            Utils.showToast(this, getString(R.string.msg_internet_not_connected));
            return;
        }
        Utils.showProgressDialog(this, "Write off", "Please wait");
        HashMap<String, String> map = new HashMap<>();
        map.put(AndyConstants.Params.QRCODE, code);
        // This is the name that Splash saved after a successful login.
        map.put(AndyConstants.Params.NAME, new PrefHelper(getApplicationContext()).getUserName());
        // The time goes as text in the form yyyy-MM-dd HH:mm:ss, taken from the device clock.
        map.put(AndyConstants.Params.TIME, Utils.getDateAndTime());
        apiInterface.getWriteOffResponse(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Utils.cancelProgressDialog();
                // Retrofit gives a null body for non-2xx answers, and those are shown as FAILED.
                if (response.body() == null) {
                    tvWriteOffResult.setText(AndyConstants.Params.FAILED);
                    return;
                }
                try {
                    // The body is read once and turned into a DataModel by the base activity's
                    // getValueForData.
                    DataModel model = getValueForData(response.body().string());
                    // A null or empty msg falls back to errorMsg; for example, msg "" with
                    // errorMsg "Not found" shows Not found.
                    tvWriteOffResult.setText(model.getMsg() != null && model.getMsg().length() > 0 ? model.getMsg() : model.getErrorMsg());
                } catch (IOException e) {
                    tvWriteOffResult.setText(AndyConstants.Params.FAILED);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Utils.cancelProgressDialog();
                tvWriteOffResult.setText(AndyConstants.Params.FAILED);
            }
        });
    }
}
