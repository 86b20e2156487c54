package messaging

import android.content.Context

import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.Wearable
import com.solrerio.batterychargeralarm.services.BatteryService

import java.util.concurrent.ExecutionException

/**
 * Sends one message to a wear node. args holds the node id, the path and the payload text.
 * Blocks until the send finishes, so it must run off the main thread (see MessageSender).
 */
class SendMessageTask(private val context: Context, private val args: Array<String>) : Runnable {

    override fun run() {
        // args needs at least three entries; fewer throws ArrayIndexOutOfBoundsException on the
        // sending thread.
        val nodeId = args[0]
        val path = args[1]
        val payload = args[2].toByteArray(Charsets.UTF_8)
        try {
            // Tasks.await throws when called on the main thread, which is why this runs on
            // MessageSender.
            val requestId = Tasks.await(
                Wearable.getMessageClient(context).sendMessage(nodeId, path, payload)
            )
            BatteryService.logger.log("Message sent to $nodeId on $path: ${args[2]} (request $requestId)")
        } catch (e: ExecutionException) {
            // Send failures arrive wrapped in ExecutionException; they are logged and the message
            // is dropped.
            BatteryService.logger.log("Failed to send message to $nodeId on $path: ${e.message}")
        } catch (e: InterruptedException) {
            BatteryService.logger.log("Interrupted while sending message to $nodeId on $path: ${e.message}")
        }
    }
}
