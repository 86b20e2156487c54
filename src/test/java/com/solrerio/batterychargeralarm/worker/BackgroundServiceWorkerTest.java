/*
 * Robolectric test that a create-then-destroy cycle of BatteryService leaves one enqueued unique
 * work named BackgroundServiceWorker, and that one run of BackgroundServiceWorker succeeds and
 * starts BatteryService. setUp first resets state the whole process shares: the shadow
 * PowerManager, BatteryService's static instance field and the WorkManager singleton.
 */
package com.solrerio.batterychargeralarm.worker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.solrerio.batterychargeralarm.services.BatteryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceWorkerTest {
    private Application context;
    private WorkManager workManager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The shadow PowerManager will then answer isIgnoringBatteryOptimizations with true for
        // this package.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(context.getPackageName(), true);
        // Reflection clears the static field, with a null target because it is static, so a value
        // left by an earlier test in the same process does not carry over.
        Field instance = BatteryService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // WorkManager is a process-wide singleton: give this test one on its own context
        Configuration config = new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build();
        // After setDelegate, WorkManager.getInstance returns this instance, which runs on the
        // single-thread executor above.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor())));
        workManager = WorkManager.getInstance(context);
    }

    @Test
    public void serviceQueuesTheWorkerAndARunStartsTheService() throws Exception {
        Robolectric.buildService(BatteryService.class).create().destroy();
        ShadowLooper.idleMainLooper();
        List<WorkInfo> queued = workManager.getWorkInfosForUniqueWork("BackgroundServiceWorker").get();
        assertEquals(1, queued.size());
        assertEquals(WorkInfo.State.ENQUEUED, queued.get(0).getState());
        // Empties the record of started services, so the intent read at the end can only come from
        // the worker run.
        while (shadowOf(context).getNextStartedService() != null) { }

        OneTimeWorkRequest run = OneTimeWorkRequest.from(BackgroundServiceWorker.class);
        workManager.enqueue(run);
        WorkInfo info = workManager.getWorkInfoById(run.getId()).get();
        // Polls at most 500 times with 10 ms sleeps, about 5 seconds, idling the main looper each
        // round. info may be null until the request is recorded, and the loop ends once the state
        // is finished.
        for (int i = 0; i < 500 && (info == null || !info.getState().isFinished()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            info = workManager.getWorkInfoById(run.getId()).get();
        }

        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        Intent started = shadowOf(context).getNextStartedService();
        assertEquals(BatteryService.class.getName(), started.getComponent().getClassName());
    }
}
