package com.solrerio.batterychargeralarm.initializer;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;

import androidx.startup.Initializer;

import java.util.Collections;
import java.util.List;

/**
 * Startup initializer for the Mobile Ads SDK; create runs the setup and dependencies lists the
 * initializers this one depends on.
 */
public final class MobileAdsInitializer implements Initializer<Boolean> {
    public static void onInitializationComplete(InitializationStatus initializationStatus) {
        ignoreStatus(initializationStatus);
    }

    // The initialization status is not used.
    private static final void ignoreStatus(InitializationStatus status) {
    }

    @Override
    public Boolean create(Context context) {
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        // Initialization is asynchronous; the listener gets the status later, while configuration
        // and muting below apply right away.
        MobileAds.initialize(context, MobileAdsInitializer::onInitializationComplete);
        MobileAds.setRequestConfiguration(builder.build());
        // All ads play muted.
        MobileAds.setAppMuted(true);
        // Always reports success, even before initialization completes.
        return true;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.emptyList();
    }
}
