/*
 * Declares the sealed main-thread coroutine dispatcher type that also supports delays.
 */
package app.dispatch

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

internal sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay
