package com.solrerio.batterychargeralarm.worker

import android.content.Context
import android.content.Intent
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.notify.AlarmHelper
import com.solrerio.batterychargeralarm.services.BatteryService

class BackgroundServiceWorker (context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {



    companion object{
    }

    override fun doWork(): ListenableWorker.Result {


        // Exceptions are reported to Crashlytics and end as failure, so WorkManager does not retry
        // this run. Success means the start call returned without throwing.
        return try {
            AlarmHelper.startBatteryService(
                applicationContext,
                Intent(applicationContext, BatteryService::class.java),
                false
            )
            ListenableWorker.Result.success()

        }
        catch (e: Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            ListenableWorker.Result.failure()
        }

    }

}
