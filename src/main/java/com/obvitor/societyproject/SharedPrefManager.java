package com.obvitor.societyproject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the device's push token from its own preferences file. Nothing in the app writes that
 * file, so getDeviceToken returns null and LoginActivity sends "Token not generated".
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "Device_Token";
    private static final String TAG_TOKEN = "Token";

    private static SharedPrefManager mInstance;
    private Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context.getApplicationContext();
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_TOKEN, null);
    }
}
