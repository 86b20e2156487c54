package com.solrerio.batterychargeralarm.initializer;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import a8.OnInitCompleteListener;

import f1.a_2;

import java.util.List;

import n8.j_2;

/**
 * Startup initializer for the Mobile Ads SDK; b runs the setup and a lists the initializers this
 * one depends on.
 */
public final class MobileAdsInitializer implements a_2 {
    public static void onInitializationComplete(InitializationStatus initializationStatus) {
        requireStatus(initializationStatus);
    }

    // The initialization status is not used.
    private static final void requireStatus(InitializationStatus it) {
    }

    @Override
    public Boolean b(Context context) {
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        // Initialization is asynchronous; the listener gets the status later, while configuration
        // and muting below apply right away.
        MobileAds.initialize(context, new OnInitCompleteListener());
        MobileAds.setRequestConfiguration(builder.build());
        // All ads play muted.
        MobileAds.setAppMuted(true);
        // Always reports success, even before initialization completes.
        return true;
    }

    @Override
    public List a() {
        return j_2.e();
    }
}
