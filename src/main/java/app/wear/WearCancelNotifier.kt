/*
 * Tells every connected wear node to cancel its notification by sending a message with no payload
 * on a fixed path. run blocks on the node list, so it must run off the main thread. It then sends
 * to each node in turn, waiting for each send to finish before the next. A failure to list nodes
 * sets hasFailed and sends nothing; failed sends are only logged.
 */
package app.wear

import android.content.Context

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solrerio.batterychargeralarm.FullBatteryAlarm

import java.util.HashSet
import java.util.concurrent.ExecutionException

/**
 * Sends a notification cancel message to every connected wear node
 */
class WearCancelNotifier(
    private val context: Context,
    private var hasFailed: Boolean)
    : Runnable {

    override fun run() {

        // Collecting ids in a set sends at most one message per node id, even if the list repeats
        // a node.
        val connectedNodeIds = HashSet<String?>()
        val nodeListTask: Task<List<Node>> =
            Wearable.getNodeClient(context).getConnectedNodes()
        try {
            //Block on a task and get the result synchronously
            val nodes = Tasks.await(nodeListTask)
            for (node in nodes) {
                connectedNodeIds.add(node.id)
            }

            for (node in connectedNodeIds) {
                sendCancelNotification(context, node!!)
            }
        } catch (e: ExecutionException) {
            FullBatteryAlarm.logger.log("Task failed on StartSendCancelNotificationTask: $e")
            hasFailed = true
        } catch (e: InterruptedException) {
            FullBatteryAlarm.logger.log("Interrupt occurred on StartSendCancelNotificationTask: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
            hasFailed = true
        }
    }

    private fun sendCancelNotification(context: Context, nodeId: String) {
        FullBatteryAlarm.logger.log("Fbta'dan sendCancelNotificationMessage()")

        awaitSendResult(Wearable.getMessageClient(context).sendMessage(
            nodeId,
            WEAR_CANCEL_NOTIFICATION_PATH,
            null
        ))
    }

    /**
     * Send errors are logged and swallowed, so one unreachable node does not stop the messages to
     * the others.
     */
    private fun awaitSendResult(sendMessageTask: Task<Int?>) {
        try {
            Tasks.await(sendMessageTask)
        } catch (e: ExecutionException) {
            FullBatteryAlarm.logger.log(
                "Failed to send message with status code: " + e.message
            )
        } catch (e: InterruptedException) {
            FullBatteryAlarm.logger.log(
                "Failed to send message with status code: " + e.message
            )
        }
    }

    companion object {
        private const val WEAR_CANCEL_NOTIFICATION_PATH = "/notification_cancel_path"
    }
}
