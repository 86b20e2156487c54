package app.notify

import android.content.Context

/**
 * Stand-in for the app's analytics service. There is no analytics server here, so the events are
 * accepted and nothing is recorded or sent anywhere.
 */
object Analytics {
    /**
     * The bodies are empty, so calls have no effect whatever the thread or arguments.
     */
    @JvmStatic
    fun trackEvent() {
    }

    @JvmStatic
    fun onPasswordAccepted(context: Context, value: Int) {
    }

    @JvmStatic
    fun onPasswordCancelled(context: Context) {
    }
}
