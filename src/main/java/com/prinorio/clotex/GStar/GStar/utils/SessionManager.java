/*
 * Keeps the signed-in user's profile, notification settings, location, category choices and
 * messaging token in one private SharedPreferences file, one key per value. Both constructors open
 * the same file through the application context and create a single editor that every writer
 * reuses. Each writer puts its value and commits at once, so the change is saved when it returns.
 * Readers go straight to the preferences and give an empty string for a missing string and false
 * for a missing flag. createLoginSession stores the whole profile in one commit; logoutUser and
 * clearAllSessionData wipe every key, and the latter also returns to Splash.
 */
package com.prinorio.clotex.GStar.GStar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prinorio.clotex.GStar.GStar.Splash;

public class SessionManager {
    private static final String TAG = "[SessionManager]";

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context context;
    /**
     * MODE_PRIVATE limits the file to this app's user ID.
     */
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Set only by the Activity constructor; clearAllSessionData starts and finishes this activity.
     */
    private Activity activity;

    /**
     * File name shared by every instance, so all of them read and write the same values.
     */
    private static final String PREF_NAME = "com.whymon.foodWave";
    private static final String IS_LOGIN = "foodWaveLoginStatus";

    private static final String KEY_ID = "foodWaveUserId";
    private static final String KEY_FIRSTNAME = "foodWaveUserFirstName";
    private static final String KEY_LASTNAME = "foodWaveUserLastName";
    private static final String KEY_EMAIL = "foodWaveUserEmail";
    private static final String KEY_PHONE = "foodWaveUserPhoneNumber";
    private static final String KEY_USER_STATUS = "foodWaveUserStatus";
    private static final String KEY_FLAG = "foodWaveUserFlag";
    private static final String KEY_LEVEL = "foodWaveUserLevel";
    private static final String KEY_SOURCE = "foodWaveUserLoginBy";
    private static final String KEY_NICENAME = "foodWaveUserNiceName"; // name
    private static final String KEY_DATEOFBIRTH = "foodWaveUserDateOfBirth";
    private static final String KEY_GENDER = "foodWaveUserGender";
    private static final String KEY_PROFILEPIC = "foodWaveUserProfilePic"; // pic
    private static final String KEY_STORE_NOTIFICATION = "foodWaveUserStoreNotification";
    private static final String KEY_COUPON_NOTIFICATION = "foodWaveUserCouponNotification";
    private static final String KEY_ADMIN_NOTIFICATION = "foodWaveUserAdminNotification";
    private static final String KEY_FACEBOOK = "foodWaveUserFacebook";
    private static final String KEY_GOOGLE = "foodWaveUserGoogle";
    private static final String KEY_USERROLE = "foodWaveUserRole";
    private static final String KEY_CREATED_AT = "createdAt";
    private static final String KEY_IS_MANAGER = "foodWaveUserIsManager";

    private static final String KEY_ADDRESS = "foodWaveUserAddress";

    /**
     * Location is kept as strings; callers parse the numbers themselves.
     */
    private static final String KEY_LATITUDE = "currentLatitude";
    private static final String KEY_LONGITUDE = "currentLongitude";

    private static final String KEY_FIRST_CAT = "firstCat";
    private static final String KEY_SECOND_CAT = "secondCat";
    private static final String KEY_THIRD_CAT = "thirdCat";

    /**
     * Stored as a string, so callers convert the count, and it reads as an empty string before the
     * first write.
     */
    private static final String KEY_PUSH_COUNTER = "pushCounter";

    private static final String KEY_USER_INTEREST = "foodWavePlaceUserInterest";

    private static final String IS_TOKEN_UPDATED = "isTokenUpdated";

    private static final String KEY_FCM_TOKEN = "fcmToken";

    /**
     * Leaves context null; the stored activity is what clearAllSessionData starts Splash from.
     */
    public SessionManager(Activity activity) {
        this.activity = activity;
        pref = activity.getApplicationContext().getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Leaves activity null; clearAllSessionData relies on an instance built with the Activity
     * constructor.
     */
    public SessionManager(Context context) {
        this.context = context;
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Writes every profile field and sets the login flag in one commit. The role is always written
     * as an empty string, and isManager is stored as given and read back as true only when it is
     * 1. Location, category, token, token-flag and push-counter keys keep their previous values.
     */
    public void createLoginSession(String id, String email, String name, String date, String gender, String pic,
                                   String storeNoti, String coupNoti, String adminNoti, String facebookId, String googleId,
                                   String createdAt, String loginBy, String phone, String userStatus, String level, String address, int isManager) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_ID, id);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_NICENAME, name);
        editor.putString(KEY_DATEOFBIRTH, date);
        editor.putString(KEY_GENDER, gender);
        editor.putString(KEY_PROFILEPIC, pic);
        editor.putString(KEY_STORE_NOTIFICATION, storeNoti);
        editor.putString(KEY_COUPON_NOTIFICATION, coupNoti);
        editor.putString(KEY_ADMIN_NOTIFICATION, adminNoti);
        editor.putString(KEY_FACEBOOK, facebookId);
        editor.putString(KEY_GOOGLE, googleId);
        editor.putString(KEY_USERROLE, "");
        editor.putString(KEY_SOURCE, loginBy);
        editor.putString(KEY_PHONE, phone);
        editor.putString(KEY_USER_STATUS, userStatus);
        editor.putString(KEY_LEVEL, level);
        editor.putString(KEY_CREATED_AT, createdAt);
        editor.putString(KEY_ADDRESS, address);
        editor.putInt(KEY_IS_MANAGER, isManager);
        // commit writes synchronously, so all the puts above are saved together before this
        // returns.
        editor.commit();
    }

    /**
     * False until createLoginSession runs, and false again after either clearing method.
     */
    public boolean isLogin() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public boolean isTokenUpdate() {
        return pref.getBoolean(IS_TOKEN_UPDATED, false);
    }

    public String getUserId() {
        return pref.getString(KEY_ID, "");
    }

    public String getUserEmail() {
        return pref.getString(KEY_EMAIL, "");
    }

    public String getUserNiceName() {
        return pref.getString(KEY_NICENAME, "");
    }

    /**
     * Reads the same key as getKeyPhone.
     */
    public String getUserPhone() {
        return pref.getString(KEY_PHONE, "");
    }

    public String getUserDateOfBirth() {
        return pref.getString(KEY_DATEOFBIRTH, "");
    }

    public String getUserGender() {
        return pref.getString(KEY_GENDER, "");
    }

    public String getUserProfilePic() {
        return pref.getString(KEY_PROFILEPIC, "");
    }

    /**
     * Reads the same key as getKeySource.
     */
    public String getUserLoginBy() {
        return pref.getString(KEY_SOURCE, "");
    }

    public String getKeyStoreNotification() {
        return pref.getString(KEY_STORE_NOTIFICATION, "");
    }

    public String getKeyCouponNotification() {
        return pref.getString(KEY_COUPON_NOTIFICATION, "");
    }

    public String getKeyAdminNotification() {
        return pref.getString(KEY_ADMIN_NOTIFICATION, "");
    }

    public String getKeyFacebook() {
        return pref.getString(KEY_FACEBOOK, "");
    }

    public String getKeyGoogle() {
        return pref.getString(KEY_GOOGLE, "");
    }

    public String getKeyUserRole() {
        return pref.getString(KEY_USERROLE, "");
    }

    public String getKeySource() {
        return pref.getString(KEY_SOURCE, "");
    }

    public String getKeyPhone() {
        return pref.getString(KEY_PHONE, "");
    }

    public String getKeyUserStatus() {
        return pref.getString(KEY_USER_STATUS, "");
    }

    public String getKeyLevel() {
        return pref.getString(KEY_LEVEL, "");
    }

    public String getKeyAddress() {
        return pref.getString(KEY_ADDRESS, "");
    }

    public boolean isManager() {
        // Only the stored value 1 counts: 0, 2 or a missing key all give false.
        return pref.getInt(KEY_IS_MANAGER, 0) == 1;
    }


    public String getKeyLatitude() {
        return pref.getString(KEY_LATITUDE, "");
    }

    public String getKeyLongitude() {
        return pref.getString(KEY_LONGITUDE, "");
    }

    public String getKeyFcmToken() {
        return pref.getString(KEY_FCM_TOKEN, "");
    }

    public String getKeyFirstCat() {
        return pref.getString(KEY_FIRST_CAT, "");
    }

    public String getKeySecondCat() {
        return pref.getString(KEY_SECOND_CAT, "");
    }

    public String getKeyThirdCat() {
        return pref.getString(KEY_THIRD_CAT, "");
    }

    public String getKeyPushCounter() {
        return pref.getString(KEY_PUSH_COUNTER, "");
    }

    /**
     * This flag survives createLoginSession but is removed by logoutUser and clearAllSessionData.
     */
    public void setIsTokenUpdated(boolean isUpdated) {
        editor.putBoolean(IS_TOKEN_UPDATED, isUpdated);
        editor.commit();
    }

    public void setKeyStoreNotification(String value) {
        editor.putString(KEY_STORE_NOTIFICATION, value);
        editor.commit();
    }

    public void setKeyCouponNotification(String value) {
        editor.putString(KEY_COUPON_NOTIFICATION, value);
        editor.commit();
    }

    public void setKeyAdminNotification(String value) {
        editor.putString(KEY_ADMIN_NOTIFICATION, value);
        editor.commit();
    }

    public void setKeyFcmToken(String value) {
        editor.putString(KEY_FCM_TOKEN, value);
        editor.commit();
    }

    public void setKeyLatitude(String value) {
        editor.putString(KEY_LATITUDE, value);
        editor.commit();
    }

    public void setKeyLongitude(String value) {
        editor.putString(KEY_LONGITUDE, value);
        editor.commit();
    }

    public void setKeyFirstCat(String value) {
        editor.putString(KEY_FIRST_CAT, value);
        editor.commit();
    }

    public void setKeySecondCat(String value) {
        editor.putString(KEY_SECOND_CAT, value);
        editor.commit();
    }

    public void setKeyThirdCat(String value) {
        editor.putString(KEY_THIRD_CAT, value);
        editor.commit();
    }

    public void setKeyPushCounter(String value) {
        editor.putString(KEY_PUSH_COUNTER, value);
        editor.commit();
    }

    /**
     * Removes every key in the file, not only the login fields, so token, location and category
     * values go too; no screen change happens here.
     */
    public void logoutUser() {
        editor.clear();
        editor.commit();
    }

    /**
     * Wipes every key like logoutUser, then starts Splash with CLEAR_TOP and NEW_TASK and finishes
     * the current activity.
     */
    public void clearAllSessionData() {
        editor.clear();
        editor.commit();
        Intent loginIntent = new Intent(activity, Splash.class);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(loginIntent);
        activity.finish();
    }
}
