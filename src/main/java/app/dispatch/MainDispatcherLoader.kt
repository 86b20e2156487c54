/*
 * Builds the main-thread coroutine dispatcher once, from an asynchronous Handler on the main
 * looper.
 */
package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

internal object MainDispatcherLoader {

    @JvmField
    val MAIN: HandlerDispatcher? = try {
        // Any failure while building or wrapping the handler leaves MAIN null instead of failing
        // class initialization.
        HandlerContext(createMainHandler(Looper.getMainLooper(), true))
    } catch (e: Throwable) {
        null
    }
    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class,
    )
    /**
     * With async set, the handler is asynchronous. On API 28 and up it comes from
     * Handler.createAsync, called by reflection. Below that it comes from the hidden
     * three-argument constructor with the flag set, or from a plain handler if that constructor is
     * absent. Other reflection errors propagate to the caller.
     */
    fun createMainHandler(looper: Looper, async: Boolean): Handler = if (async) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val method =
                Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            method.invoke(null, looper) as Handler
        } else {
            try {

                val constructor: Constructor<Handler> = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {

                Handler(looper)
            }
        }
    } else {
        Handler(looper)
    }
}
