package executor

import java.util.concurrent.Executor

/**
 * Runs each watch message task on its own background thread, since sending blocks until the
 * data layer answers.
 */
class MessageSender : Executor {

    override fun execute(command: Runnable) {
        // The thread is named so message sends can be told apart in thread dumps.
        Thread(command, "MessageSender").start()
    }
}
