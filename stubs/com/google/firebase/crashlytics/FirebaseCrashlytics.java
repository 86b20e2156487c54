// Stand-in for Firebase Crashlytics: reports go to logcat, nothing is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, Object> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void recordException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception, keys " + customKeys, throwable);
    }

    /**
     * Boolean only; the real class also overloads String, int, long, float, double.
     */
    public synchronized void setCustomKey(String key, boolean value) {
        customKeys.put(key, value);
    }
}
