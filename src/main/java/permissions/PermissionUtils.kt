package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/** Runtime permission checks. */
object PermissionUtils {

    /** POST_NOTIFICATIONS is a runtime permission only from API 33; below that it is always held. */
    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean {
        // Older platforms do not know this permission and would report it as denied, so it is
        // answered here.
        if (permission == Manifest.permission.POST_NOTIFICATIONS
            && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
        ) {
            return true
        }
        return ContextCompat.checkSelfPermission(context, permission) ==
            PackageManager.PERMISSION_GRANTED
    }
}
