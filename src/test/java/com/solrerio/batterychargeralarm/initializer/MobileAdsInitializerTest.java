/*
 * Starting the app process and launching the main screen must leave MobileAdsInitializer marked by
 * androidx.startup's AppInitializer as eagerly initialized, which is how it reports initializers
 * it ran at startup rather than on demand.
 */
package com.solrerio.batterychargeralarm.initializer;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.startup.AppInitializer;

import com.solrerio.batterychargeralarm.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileAdsInitializerTest {

    @Test
    public void appStartRunsTheAdsInitializerFromTheManifest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartApp.startProcess(context);
        StartApp.launch();
        assertTrue(AppInitializer.getInstance(context).isEagerlyInitialized(MobileAdsInitializer.class));
    }
}
