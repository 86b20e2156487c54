package app.notify

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's own log. Every line goes to logcat; when file logging is enabled (the logging
 * preference) it is also appended, with a time stamp, to [FILE_NAME] in the app's files dir.
 */
class Logger private constructor(private val file: File?) {

    fun log(message: String) {
        Log.i(TAG, message)
        val target = file ?: return
        // A new SimpleDateFormat is made on each call because that class must not be shared across
        // threads.
        val line = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()) + " " + message
        // The lock is on the class, not the instance, so two Loggers never interleave lines.
        // create deletes the file under the same lock.
        synchronized(Logger::class.java) {
            try {
                // Opens in append mode; use closes the writer even when append throws.
                FileWriter(target, true).use { it.append(line).append('\n') }
            } catch (e: IOException) {
                // A failed write goes to logcat only and the caller never sees it.
                Log.w(TAG, "Cannot write the log file", e)
            }
        }
    }

    companion object {
        const val TAG = "BatteryChargerAlarm"
        const val FILE_NAME = "log.txt"

        /**
         * [reset] empties the log file before use; [enabled] turns file logging on (off: logcat only).
         */
        @JvmStatic
        fun create(context: Context, reset: Boolean, enabled: Boolean): Logger {
            // The file is resolved even when logging is off, so reset can still delete an old log.
            val file = File(context.filesDir, FILE_NAME)
            if (reset) {
                synchronized(Logger::class.java) { file.delete() }
            }
            return Logger(if (enabled) file else null)
        }
    }
}
