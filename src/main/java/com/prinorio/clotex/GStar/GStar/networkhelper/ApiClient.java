package com.prinorio.clotex.GStar.GStar.networkhelper;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.clotex.GStar.GStar.BuildConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/*
 * Builds the Retrofit client for the company's API. The system property "api.base_url", when set,
 * replaces BuildConfig.BASE_URL, so a run can point the app at the stand-in on this machine.*/

public class ApiClient {
    public static final String BASE_URL_PROPERTY = "api.base_url";

    public static Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, BuildConfig.BASE_URL))
                // Answers are handed to the main thread, where the callbacks touch the views.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
