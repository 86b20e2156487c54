/*
 * Checks whether connected wear devices have the wear app and, if any lacks it, offers to open its
 * store listing on those devices. run starts an asynchronous capability lookup, then blocks on the
 * connected node list, so it must run off the main thread. Each result is stored in its field
 * under the instance lock, and verifyNodeAndUpdateUI compares the two once both are present. The
 * node query also saves the first watch's name and starts the battery service when that name
 * changes. Accepting the dialog sends a remote view intent to each node without the app.
 */
package app.wear

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.wear.remote.interactions.RemoteActivityHelper

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.wearable.CapabilityClient
import com.google.android.gms.wearable.CapabilityInfo
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.solrerio.batterychargeralarm.FullBatteryAlarm

import app.listeners.ResourceColors
import app.listeners.ResourceIdsString
import app.notify.AlarmHelper

import util.CollectionHelper

import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch

import java.util.concurrent.ExecutionException

/**
 * Detect and install wear app
 */
class WearAppDetectTask(private val activity: AppCompatActivity, private val intent: Intent?): Runnable {

    /**
     * Both fields stay null until their result arrives; null is how verifyNodeAndUpdateUI tells a
     * pending result from an empty one.
     */
    private var connectedNodes: List<Node>? = null
    private var nodesWithApp: Set<Node>? = null

    /**
     * The capability request is only started here and finishes on a listener, so it overlaps the
     * blocking node query that follows.
     */
    override fun run() {
        findWearDevicesWithApp()
        findAllWearDevices()
    }

    /**
     * Performs inspections of connected nodes
     */
    private fun findAllWearDevices() {
        FullBatteryAlarm.logger.log("findAllWearDevices()")

        val nodesTask: Task<List<Node>> = Wearable.getNodeClient(activity).getConnectedNodes()
        try {
            val nodes = Tasks.await(nodesTask)
            if(!CollectionHelper.isEmpty(nodes)) {
                // Only the first node's display name is compared. If "Watch A" is stored and
                // "Watch B" is found, "Watch B" is saved and the service started; a matching name
                // does nothing. commit writes synchronously.
                val lastConnectedWatch = FullBatteryAlarm.preferences.getString("watchName",null)
                val foundWatch: String = nodes[0].displayName
                if(lastConnectedWatch == null || foundWatch != lastConnectedWatch) {
                    FullBatteryAlarm.editor.putString("watchName", foundWatch)
                    FullBatteryAlarm.editor.commit()
                    AlarmHelper.startBatteryService(activity, intent, true)
                    FullBatteryAlarm.logger.log("saat var service baslatildi//onConnected tarafından")
                }
            }
            // An empty node list is a result too: verifyNodeAndUpdateUI shows the no-device toast.
            // This and the capability callback can finish in either order, on two threads. Each
            // sets its result and checks under one lock, so whichever runs second does the check.
            synchronized(this) {
                connectedNodes = nodes
                verifyNodeAndUpdateUI()
            }
        } catch (e: ExecutionException) {
            FullBatteryAlarm.logger.log("Task failed on findAllWearDevices: $e")
        } catch (e: InterruptedException) {
            FullBatteryAlarm.logger.log("Interrupt occurred on findAllWearDevices: $e")
        }
    }

    /**
     * Performs the task of searching and matching nodes of the application
     */
    private fun findWearDevicesWithApp() {
        FullBatteryAlarm.logger.log("findWearDevicesWithApp()")

        val capabilityInfoTask: Task<CapabilityInfo?> = Wearable.getCapabilityClient(activity).getCapability(
            WEAR_APP_CAPABILITY,
            CapabilityClient.FILTER_ALL
        )
        // The listener runs on the main thread. Reading task.result throws when the task failed,
        // so a failed lookup ends in the catch, which logs and shows the device-not-found toast.
        capabilityInfoTask.addOnCompleteListener { task: Task<CapabilityInfo?> ->
            try {
                val result = task.result
                FullBatteryAlarm.logger.log("onResult(): ${result!!.name}")
                if (task.isSuccessful) {
                    // Inside the lambda, this is the task instance, so this block shares the lock
                    // used by the node query.
                    synchronized(this) {
                        nodesWithApp = task.result!!.nodes
                        verifyNodeAndUpdateUI()
                    }
                } else {
                    FullBatteryAlarm.logger.log("Failed CapabilityApi: ${task.result!!.name}")
                }
            }
            catch (ex: Exception)
            {
                FullBatteryAlarm.logger.log("onResult() Exception: ${ex.message}")
                Toast.makeText(activity, activity.getString(ResourceIdsString.wearDeviceNotFound), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Opens the app's Play Store listing on every connected wear device
     * that does not have the app yet, using RemoteActivityHelper.
     */
    private suspend fun openPlayStoreOnWearDevicesWithoutApp() {
        // Reached only from the dialog, which verifyNodeAndUpdateUI shows once both fields are
        // set; the non-null assertions below rely on that.
        FullBatteryAlarm.logger.log("openPlayStoreOnWearDevicesWithoutApp()")
        val nodesWithoutApp = mutableListOf<Node>()

        // Example: with A and B connected and the app only on A, only B is collected here.
        for (node in connectedNodes!!) {
            if (!nodesWithApp!!.contains(node)) {
                nodesWithoutApp.add(node)
            }
        }

        if (nodesWithoutApp.isEmpty()) {
            return
        }

        FullBatteryAlarm.logger.log("Number of nodes without app: ${nodesWithoutApp.size}")

        // Create Intent to open Play Store listing of app on remote device.
        val intentAndroid = Intent(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.parse("market://details?id=com.solrerio.batterychargeralarm"))

        // Each node gets its own remote request and toast. A failure on one node shows the failure
        // toast, and the loop continues with the next node.
        for (node in nodesWithoutApp) {
            try {
                // Send the Intent to the remote wearable to open the app listing in Play Store.
                RemoteActivityHelper(activity).startRemoteActivity(
                    intentAndroid,
                    node.id
                ).await()
                Toast.makeText(activity, activity.getString(ResourceIdsString.wearPlayStoreOpened), Toast.LENGTH_LONG).show()
            } catch (throwable: Throwable) {
                FullBatteryAlarm.logger.log("Play Store Request Failed. Wear device(s) may not support Play Store, that is, the Wear device may be version 1.0.")
                Toast.makeText(activity, activity.getString(ResourceIdsString.wearPlayStoreFailed), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Shows the install dialog on the UI thread
     */
    private fun promptInstallOnUiThread() {
        // verifyNodeAndUpdateUI can run on the worker thread that runs run, so the dialog is
        // posted to the UI thread.
        activity.runOnUiThread { showInstallDialog() }
    }

    /**
     * Diyalog açar
     */
    private fun showInstallDialog() {
        // No dialog is shown once the activity is finishing. The dialog cannot be cancelled by
        // back or outside taps. Accepting launches the store request in the activity's lifecycle
        // scope, which is cancelled along with the activity.
        if(!activity.isFinishing) {
            val builder = AlarmHelper.createDialogBuilder(activity)

            builder.setMessage(activity.getString(ResourceIdsString.wearAppInstallMessage))
                .setPositiveButton(activity.getString(ResourceIdsString.wearAppInstallAction)) { _: DialogInterface?, _: Int ->
                    activity.lifecycleScope.launch {
                        openPlayStoreOnWearDevicesWithoutApp()
                    }
                }
                .setNegativeButton(activity.getString(ResourceIdsString.cancel), null)
                .setCancelable(false)

            val dialog = builder.create()
            dialog.show()

            // The buttons exist only after show(), so both are tinted with the dialog button color
            // afterwards.
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            positiveButton.setTextColor(
                AlarmHelper.resolveColor(
                    ResourceColors.dialogButton,
                    activity.resources
                )
            )
            negativeButton.setTextColor(
                AlarmHelper.resolveColor(
                    ResourceColors.dialogButton,
                    activity.resources
                )
            )
        }
    }

    /**
     * Once both results are known, prompts to install the app where it is missing
     */
    private fun verifyNodeAndUpdateUI() {
        FullBatteryAlarm.logger.log("verifyNodeAndUpdateUI()")

        if (nodesWithApp == null || connectedNodes == null) {
            FullBatteryAlarm.logger.log("Waiting on Results for both connected nodes and nodes with app")
            return
        }

        // Examples: no connected nodes shows the not-found toast. Connected A with no app nodes
        // prompts. Connected A and B with the app only on A prompts. Connected A with the app on A
        // and C does nothing. Only the second of the two calls gets past the null check, so the
        // prompt appears at most once per run.
        if (connectedNodes!!.isEmpty()) {
            FullBatteryAlarm.logger.log("No wearable devices")
            activity.runOnUiThread { Toast.makeText(activity, activity.getString(ResourceIdsString.wearDeviceNotFound), Toast.LENGTH_LONG).show() }
        } else if (nodesWithApp!!.isEmpty()) {
            FullBatteryAlarm.logger.log("There is a Wear device but app did not install")
            promptInstallOnUiThread()
        } else if (!nodesWithApp!!.containsAll(connectedNodes!!)) {
            // The lookup counts disconnected nodes too, so each connected node is looked for.
            promptInstallOnUiThread()
        }
    }

    companion object {
        /**
         * Only nodes whose wear app declares this capability appear in nodesWithApp.
         */
        private const val WEAR_APP_CAPABILITY = "com.solrerio.batterychargeralarm.wearapp"
    }
}
