package com.solrerio.batterychargeralarm.initializer;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.startup.AppInitializer;

import com.solrerio.batterychargeralarm.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileAdsInitializerTest {

    /**
     * Robolectric does not install the manifest's content providers by itself; a device does so
     * when the app's process starts, before any activity: done here the same way.
     */
    private static void startProcess(Context context) throws Exception {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider(
                    Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
    }

    @Test
    public void appStartRunsTheAdsInitializerFromTheManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        startProcess(context);
        StartApp.launch();
        assertTrue(AppInitializer.getInstance(context).isEagerlyInitialized(MobileAdsInitializer.class));
    }
}
