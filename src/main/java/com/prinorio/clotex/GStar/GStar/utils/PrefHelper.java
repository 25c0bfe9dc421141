/*
 * Stores login data in the private "gstar_app" SharedPreferences file: the user name, the access
 * right under AndyConstants.Params.ACCESS_RIGHT, and a salted PBKDF2 digest of the password. Every
 * setter writes with commit(), which blocks the calling thread until the write finishes. The
 * getters return an empty string when a key is absent, except getUserPassword, which returns null.
 */
package com.prinorio.clotex.GStar.GStar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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

    // Keeps a salted PBKDF2 digest of the password ("salt:digest", Base64), never the password.
    public void setUserPassword(String password) {
        // A fresh 16-byte salt on each call means two saves of the same password store different
        // strings; to check a password, split the stored value on ':' and recompute with that
        // salt, 10000 iterations and a 256-bit key.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            preferences.edit().putString(PREF_USER_PASSWORD, Base64.encodeToString(salt, Base64.NO_WRAP)
                    + ":" + Base64.encodeToString(digest, Base64.NO_WRAP)).commit();
        } catch (GeneralSecurityException e) {
            // Turns a missing algorithm into an unchecked exception, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    // The stored digest, as setUserPassword wrote it.
    public String getUserPassword() {
        return preferences.getString(PREF_USER_PASSWORD, null);
    }

}
