package com.prinorio.clotex.GStar.GStar.networkhelper;

import com.prinorio.clotex.GStar.GStar.utils.AndyConstants;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/*
 * Interface used to call the rest apis using retrofit*/

public interface ApiInterface {
    // The login goes in the form body, so the password stays out of the URL.
    @FormUrlEncoded
    @POST(AndyConstants.WebService.LOGIN_URL)
    Call<ResponseBody> getLoginResponse(
            @FieldMap Map<String, String> params
    );

    @POST(AndyConstants.WebService.WRITE_OFF_URL)
    Call<ResponseBody> getWriteOffResponse(
            @QueryMap Map<String, String> params
    );

    @POST(AndyConstants.WebService.GET_DATA_URL)
    Call<ResponseBody> getOrderReturnResponse(
            @QueryMap Map<String, String> params
    );


    @POST(AndyConstants.WebService.GET_REASON_ADD_URL)
    Call<ResponseBody> getReasonAddResponse(
            @QueryMap Map<String, String> params
    );
}
