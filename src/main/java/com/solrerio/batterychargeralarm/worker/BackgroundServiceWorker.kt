/*
 * Periodic WorkManager job that keeps restarting the battery service. enqueue registers one named
 * schedule every 15 minutes, the shortest period WorkManager allows. Each doWork run starts the
 * service and reports success, or records the exception to Crashlytics and reports failure.
 */
package com.solrerio.batterychargeralarm.worker

import android.content.Context
import android.content.Intent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.notify.AlarmHelper
import com.solrerio.batterychargeralarm.services.BatteryService
import java.util.concurrent.TimeUnit

class BackgroundServiceWorker (context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {



    companion object{
        private const val WORK_NAME = "BackgroundServiceWorker"

        // One periodic run is kept queued. Its first run waits a whole period, since the caller
        // has just started the service.
        fun enqueue(context: Context) {
            val request = PeriodicWorkRequest.Builder(
                BackgroundServiceWorker::class.java, 15, TimeUnit.MINUTES
            ).setInitialDelay(15, TimeUnit.MINUTES).build()
            // KEEP with a fixed name means a repeated enqueue call leaves an already scheduled job
            // and its timing untouched instead of adding a second one.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request
            )
        }
    }

    override fun doWork(): ListenableWorker.Result {


        return try {
            AlarmHelper.startBatteryService(
                applicationContext,
                Intent(applicationContext, BatteryService::class.java),
                false
            )
            ListenableWorker.Result.success()

        }
        catch (e: Exception){
            // Any exception from starting the service is recorded before this run is marked
            // failed.
            FirebaseCrashlytics.getInstance().recordException(e)
            ListenableWorker.Result.failure()
        }

    }

}
