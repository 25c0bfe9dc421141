package com.prinorio.clotex.GStar.GStar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrefHelper {
    private static final String APPPREFERANCENAME = "gstar_app";
    private static final String PREF_USER_NAME = "USER_NAME";
    private static final String PREF_USER_PASSWORD = "USER_PASSWORD";

    private SharedPreferences preferences;

    public PrefHelper(Context context) {
        preferences = context.getSharedPreferences(APPPREFERANCENAME, Context.MODE_PRIVATE);
    }

    public void setUserName(String name) {
        preferences.edit().putString(PREF_USER_NAME, name).commit();
    }

    public void setAccessRight(String AccessRight){
        Log.d("preferance",AccessRight);
        preferences.edit().putString(AndyConstants.Params.ACCESS_RIGHT,AccessRight).commit();
    }
    public String getAccessRight(){
        return preferences.getString(AndyConstants.Params.ACCESS_RIGHT,"");
    }

    public String getUserName() {
        return preferences.getString(PREF_USER_NAME, "");
    }

    public void setUserPassword(String password) {
        preferences.edit().putString(PREF_USER_PASSWORD, password).commit();
    }

    public String getUserPassword() {
        return preferences.getString(PREF_USER_PASSWORD, null);
    }

}
